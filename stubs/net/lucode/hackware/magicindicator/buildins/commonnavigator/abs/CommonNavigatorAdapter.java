// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served here): a() is the count,
// a(Context, int) the title view of each page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int a();

    public abstract IPagerTitleView a(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
