/*
 * Shows a screen that can appear over the lock screen and closes when touched outside its bounds.
 * It is subscribed to EventBus from onCreate until onDestroy, and it finishes on the main thread
 * when a Progress event reports a percent of exactly 1001; it ignores other values.
 */
package com.daltadex.wallpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.daltadex.wallpaper.other.Progress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    setFinishOnTouchOutside(true);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMsgEvent(Progress msg) {
    if (msg.getPercent() == 1001) {
      finish();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
