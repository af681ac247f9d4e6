/*
 * Declares a broadcast receiver whose onReceive takes no action on any intent it is given.
 */
package com.daltadex.wallpaper.rs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ColorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
