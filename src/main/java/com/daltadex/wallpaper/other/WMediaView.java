/*
 * TextureView that plays a video from a path with MediaPlayer. setDataSource records the path, and
 * prepare stores the looping flag and listener and waits for the texture. When the texture becomes
 * available, a new player is built on a Surface over it, prepared synchronously and started.
 * Failures reach the listener as codes: 100 for a missing source, a bad argument or a bad state,
 * 200 for a security error, and 300 for anything else. play, restart and release act on that
 * player, and release also frees the Surface.
 */
package com.daltadex.wallpaper.other;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class WMediaView extends TextureView implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Context context;
    /**
     * Tells where the source comes from: 1 is the path in dataPath, 2 is the asset descriptor, and
     * any other value is reported as error 100.
     */
    private int sourceType;
    private String dataPath;
    private AssetFileDescriptor assetFd;
    private PlaybackListener listener;
    private AudioManager audioManager;
    /**
     * Read when the player is built, so changing it needs another prepare before a new texture
     * arrives.
     */
    private boolean looping = true;
    /**
     * Becomes true only in onPrepared, and play does nothing while it is false.
     */
    private boolean prepared = false;

    private boolean muted = false;

    public WMediaView(Context context) {
        this(context, null);
    }

    public WMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Must be called before prepare, which checks sourceType. It returns this so calls can be
     * chained.
     */
    public WMediaView setDataSource(String dataSource) {
        dataPath = dataSource;
        sourceType = 1;
        return this;
    }

    public interface PlaybackListener {
        void onError(int errNo);

        void onPlaybackEnded();

        void onPlaybackInfo();
    }

    public void prepare(boolean looping, PlaybackListener listener) {
        this.listener = listener;
        this.looping = looping;
        // Without a source, the texture listener is never set, so no player is ever built and only
        // the error is reported.
        if (sourceType > 0) {
            setSurfaceTextureListener(this);
        } else if (listener != null) {
            listener.onError(100);
        }
    }

    public boolean isPlaying() {
        // False when no player exists, for example before the texture has arrived or after
        // release.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void play() {
        if (prepared == false) return;
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (muted) {
                mediaPlayer.setVolume(0, 0);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    /**
     * Leaves the player prepared but stopped, and does not start it again. Any exception is
     * printed and then dropped.
     */
    public void restart() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.prepare();
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only when playing, then lets go of the player and its Surface. Any exception here is
     * ignored.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                // stop() is called only while playing, and release() always follows. The field is
                // set to null so a later call does nothing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_PLAY_SOUND);
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (surface != null) surface.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlaybackEnded();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onPlaybackInfo();
        }
        // Returning false tells MediaPlayer the info event was not consumed here.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (muted && mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
        prepared = true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each call releases the previous player and Surface, then builds a new player on a
        // Surface wrapping the given texture.
        release();
        this.surface = new Surface(surface);
        try {
            mediaPlayer = new MediaPlayer();
            // Resets the new player before setDataSource is called on it.
            mediaPlayer.reset();

            if (1 == sourceType) {
                mediaPlayer.setDataSource(dataPath);
            } else if (2 == sourceType) {
                mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            } else {
                if (listener != null) {
                    listener.onError(100);
                }
                return;
            }

            // The Surface is attached before prepare so the video frames go to this view.
            mediaPlayer.setSurface(this.surface);
            mediaPlayer.prepare();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (muted) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // Looping is applied just before start. With looping on, playback repeats and does not
            // end.
            mediaPlayer.setLooping(looping);
            mediaPlayer.start();
            // The audio manager is fetched only after start succeeds. The muted paths in play,
            // restart and release use it.
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (muted) {
                mediaPlayer.setVolume(0, 0);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_PLAY_SOUND);
            }
        } catch (IllegalArgumentException illegalArgException) {
            illegalArgException.printStackTrace();
            if (listener != null) {
                listener.onError(100);
            }
            return;
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
            if (listener != null) {
                listener.onError(200);
            }
            return;
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
            if (listener != null) {
                listener.onError(100);
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onError(300);
            }
            return;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture. The player and the
        // Surface wrapper are left for release() to free.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
