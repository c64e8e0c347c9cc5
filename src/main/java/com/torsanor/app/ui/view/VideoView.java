/*
 * Shows a video as a cover image with play, loading and error overlays and an inline player, and
 * plays the video when it is tapped. A bind method stores the fragment, player manager and
 * VideoUrl, loads the cover fitted into a 240dp box, and gives the player the same size. A play
 * tap downloads the video file through Glide, reporting progress, then passes the file path to the
 * shared VideoPlayerManager. Player callbacks and visibility changes then move the view between
 * PlayState values through setStatus. A listener given to setListener replaces all built-in click
 * handling.
 */
package com.torsanor.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torsanor.app.R;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.VideoUrl;
import com.torsanor.app.ui.my.mainpage.ImageGridAdapter;
import com.torsanor.app.ui.other.MediaPlayerFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.view.RoundProgressBar;
import com.obvezo.utils.KeyboardUtils;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class VideoView extends RelativeLayout {

    /**
     * Static, so all instances share these values. Each init overwrites both with 240dp converted
     * to pixels, so the literal 240 only holds until the first VideoView is built.
     */
    private static int imageWidth = 240;
    private static int imageHeight = 240;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.video_loding_error)
    ImageView mVideoError;
    @Bind(R.id.video_play)
    ImageView mVideoPlay;
    @Bind(R.id.video_loading)
    RoundProgressBar mVideoLoading;
    @Bind(R.id.video_play_view)
    VideoPlayerView mVideoPlayer;
    /**
     * These three are set by bindVideo and read in onClick and onVisibilityChanged, so a play or
     * player tap expects a bind call to have happened first.
     */
    private Fragment mFragment;
    private VideoUrl mVideoUrl;
    private VideoPlayerManager mVideoPlayerManager;
    /**
     * When non-null, every click on the five child views goes only to this listener.
     */
    private View.OnClickListener mListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating and binding must come before setupListeners, because it adds listeners to
     * mVideoPlayer, which only exists after ButterKnife.bind.
     */
    private void init() {
        imageWidth = KeyboardUtils.dpToPx(getContext(), 240.0F);
        imageHeight = KeyboardUtils.dpToPx(getContext(), 240.0F);
        inflate(getContext(), R.layout.common_vide_info, this);
        ButterKnife.bind(this);

        setupListeners();
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Only the first entry of the list is shown. A null or empty list just hides the view and
     * leaves the stored fragment, manager and URL as they were.
     */
    public void setUrls(Fragment fragment, VideoPlayerManager videoPlayerManager, List<VideoUrl> urls) {
        if (urls == null || urls.size() == 0) {
            setVisibility(GONE);
        } else {
            setUrl(fragment, videoPlayerManager, urls.get(0));
        }
    }

    /**
     * Binds with round 0, so the cover gets no mask.
     */
    public void setUrl(Fragment fragment, VideoPlayerManager videoPlayerManager, VideoUrl videoUrl) {
        bindVideo(fragment, videoPlayerManager, videoUrl, 0);
    }

    /**
     * Copies the cover address, size and video address from the message's media object into a new
     * VideoUrl. The message is expected to carry a media object.
     */
    public void bindMessage(Fragment fragment, VideoPlayerManager videoPlayerManager, UserChatMessage message, int round) {
        VideoUrl videoUrl = new VideoUrl();
        videoUrl.setImageUrl(message.getMediaObj().getImageUrl());
        videoUrl.setWidth(message.getMediaObj().getWidth());
        videoUrl.setHeight(message.getMediaObj().getHeight());
        videoUrl.setVideoUrl(message.getMediaObj().getVideoUrl());
        bindVideo(fragment, videoPlayerManager, videoUrl, round);
    }

    private void bindVideo(Fragment fragment, VideoPlayerManager videoPlayerManager, VideoUrl videoUrl, int round) {
        // The fields are stored even when videoUrl is null, so a later visibility change can still
        // reach the manager.
        mVideoUrl = videoUrl;
        mFragment = fragment;
        mVideoPlayerManager = videoPlayerManager;
        if (videoUrl == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // A new video always starts with the cover and the play button showing.
            setStatus(PlayState.Init);
            // The source width and height are doubled before being fitted against the imageWidth
            // by imageHeight box. For example, a 200x100 source is passed as 400x200. The returned
            // point sizes both the cover request and the player.
            Point point = ImageGridAdapter.fitImageSize(videoUrl.getWidth() * 2,
                    videoUrl.getHeight() * 2, imageWidth, imageHeight, mImage);
            List<com.bumptech.glide.load.Transformation> transformations = new ArrayList<>();
            // CenterCrop comes first, so the optional mask is applied to the already cropped
            // bitmap.
            transformations.add(new CenterCrop(fragment.getActivity()));
            // round goes to MaskTransformation unchanged. A value of 0 or below skips the mask.
            if (round > 0) {
                transformations.add(new MaskTransformation(fragment.getContext(), round));
            }
            com.bumptech.glide.DrawableTypeRequest request = Glide.with(fragment)
                    .load(videoUrl.getImageUrl());
            request.bitmapTransform(transformations.toArray(new com.bumptech.glide.load.Transformation[transformations.size()]));
            // The cover is requested at the fitted pixel size rather than at the view's measured
            // size.
            request.override(point.x, point.y);
            request.into(mImage);
            // The player takes the same width and height as the cover, so it covers the same box
            // when it replaces the image.
            ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
            params.width = point.x;
            params.height = point.y;
            mVideoPlayer.setLayoutParams(params);
        }
    }

    /**
     * A listener from setListener takes every click and skips the switch. Otherwise a play or
     * error tap starts download-then-play, and a tap on the player opens MediaPlayerFragment. Taps
     * on the cover or the loading ring match no case and do nothing.
     */
    @OnClick({R.id.image, R.id.video_loding_error, R.id.video_play, R.id.video_loading,
            R.id.video_play_view})
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.video_loding_error:
            case R.id.video_play:
                setStatus(PlayState.Loading);
                // Whatever the shared manager is playing is stopped before this video starts
                // loading, so at most one video plays through it.
                mVideoPlayerManager.stopAnyPlayback();
                // Receives the downloaded file. A failure shows the error overlay, where tapping
                // retries. Success plays the local path in mVideoPlayer.
                final com.bumptech.glide.request.target.SimpleTarget<File> target = new com.bumptech.glide.request.target.SimpleTarget<File>() {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        setStatus(PlayState.Error);
                    }

                    @Override
                    public void onResourceReady(File file, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                        // The view stays in Loading here and only switches to Playing when
                        // onVideoPreparedMainThread fires.
                        mVideoPlayerManager.playNewVideo(null, mVideoPlayer, file.getAbsolutePath());
                    }
                };
                com.obvezo.glide.okhttp3.ProgressTarget fileTarget = new com.obvezo.glide
                        .okhttp3.ProgressTarget<String, File>(mVideoUrl.getVideoUrl(), target) {
                    int lastProgress;
                    @Override
                    protected void onProgress(long currentBytes, long totalBytes) {
                        // Progress in whole percent. For example, 512000 of 2048000 bytes gives
                        // 25. The division is done in double because integer division would give 0
                        // until the download finishes.
                        int progress = (int) (currentBytes / (double) totalBytes * 100);
                        // Only a change of at least one percent reaches the ring, so the many
                        // chunk callbacks within one percent don't redraw it.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mVideoLoading.setProgress(progress);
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
                // downloadOnly fetches the video into a local file instead of decoding it.
                // fileTarget is built around target, so progress and the result both come from
                // this one request.
                Glide.with(mFragment).load(mVideoUrl.getVideoUrl())
                        .downloadOnly(fileTarget);
                break;
            case R.id.video_play_view:
                // Inline playback stops and the cover returns before the other screen opens.
                mVideoPlayerManager.stopAnyPlayback();
                setStatus(PlayState.Stopped);
                Bundle args = new Bundle();
                // MediaPlayerFragment gets the video address and the unscaled source size under
                // these keys.
                args.putString("data", mVideoUrl.getVideoUrl());
                args.putInt("width", mVideoUrl.getWidth());
                args.putInt("height", mVideoUrl.getHeight());
                ActivityLauncher.startFragment(mFragment, MediaPlayerFragment.class, args);
                break;
        }
    }

    /**
     * changedView may be this view or an ancestor. Hiding either one calls stopAnyPlayback on the
     * shared manager and shows the cover again. Before any bind the manager is null and nothing
     * happens.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE || visibility == INVISIBLE) {
            if (mVideoPlayerManager != null) {
                mVideoPlayerManager.stopAnyPlayback();
                setStatus(PlayState.Stopped);
            }
        }
    }

    /**
     * The first listener is a SingleVideoPlayerManager whose item-change callback resets this view
     * to Stopped. The second maps the prepared, completed and stopped events to Playing, Finished
     * and Stopped. Its callbacks run on the main thread, so setStatus can change view visibility
     * directly.
     */
    private void setupListeners() {
        mVideoPlayer.addMediaPlayerListener(new SingleVideoPlayerManager(new com.volokh.danylo
                .video_player_manager.manager.PlayerItemChangeListener() {
            @Override
            public void onPlayerItemChanged(com.volokh.danylo
                                   .video_player_manager.meta.MetaData videoPlayerInfo) {
                setStatus(PlayState.Stopped);
            }
        }));
        mVideoPlayer.addMediaPlayerListener(new com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener() {
            @Override
            public void onVideoPreparedMainThread() {
                setStatus(PlayState.Playing);
            }

            @Override
            public void onVideoCompletionMainThread() {
                setStatus(PlayState.Finished);
            }

            @Override
            public void onVideoStoppedMainThread() {
                setStatus(PlayState.Stopped);
            }
        });
    }

    /**
     * Sets the visibility of all five child views for one state. The player is visible only in
     * Playing, the one state where the cover is hidden. Loading also resets the ring to 0, so a
     * retry after an error starts from empty.
     */
    private void setStatus(PlayState state) {
        switch (state) {
            case Init:
                mImage.setVisibility(VISIBLE);
                mVideoPlay.setVisibility(VISIBLE);
                mVideoError.setVisibility(GONE);
                mVideoLoading.setVisibility(GONE);
                mVideoPlayer.setVisibility(INVISIBLE);
                break;
            case Error:
                mImage.setVisibility(VISIBLE);
                mVideoError.setVisibility(VISIBLE);
                mVideoPlay.setVisibility(GONE);
                mVideoLoading.setVisibility(GONE);
                mVideoPlayer.setVisibility(INVISIBLE);
                break;
            case Loading:
                mImage.setVisibility(VISIBLE);
                mVideoPlay.setVisibility(GONE);
                mVideoError.setVisibility(GONE);
                mVideoLoading.setVisibility(VISIBLE);
                mVideoPlayer.setVisibility(INVISIBLE);
                mVideoLoading.setProgress(0);
                break;
            case Finished:
            case Stopped:
                mImage.setVisibility(VISIBLE);
                mVideoPlay.setVisibility(VISIBLE);
                mVideoError.setVisibility(GONE);
                mVideoLoading.setVisibility(GONE);
                mVideoPlayer.setVisibility(INVISIBLE);
                break;
            case Playing:
                mImage.setVisibility(GONE);
                mVideoPlay.setVisibility(GONE);
                mVideoError.setVisibility(GONE);
                mVideoLoading.setVisibility(GONE);
                mVideoPlayer.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Init, Stopped and Finished produce the same set of visible views.
     */
    private enum PlayState {
        Loading,
        Error,
        Playing,
        Stopped,
        Finished,
        Init
    }
}
