// Working replacement for VideoPlayerManager's SingleVideoPlayerManager (library not served).
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * Working replacement for VideoPlayerManager's SingleVideoPlayerManager: at most one view plays;
 * starting another stops and releases the previous one. It also listens to the player it drives
 * (and may be added as a listener to any VideoPlayerView) to follow the playback state.
 */
public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData>, MediaPlayerWrapper.MainThreadMediaPlayerListener {

    private final PlayerItemChangeListener playerItemChangeListener;
    private VideoPlayerView currentView;
    private String currentUrl;
    private boolean playing;

    public SingleVideoPlayerManager(PlayerItemChangeListener playerItemChangeListener) {
        this.playerItemChangeListener = playerItemChangeListener;
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl) {
        if (videoPlayerView == currentView && videoUrl.equals(currentUrl) && playing) {
            return;
        }
        // Every step here runs at once on the calling thread, whereas the library's
        // SingleVideoPlayerManager queues the stop, set-source and start steps as messages for its
        // own worker thread.
        stopAnyPlayback();
        currentView = videoPlayerView;
        currentUrl = videoUrl;
        videoPlayerView.addMediaPlayerListener(this);
        playerItemChangeListener.onPlayerItemChanged(currentItemMetaData);
        videoPlayerView.setDataSource(videoUrl);
        videoPlayerView.prepareAndStart();
    }

    @Override
    public void stopAnyPlayback() {
        VideoPlayerView view = currentView;
        if (view != null) {
            currentView = null;
            currentUrl = null;
            view.stop();
            view.release();
            view.removeMediaPlayerListener(this);
        }
        playing = false;
    }

    @Override
    public void onVideoSizeChangedMainThread(int width, int height) {
    }

    @Override
    public void onVideoPreparedMainThread() {
        playing = true;
    }

    @Override
    public void onVideoCompletionMainThread() {
        playing = false;
    }

    @Override
    public void onErrorMainThread(int what, int extra) {
        playing = false;
    }

    @Override
    public void onBufferingUpdateMainThread(int percent) {
    }

    @Override
    public void onVideoStoppedMainThread() {
        playing = false;
    }
}
