/*
 * Plays a video from a URL passed in the fragment arguments, sized to fit the screen while keeping
 * its aspect ratio. onViewCreated sizes the video view and shows the loading bar. Glide then
 * downloads the file to disk while a progress target updates the percentage bar. Once the file is
 * ready, the player manager plays it from its local path. A media listener hides the overlay icons
 * when the video is prepared and restarts playback on completion; back stops any playback.
 */
package com.torsanor.app.ui.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.view.RoundProgressBar;
import com.obvezo.glide.okhttp3.ProgressTarget;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;

/**
 * 媒体播放界面
 */
public class MediaPlayerFragment extends BaseFragment {
    @Bind(R.id.video_loding_error)
    ImageView mVideoError;
    @Bind(R.id.video_play)
    ImageView mVideoPlay;
    @Bind(R.id.video_loading)
    RoundProgressBar mVideoLoding;
    @Bind(R.id.video_view)
    VideoPlayerView mVideoView;
    @Bind(R.id.root)
    View root;
    @Bind(R.id.tips)
    TextView tips;
    private String videoUrl;

    /**
     * Both default to 1, so with no arguments bundle the ratio in adjustVideoSize is 1.0.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;

    /**
     * Owns playback for mVideoView: playNewVideo starts the downloaded file, and stopAnyPlayback
     * in onBackPressed halts it.
     */
    private VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> playerManager = new SingleVideoPlayerManager(new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData image) {

        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing "data" key gives an empty URL, and getInt returns 0 for an absent width or
            // height key.
            videoUrl = bundle.getString("data", "");
            videoWidth = bundle.getInt("width");
            videoHeight = bundle.getInt("height");
        }
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_media_player, null);
    }

    @Override
    public boolean onBackPressed() {
        playerManager.stopAnyPlayback();
        return super.onBackPressed();
    }

    @OnClick({R.id.video_view, R.id.root, R.id.video_play, R.id.video_loding_error})
    public void onClick(View view) {
        // Taps on the root or video view trigger the activity's back handling; other ids match no
        // case and do nothing.
        switch (view.getId()) {
            case R.id.root:
            case R.id.video_view:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustVideoSize();
        SimpleTarget<File> target = new SimpleTarget<File>() {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mVideoPlay.setVisibility(View.GONE);
                mVideoError.setVisibility(View.VISIBLE);
                mVideoLoding.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                // Playback begins from the downloaded file on disk, not by streaming the URL.
                playerManager.playNewVideo(null, mVideoView, resource.getAbsolutePath());
            }
        };
        ProgressTarget<String, File> progressTarget = new ProgressTarget<String, File>(videoUrl, target) {
            int lastProgress = 0;

            @Override
            protected void onProgress(long progress, long total) {
                // Progress is turned into a whole percentage; for example, 512000 of 2048000 bytes
                // gives 25. The bar is updated only when that integer changes, not for every chunk
                // received.
                int f = (int) (progress / (double) total * 100);
                if (f != lastProgress) {
                    lastProgress = f;
                    mVideoLoding.setProgress(f);
                }
            }

            @Override
            protected void onConnecting() {

            }

            @Override
            protected void onDownloaded() {

            }

            @Override
            protected void onDelivered() {

            }
        };
        // downloadOnly fetches the URL to a File and reports through progressTarget, which
        // forwards the result to target.
        Glide.with(getActivity())
                .load(videoUrl)
                .downloadOnly(progressTarget);
        mVideoView.addMediaPlayerListener(new com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener() {
            @Override
            public void onVideoPreparedMainThread() {
                // Each callback checks isViewCreated before touching bound views, because unbind
                // sets those fields to null once the view is destroyed.
                if (isViewCreated()) {
                    mVideoPlay.setVisibility(View.GONE);
                    mVideoError.setVisibility(View.GONE);
                    mVideoLoding.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideoCompletionMainThread() {
                if (isViewCreated()) {
                    // Restarting on completion makes the video loop, and the tips text becomes
                    // visible after the first full play.
                    mVideoView.start();
                    tips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideoStoppedMainThread() {

            }
        });
    }

    private void adjustVideoSize() {
        mVideoPlay.setVisibility(View.GONE);
        mVideoError.setVisibility(View.GONE);
        mVideoLoding.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int width = screenWidth;
        int height = screenHeight;
        double imgRatio = videoWidth / (double) videoHeight;
        double screenRatio = screenWidth / (double) screenHeight;
        // For example, a 1920x1080 video on a 1080x1920 screen has a ratio of 1.78 against 0.5625,
        // so the width stays 1080 and the height becomes 607. A relatively taller video instead
        // fills the height and scales its width.
        if (imgRatio > screenRatio) {
            width = screenWidth;
            height = (int) (width / imgRatio);
        } else {
            height = screenHeight;
            width = (int) (height * imgRatio);
        }

        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        mVideoView.setLayoutParams(layoutParams);
        // The final setLayoutParams call applies the computed width and height to the video view.
        layoutParams.width = width;
        layoutParams.height = height;
        mVideoView.setLayoutParams(layoutParams);
    }

    @Override
    protected String getPageName() {
        return "视频播放界面";
    }
}
