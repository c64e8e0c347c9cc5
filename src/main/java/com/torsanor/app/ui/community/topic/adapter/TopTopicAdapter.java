/*
 * Binds each TimelineModel to a row that shows one kind of content, chosen in priority order: the
 * text if the content string is non-empty, otherwise the first image, otherwise a VideoView
 * inflated from a ViewStub. The Fragment passed to the constructor is kept so the video view can
 * be given it, together with a new SingleVideoPlayerManager, on each bind. As a divider provider,
 * the adapter reports size 1 and a null drawable for every position.
 */
package com.torsanor.app.ui.community.topic.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.VideoUrl;
import com.torsanor.app.ui.view.VideoView;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.List;

public class TopTopicAdapter extends BaseRecyclerAdapter<TimelineModel> implements ListDividerDecoration.DividerProvider {

    /**
     * Passed to VideoView.setUrls in the video branch. The adapter holds this reference for as
     * long as the adapter lives.
     */
    private Fragment fragment;

    public TopTopicAdapter(Fragment fragment, List<TimelineModel> list) {
        super(R.layout.item_list_top_topic, list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, final TimelineModel item) {
        TextView tvTopTopicContent = (TextView) holder.getView(R.id.tv_top_topic_content);
        ImageView imgTopTopicContent = (ImageView) holder.getView(R.id.img_top_topic_content);
        List<ImageURL> listImg = item.modelData.getImages();

        ViewStub stub = (ViewStub) holder.getView(R.id.stub_top_topic_video);
        List<VideoUrl> listUrl = item.modelData.getVideos();

        // Text wins even when images or videos are also present. Only the first non-empty source,
        // in the order text, image, video, is shown.
        if (!TextUtils.isEmpty(item.modelData.content)) {
            tvTopTopicContent.setVisibility(View.VISIBLE);
            imgTopTopicContent.setVisibility(View.GONE);
            stub.setVisibility(View.GONE);
            // 初始化文本内容
            tvTopTopicContent.setText(item.modelData.content);
            // The plain text set just above is then replaced: TopicLinkParser converts link markup
            // in the content, and EmojiconHandler adds emoji spans sized to the TextView's current
            // text size, with the float cast down to int.
            TopicLinkParser topicLinkParser = new TopicLinkParser(item.modelData.content);
            SpannableStringBuilder ssb = new SpannableStringBuilder(topicLinkParser.convertLinks());
            EmojiconHandler.addEmojis(context, ssb,
                    (int) tvTopTopicContent.getTextSize(),
                    1,
                    (int) tvTopTopicContent.getTextSize());
            tvTopTopicContent.setText(ssb);
        } else if (listImg != null && listImg.size() > 0) {
            tvTopTopicContent.setVisibility(View.GONE);
            imgTopTopicContent.setVisibility(View.VISIBLE);
            stub.setVisibility(View.GONE);
            // Only the first image of the list is loaded, with ic_default_image shown as the
            // placeholder.
            ImageLoader.loadImageWithPlaceholder(imgTopTopicContent, R.drawable.ic_default_image, listImg.get(0).getImageUrl());
        } else if (listUrl != null && listUrl.size() > 0) {
            tvTopTopicContent.setVisibility(View.GONE);
            imgTopTopicContent.setVisibility(View.GONE);
            // A ViewStub can be inflated only once. While the stub still has a parent it has not
            // been inflated, so inflate() returns a new VideoView. After that the stub is
            // detached, and the view stored in its tag on the first pass is reused.
            VideoView view = stub.getParent() != null ? (VideoView) stub.inflate() : (VideoView) stub.getTag();
            stub.setTag(view);
            view.setVisibility(View.VISIBLE);
            // A new player manager with an empty change listener is created on every bind of a
            // video row.
            view.setUrls(fragment, new SingleVideoPlayerManager(new PlayerItemChangeListener() {
                @Override
                public void onPlayerItemChanged(MetaData metaData) {
                }
            }), listUrl);
        }
    }

    @Override
    public int getDividerSize(int position, RecyclerView recyclerView) {
        // Every position reports a divider size of 1, paired with the null drawable returned
        // below.
        return 1;
    }

    @Override
    public Drawable getDivider(int position, RecyclerView recyclerView) {
        return null;
    }
}
