// Working replacement for VideoPlayerManager's MediaPlayerWrapper (library not served).
package com.volokh.danylo.video_player_manager.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.List;

/**
 * Working replacement for VideoPlayerManager's MediaPlayerWrapper: drives one Android MediaPlayer
 * and reports its events to the listeners on the main thread.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();
    }

    private final MediaPlayer player = new MediaPlayer();
    private final List<MainThreadMediaPlayerListener> listeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean startWhenPrepared;
    private boolean prepared;
    private boolean released;

    MediaPlayerWrapper(List<MainThreadMediaPlayerListener> listeners) {
        this.listeners = listeners;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    void setSurface(Surface surface) {
        if (!released) {
            player.setSurface(surface);
        }
    }

    void setDataSourceAndPrepare(String path, boolean start) {
        startWhenPrepared = start;
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void start() {
        if (prepared && !released) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    void stop() {
        startWhenPrepared = false;
        if (prepared && !released) {
            player.stop();
        }
        prepared = false;
        dispatch(new Event() {
            @Override
            public void send(MainThreadMediaPlayerListener l) {
                l.onVideoStoppedMainThread();
            }
        });
    }

    void release() {
        if (!released) {
            released = true;
            prepared = false;
            player.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startWhenPrepared) {
            player.start();
        }
        dispatch(new Event() {
            @Override
            public void send(MainThreadMediaPlayerListener l) {
                l.onVideoPreparedMainThread();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        dispatch(new Event() {
            @Override
            public void send(MainThreadMediaPlayerListener l) {
                l.onVideoCompletionMainThread();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        prepared = false;
        dispatch(new Event() {
            @Override
            public void send(MainThreadMediaPlayerListener l) {
                l.onErrorMainThread(what, extra);
            }
        });
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        dispatch(new Event() {
            @Override
            public void send(MainThreadMediaPlayerListener l) {
                l.onBufferingUpdateMainThread(percent);
            }
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        dispatch(new Event() {
            @Override
            public void send(MainThreadMediaPlayerListener l) {
                l.onVideoSizeChangedMainThread(width, height);
            }
        });
    }

    private interface Event {
        void send(MainThreadMediaPlayerListener listener);
    }

    private void dispatch(final Event event) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (MainThreadMediaPlayerListener l : listeners) {
                    event.send(l);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
