// Working replacement for VideoPlayerManager's VideoPlayerView (library not served).
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Working replacement for VideoPlayerManager's VideoPlayerView: a TextureView that shows the
 * video of its own Android MediaPlayer (created per data source, released on release()).
 */
public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayerWrapper player;
    private Surface surface;
    private String dataSource;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        listeners.remove(listener);
    }

    /** Releases the previous player; the new one is prepared by prepareAndStart(). */
    public void setDataSource(String path) {
        release();
        dataSource = path;
        player = new MediaPlayerWrapper(listeners);
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    public void prepareAndStart() {
        if (player != null) {
            player.setDataSourceAndPrepare(dataSource, true);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /**
     * Nothing here or elsewhere in this view scales the picture, so the video is stretched to the
     * view's bounds whatever its aspect ratio, unlike the library's VideoPlayerView, a
     * ScalableTextureView that resizes its content when the video size changes.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
