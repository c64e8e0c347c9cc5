// Working replacement for VideoPlayerManager's SimpleMainThreadMediaPlayerListener (library not served).
package com.volokh.danylo.video_player_manager.ui;

/**
 * Working replacement for VideoPlayerManager: a player listener that ignores every event; callers
 * override the ones they need.
 */
public class SimpleMainThreadMediaPlayerListener implements MediaPlayerWrapper.MainThreadMediaPlayerListener {
    @Override
    public void onVideoSizeChangedMainThread(int width, int height) {
    }

    @Override
    public void onVideoPreparedMainThread() {
    }

    @Override
    public void onVideoCompletionMainThread() {
    }

    @Override
    public void onErrorMainThread(int what, int extra) {
    }

    @Override
    public void onBufferingUpdateMainThread(int percent) {
    }

    @Override
    public void onVideoStoppedMainThread() {
    }
}
