/*
 * Live wallpaper service whose engine uses MediaPlayer to play a muted, looping video from
 * ColorApp.getVideoPath onto the wallpaper surface. The player is built when the surface is
 * created or, if none exists, when the wallpaper becomes visible. Hiding a playing wallpaper saves
 * its position and releases the player; showing it again rebuilds the player and seeks back. Touch
 * handling keeps copies of the last down and up events for tap checks between consecutive touches.
 */
package com.daltadex.wallpaper.rs;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.daltadex.wallpaper.ColorApp;

public class WpDisplayService extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new LiveEngine(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Live engine
     */
    private class LiveEngine extends Engine {
        public Context context;

        public LiveEngine(Context context) {
            this.context = context;
        }

        /**
         * Playback position in ms, saved on hide and restored on the next show; a player built in
         * onSurfaceCreated starts from the beginning instead.
         */
        private int savedPosition = 0;
        boolean touchMoved = false;
        private MotionEvent downEvent;
        private MotionEvent upEvent;
        /**
         * Longest gap in ms between a release and the next press that can still count as a tap.
         */
        private final int tapTimeout = 500;
        private boolean visible = true;
        private MediaPlayer player;
        /**
         * 判断点击事件是否为单击事件，根据触屏的移动距离大小和时间间隔大小来判断
         */
        private boolean isTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
            // A press more than 500 ms after the previous release is never a tap.
            if (secondDown.getEventTime() - firstUp.getEventTime() > tapTimeout) {
                return false;
            }

            // Example: a release at (100, 200) and a press at (160, 260) give dx = dy = -60, and
            // 3600 + 3600 = 7200 is under 10000, a 100 px radius, so it is a tap; coordinates are
            // truncated to int before subtracting.
            int xInterval = (int) firstUp.getX() - (int) secondDown.getX();
            int yInterval = (int) firstUp.getY() - (int) secondDown.getY();

            return (xInterval * xInterval + yInterval * yInterval < 10000);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            action.equals(WallpaperManager.COMMAND_TAP);
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // Without this call the engine receives no onTouchEvent callbacks.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Stop the player immediately
            if (player != null) {
                // Stops and frees the player when the engine goes away; unlike the hide path, the
                // position is not saved.
                player.stop();
                player.release();
            }
            super.onDestroy();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
                    yPixelOffset);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {

            if (player != null && player.isPlaying()) {
                // Only create the player if we're opening up a new instance
                return;
            }
            // A player that is there but not playing is released before it is replaced.
            if (player != null) player.release();
            // MediaPlayer.create returns null when the video cannot be opened; setSurface then
            // throws, and the catch leaves player null.
            try {
                // Create the player
                player = MediaPlayer.create(getApplicationContext(), Uri.parse(ColorApp.getVideoPath(WpDisplayService.this)));
                // Set the surface
                player.setSurface(holder.getSurface());
                player.setLooping(true);
                // Zero volume on both channels keeps the wallpaper silent.
                player.setVolume(0f, 0f);
                player.start();
            } catch (Exception e) {
                // A half-built player is dropped so the visibility handler builds a new one.
                if (player != null) player.release();
                player = null;
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE)
                touchMoved = true;
            else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A tap check needs an earlier press and release to compare the new press against.
                if (upEvent != null && downEvent != null) {
                    isTap(downEvent, upEvent, event);
                }
                // A copy is kept because the framework may recycle the passed event after
                // dispatch; obtain makes an independent MotionEvent.
                downEvent = MotionEvent.obtain(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                upEvent = MotionEvent.obtain(event);
                // Each release clears the move flag for the next gesture.
                touchMoved = false;
            }
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean sVisible) {
            // On show, a player already built by onSurfaceCreated is kept, so only a wallpaper
            // that was hidden and shown again seeks to savedPosition.
            if (sVisible) {
                // Create the player if not exist.
                if (player != null) {
                    return;
                }
                try {
                    // Create the player
                    player = MediaPlayer.create(getApplicationContext(), Uri.parse(ColorApp.getVideoPath(WpDisplayService.this)));
                    player.setSurface(getSurfaceHolder().getSurface());
                    player.setLooping(true);
                    player.setVolume(0f, 0f);
                    // Resumes where the last hide stopped, or at 0 on the first show.
                    player.seekTo(savedPosition);
                    player.start();

                } catch (Exception e) {
                    if (player != null) player.release();
                    player = null;
                }
            } else {
                // Only a playing player is saved and released; one that is not playing stays, and
                // the next show returns early because player is not null.
                if (player != null && player.isPlaying()) {
                    savedPosition = player.getCurrentPosition();
                    player.stop();
                    player.release();
                    player = null;
                }
            }
        }
    }
}
