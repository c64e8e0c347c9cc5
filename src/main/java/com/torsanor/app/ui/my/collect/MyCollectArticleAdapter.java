/*
 * Feeds a RecyclerView of collected posts, videos, spot comments, charging verifications and
 * questions, with a load-more footer row. getItemCount adds the footer while
 * itemListener.hasMore(), and getItemViewType maps each item's SocialModel type to a view type.
 * onCreateViewHolder then inflates the matching holder, and onBindViewHolder dispatches to a bind
 * method. Each bind method branches on three modes. Pick mode returns the tapped item to the
 * calling activity as a chat message and finishes it. Select mode shows radio buttons that flip
 * the TimelineModel checked flag and notify the listener. The default mode opens detail screens.
 * Expansion of long texts is kept per position in expandedStates.
 */
package com.torsanor.app.ui.my.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.VideoUrl;
import com.torsanor.app.ui.charging.panel.comment.CenteredImageSpan;
import com.torsanor.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.ui.view.VideoView;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.ScreenUtils;
import com.obvezo.utils.text.ClickableMovementMethod;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Also supplies the divider size and drawable for each position to a ListDividerDecoration.
 */
public class MyCollectArticleAdapter extends BaseRecyclerAdapter<TimelineModel, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider {

    /**
     * Maps a city code to city info and is set through setCityInfoMap. While it is null, the
     * verify, comment and question rows leave their location text empty.
     */
    private Map<String, ConfigCityInfo> cityInfoMap;

    /**
     * 视频播放器管理器
     */
    private com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoPlayerManager;
    //选择模式 点击条目时把内容作为聊天消息返回
    private final boolean pickMode;
    /**
     * 多选模式
     */
    private boolean selectMode = false;
    /**
     * Receives updateSelection each time a radio button flips an item's checked flag.
     */
    private OnSelectionChangeListener listener;
    /**
     * The host fragment, used for Glide requests, user-page navigation, starting detail fragments
     * for a result, and supplying its activity as context.
     */
    MyCollectArticleFragment fragment;
    /**
     * Expanded or collapsed flags keyed by adapter position. The post, comment and question texts
     * all share it, so a position keeps its state across recycling whatever holder type shows it.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * Pixel gap between rows, converted from 10dp in the constructor.
     */
    private int itemSpacing;
    /**
     * Drawable built from the bgH1 colour resource and returned for every divider.
     */
    private Drawable defaultBackground;


    public MyCollectArticleAdapter(OnSelectionChangeListener listener, MyCollectArticleFragment fragment, List<TimelineModel> items, boolean
            pickMode, EndlessScrollListener.LoadMoreCallback onItemClickListener) {
        // The fragment must be attached, because fragment.getActivity() supplies the base
        // adapter's context and the spacing conversion.
        super(fragment.getActivity(), items, onItemClickListener);
        // Every VideoHolder receives this single manager through setUrl.
        videoPlayerManager = new SingleVideoPlayerManager(new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {
            @Override
            public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData currentItemMetaData) {

            }
        });
        this.fragment = fragment;
        this.listener = listener;
        this.pickMode = pickMode;

        ScreenUtils.dpToPx(activity, 240);
        ScreenUtils.dpToPx(activity, 240);
        itemSpacing = ScreenUtils.dpToPx(fragment.getActivity(), 10);

        // getDrawable on a colour resource yields a ColorDrawable; the activity theme is passed
        // for themed resources.
        defaultBackground = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    /**
     * Triggers no refresh, so city names change only when rows are next bound.
     */
    public void setCityInfoMap(Map<String, ConfigCityInfo> cityInfoMap) {
        this.cityInfoMap = cityInfoMap;
    }

    /**
     * Leaving select mode clears every item's checked flag, so a later select session starts
     * empty; entering select mode keeps the existing flags. In both cases every row is rebound,
     * because each bind method reads selectMode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            for (TimelineModel model : items) {
                model.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Returns 0 only when position equals getItemCount(); every other position gets
        // itemSpacing.
        return position == getItemCount() ? 0 : itemSpacing;
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return defaultBackground;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are 0 video, 1 article, 2 load-more footer, 7 comment, 8 verify and 9
        // question. The last three share item_comment_collect and differ only in which fields
        // their holder binds.
        switch (viewType) {
            case 0:
                return new VideoHolder(videoPlayerManager, inflater.inflate(R.layout.item_my_collect_video, parent, false));
            case 1:
                return new ArticleHolder(inflater.inflate(R.layout.item_my_collect, parent, false));
            case 2:
                return new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
            case 7:
                return new CommentHolder(inflater.inflate(R.layout.item_comment_collect, parent, false));
            case 8:
                return new VerifyHolder(inflater.inflate(R.layout.item_comment_collect, parent, false));
            case 9:
                return new QuestionHolder(inflater.inflate(R.layout.item_comment_collect, parent, false));
        }
        // Reached only for a view type not listed above, and getItemViewType produces no other.
        return null;
    }

    /**
     * A video row: the common fields plus the player view. Its own mCover hides CommonHolder's,
     * and its binder fills both.
     */
    static class VideoHolder extends CommonHolder {

        @Bind(R.id.video_view)
        VideoView mVideoView;
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.root)
        View root;


        public VideoHolder(com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoPlayerManager, View v) {
            super(v);
            // ButterKnife.bind selects the VideoHolder binder, which first fills CommonHolder's
            // fields through its superclass binder.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * An article row: the common fields plus a GridView for the post images and the root view.
     */
    static class ArticleHolder extends CommonHolder {

        @Bind(R.id.gridview)
        GridView mGridView;
        @Bind(R.id.root)
        View root;

        public ArticleHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Fields shared by article and video rows. The constructor does not bind them, because each
     * subclass constructor's ButterKnife.bind runs the subclass binder, and that binder fills
     * these fields through its superclass.
     */
    static class CommonHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_info)
        UserInfoView userInfoView;
        @Bind(R.id.post_content)
        ExpandableTextView mPostContent;
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.post_content_layout)
        View mPostContentLayout;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.radioButton)
        RadioButton radioButton;

        public CommonHolder(View v) {
            super(v);
        }

    }

    /**
     * Inner rather than static, so bindImages can reach the adapter's fragment. It holds every
     * field of the comment layout, mVerifyStatus included.
     */
    class QuestionHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_info)
        UserInfoView mUserInfoView;
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.comment_score)
        TextView mCommentScore;
        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_status)
        TextView mVerifyStatus;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;
        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;
        @Bind(R.id.rating)
        RatingBar mRating;

        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.radioButton)
        RadioButton radioButton;

        public QuestionHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


        /**
         * Shows up to three image tiles and hides the strip when the list is null or empty. Old
         * tiles are removed first so a recycled holder does not accumulate them. When more than
         * one tile is shown, the last carries the total count: 5 images give three tiles with the
         * third labelled 5张, 2 images give two tiles with the second labelled 2张, and 1 image
         * gives one unlabelled tile.
         */
        public void bindImages(QuestionHolder holder, SocialModel model) {
            List<ImageURL> imageURLList = model.getImages();
            if (imageURLList == null || imageURLList.size() == 0) {
                holder.mPhotosLayout.setVisibility(View.GONE);
            } else {
                holder.mPhotosLayout.setVisibility(View.VISIBLE);
                holder.mPhotosLayout.removeAllViews();
                int max = imageURLList.size() > 3 ? 3 : imageURLList.size();
                for (int i = 0; i < max; i++) {
                    // Each tile is inflated with no parent, so the root's layout_ attributes from
                    // XML are dropped and addView supplies default params.
                    View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_comment_image, null);
                    com.bumptech.glide.DrawableTypeRequest request = Glide.with(fragment).load(imageURLList.get(i).getImageUrl());
                    request.placeholder(R.drawable.ic_default_image);
                    request.centerCrop();
                    request.into((ImageView) view.findViewById(R.id.image));

                    // The max != 1 check keeps a lone image unlabelled.
                    if (i == max - 1 && max != 1) {
                        TextView imageSize = (TextView) view.findViewById(R.id.image_size);
                        imageSize.setVisibility(View.VISIBLE);
                        imageSize.setText(imageURLList.size() + "张");
                    }
                    holder.mPhotosLayout.addView(view);

                }
            }
        }
    }

    /**
     * Same fields as QuestionHolder except mVerifyStatus, so its binder never looks up
     * verify_status.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_info)
        UserInfoView mUserInfoView;
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.comment_score)
        TextView mCommentScore;
        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;
        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;
        @Bind(R.id.rating)
        RatingBar mRating;

        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.radioButton)
        RadioButton radioButton;

        public CommentHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


        /**
         * Same steps as QuestionHolder.bindImages: at most three tiles, old tiles cleared first,
         * and the total shown on the last tile when more than one is shown.
         */
        public void bindImages(CommentHolder holder, SocialModel model) {
            List<ImageURL> imageURLList = model.getImages();
            if (imageURLList == null || imageURLList.size() == 0) {
                holder.mPhotosLayout.setVisibility(View.GONE);
            } else {
                holder.mPhotosLayout.setVisibility(View.VISIBLE);
                holder.mPhotosLayout.removeAllViews();
                int max = imageURLList.size() > 3 ? 3 : imageURLList.size();
                for (int i = 0; i < max; i++) {
                    View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_comment_image, null);
                    com.bumptech.glide.DrawableTypeRequest request = Glide.with(fragment).load(imageURLList.get(i).getImageUrl());
                    request.placeholder(R.drawable.ic_default_image);
                    request.centerCrop();
                    request.into((ImageView) view.findViewById(R.id.image));

                    if (i == max - 1 && max != 1) {
                        TextView imageSize = (TextView) view.findViewById(R.id.image_size);
                        imageSize.setVisibility(View.VISIBLE);
                        imageSize.setText(imageURLList.size() + "张");
                    }
                    holder.mPhotosLayout.addView(view);

                }
            }
        }
    }

    /**
     * Fields for a verify row. Unlike the other two comment-layout holders it has no bindImages,
     * and bindVerify keeps the photo strip hidden.
     */
    class VerifyHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_info)
        UserInfoView mUserInfoView;
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.comment_score)
        TextView mCommentScore;
        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_status)
        TextView mVerifyStatus;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;
        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;
        @Bind(R.id.rating)
        RatingBar mRating;

        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.radioButton)
        RadioButton radioButton;

        public VerifyHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }


    /**
     * The footer check comes first, because with hasMore the last position has no item. For
     * example, 20 items with hasMore give 21 rows, and position 20 is type 2. Otherwise the
     * SocialModel type decides: 11 gives 7, 13 gives 8, 12 gives 9, type 2 with a video gives 0,
     * and anything else gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            return 2;
        }
        TimelineModel item = getItem10(position);
        SocialModel socialModel = item.getModelData();
        switch (socialModel.getModelType()) {
            case 11:
                return 7;//评论布局
            case 13:
                return 8;//我要认证布局
            case 12:
                return 9;//提问布局
            case 2: {
                // A null or empty video list falls back to the article layout, so type 0 always
                // has at least one video.
                if (socialModel.getVideos() != null && socialModel.getVideos().size() > 0) {
                    return 0; //视频布局
                } else {
                    return 1; //文章布局
                }
            }
            default://文章布局
                return 1;
        }
    }

    /**
     * Returns null for the footer position, otherwise the base item at the same index; positions
     * index items directly because the footer is always last.
     */
    public TimelineModel getItem10(int position) {
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // model is null for the footer row, and case 2 never reads it.
        final TimelineModel model = getItem10(position);
        switch (getItemViewType(position)) {
            case 0:
                bindVideo((VideoHolder) holder, model, position);
                break;
            case 1:
                bindArticle((ArticleHolder) holder, model, position);
                break;
            case 2:
                bindItemListener(holder);
                break;
            case 7:
                // The comment, verify and question binders receive the SocialModel and read the
                // checked flag again through getItem10(position).
                final SocialModel socialModel = model.getModelData();
                bindComment((CommentHolder) holder, socialModel, position);
                break;
            case 8:
                final SocialModel socialModel1 = model.getModelData();
                bindVerify((VerifyHolder) holder, socialModel1, position);
                break;
            case 9:
                final SocialModel socialModel2 = model.getModelData();
                bindQuestion((QuestionHolder) holder, socialModel2, position);
                break;
        }
    }

    /**
     * Fills the shared fields through bindCommon and the image grid, then sets up one of three
     * modes. In pick mode the cover takes the tap and returns the post as a chat message. In
     * select mode the cover forwards taps to the radio button. Otherwise the cover is hidden and
     * the post text opens PostDetailFragment.
     */
    private void bindArticle(final ArticleHolder holder, final TimelineModel model, final int position) {

        final SocialModel socialModel = model.getModelData();
        bindCommon(holder, model, socialModel.getAuthor(), position);
        final List<ImageURL> images = socialModel.getImages();
        com.torsanor.app.ui.my.mainpage.MainPageUtils.setupImageGrid(fragment, holder.mGridView, images, false);

        if (pickMode) {
            final View.OnClickListener coverClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // messageType 4 with socialModelType 2 marks a shared post. Articles and
                    // videos both send 2; the video adds its size and URL instead of images.
                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setMessageType(4);
                    media.setSocialModelType(2);

                    media.setModelId(socialModel.getModelId());
                    media.setAuthor(socialModel.getAuthor());
                    media.setContent(socialModel.getContent());
                    media.setImages(images);
                    media.setCtime(socialModel.getCtime());
                    media.setCityCode(socialModel.getCityCode());

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    // RESULT_OK with the Media under chatData is what the calling activity
                    // receives, and finish() closes this activity at once.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();


                }
            };
            holder.mCover.setVisibility(View.VISIBLE);
            holder.mCover.setOnClickListener(coverClickListener);
            holder.radioButton.setVisibility(View.GONE);
            // Pick mode resets the margins to zero. The cast expects the item view to carry
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);

        } else if (selectMode) {

            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick runs the radio button's listener from bindCommon, so a tap
                    // anywhere on the cover toggles the checked flag.
                    holder.radioButton.performClick();
                }
            });
        } else {
            holder.mCover.setVisibility(View.GONE);
            // Both the content container and the text itself get a listener, so a tap on either
            // opens PostDetailFragment with the model id under topicModelId.
            holder.mPostContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicModelId", socialModel.getModelId());
                    ActivityLauncher.startActivity(activity, PostDetailFragment.class, bundle);
                }
            });

            holder.mPostContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicModelId", socialModel.getModelId());
                    ActivityLauncher.startActivity(activity, PostDetailFragment.class, bundle);
                }
            });
            holder.radioButton.setVisibility(View.GONE);
            // In the default mode the user info view is made non-clickable; the avatar listener
            // from bindCommon stays attached.
            holder.userInfoView.setClickable(false);
        }
    }

    /**
     * Works like bindArticle, with the first video attached to the shared player manager. Select
     * mode also gives the row a right margin of -120. The pick and default branches reset the
     * margins to zero, so a holder reused after select mode loses the offset.
     */
    private void bindVideo(final VideoHolder holder, final TimelineModel model, final int position) {

        final SocialModel socialModel = model.getModelData();
        bindCommon(holder, model, socialModel.getAuthor(), position);
        // getItemViewType picks type 0 only when the video list has an entry, so get(0) has an
        // element here.
        VideoUrl videoUrl = socialModel.getVideos().get(0);
        holder.mVideoView.setUrl(fragment, videoPlayerManager, videoUrl);

        if (pickMode) {
            final View.OnClickListener coverClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setMessageType(4);
                    media.setSocialModelType(2);

                    media.setModelId(socialModel.getModelId());
                    media.setAuthor(socialModel.getAuthor());
                    media.setContent(socialModel.getContent());
                    // Only the first video's width, height and URL go into the message.
                    media.setWidth(socialModel.getVideos().get(0).getWidth());
                    media.setHeight(socialModel.getVideos().get(0).getHeight());
                    media.setVideoUrl(socialModel.getVideos().get(0).getVideoUrl());

                    media.setCtime(socialModel.getCtime());
                    media.setCityCode(socialModel.getCityCode());

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();


                }
            };
            holder.mCover.setVisibility(View.VISIBLE);
            holder.mCover.setOnClickListener(coverClickListener);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (selectMode) {

            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // A negative right margin of 120 raw pixels, not dp, lets the item extend that far
            // past the parent's right edge.
            layoutParams.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(layoutParams);

            final View.OnClickListener coverClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.radioButton.performClick();
                }
            };
            holder.mCover.setOnClickListener(coverClickListener);
        } else {
            holder.mCover.setVisibility(View.GONE);

            holder.radioButton.setVisibility(View.GONE);
            // The default mode leaves no listener on the video view or on the user info view.
            holder.mVideoView.setListener(null);
            holder.userInfoView.setListener(null);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);

            holder.mPostContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicModelId", socialModel.getModelId());
                    ActivityLauncher.startActivity(activity, PostDetailFragment.class, bundle);
                }
            });

            holder.mPostContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicModelId", socialModel.getModelId());
                    ActivityLauncher.startActivity(activity, PostDetailFragment.class, bundle);
                }
            });
        }
    }

    /**
     * Fills author, city, time, checked state and post text for article and video rows. With a
     * null user the user info view is not touched, so it keeps whatever it showed before. The
     * radio listener flips the TimelineModel's flag and then notifies the listener.
     */
    private void bindCommon(final CommonHolder holder, final TimelineModel model, AccountUser user, int position) {
        final SocialModel socialModel = model.getModelData();
        if (user != null) {
            holder.userInfoView.setData(fragment, user, true, socialModel.getCtime());
            holder.userInfoView.setActionVisibility(View.GONE);
            holder.userInfoView.setIconClickListenrt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads socialModel.author at click time, not the user argument
                    // passed in.
                    UserPageFragment.startFromFragment(fragment, socialModel.author);
                }
            });
        }

        // getAppRelated() must be non-null. An empty or null city string hides the address.
        if (TextUtils.isEmpty(socialModel.getAppRelated().getCityStr())) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setText(socialModel.getAppRelated().getCityStr());
            holder.address.setVisibility(View.VISIBLE);
        }

        // The checked state is set before the new listener is attached; setChecked never calls a
        // click listener.
        holder.radioButton.setChecked(model.isChecked());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model instead of reading the button, because clicking a checked
                // RadioButton does not uncheck it.
                model.setChecked(!model.isChecked());
                holder.radioButton.setChecked(model.isChecked());
                listener.updateSelection();
            }
        });

        // ctime is in seconds, and multiplying by 1000 gives the milliseconds Date expects; for
        // example, ctime 90 becomes 90000.
        holder.time.setText(FormatUtils.formatRelativeTime(new Date(socialModel.getCtime() * 1000)));
        // Topic links are converted first, then link spans are applied to the converted text, then
        // emoji spans sized to the current text size are added. All spans therefore index the same
        // final string.
        TopicLinkParser parser = new TopicLinkParser(socialModel.content);
        SpannableStringBuilder content = new SpannableStringBuilder(parser.convertLinks());
        com.torsanor.app.ui.my.mainpage.MainPageUtils.applyTopicLinks(fragment.getActivity(), content, parser);
        EmojiconHandler.addEmojis(activity, content, (int) holder.mPostContent.contentView.getTextSize(),
                1, (int) holder.mPostContent.contentView.getTextSize());
        // Passing expandedStates with the position lets the text restore this row's expanded
        // state.
        holder.mPostContent.setTextWithState(content, expandedStates, position);

        // LinkMovementMethod makes the clickable topic spans respond to taps.
        holder.mPostContent.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The toggle button shows the collapse label while expanded and the show-full-text label
        // while collapsed.
        holder.mPostContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView button, boolean isExpanded) {
                if (isExpanded) {
                    button.setText("收起");
                } else {
                    button.setText("查看全文");
                }
            }
        });
    }


    /**
     * Shows only the verification block of the shared layout, hiding the question text, comment
     * block, photo strip and comment text. Unlike bindComment and bindQuestion, it attaches the
     * radio listener in every mode.
     */
    private void bindVerify(final VerifyHolder holder, final SocialModel socialModel, final int position) {

        holder.mQuestionContent.setVisibility(View.GONE);
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        holder.mVerifyLayout.setVisibility(View.VISIBLE);

        holder.mUserInfoView.setData(fragment, socialModel.author, true, socialModel.getCtime());
        holder.mUserInfoView.setActionVisibility(View.GONE);
        holder.mUserInfoView.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startFromFragment(fragment, socialModel.author);
            }
        });


        // Both the initial state and the click handler go through getItem10(position), using the
        // position captured at bind time.
        holder.radioButton.setChecked(getItem10(position).isChecked());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItem10(position).setChecked(!getItem10(position).isChecked());
                holder.radioButton.setChecked(getItem10(position).isChecked());
                listener.updateSelection();
            }
        });

        // Only a result of 1 shows the success text with the view selected; every other value
        // shows the failure text, unselected.
        if (socialModel.getVerificationResult() == 1) {
            holder.mVerifyStatus.setText("充电成功");
            holder.mVerifyStatus.setSelected(true);
        } else {
            holder.mVerifyStatus.setText("充电失败");
            holder.mVerifyStatus.setSelected(false);
        }

        // An absolute timestamp: ctime seconds times 1000, formatted as yyyy-MM-dd HH:mm:ss.
        holder.mTime.setText(FormatUtils.formatMillis(socialModel.getCtime() * 1000, "yyyy-MM-dd HH:mm:ss"));
        // Opens SpotCommentDetailFragment for a result with request code 220, passing the whole
        // SocialModel under data.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", socialModel);
                ActivityLauncher.startFragmentForResult(fragment, SpotCommentDetailFragment.class, bundle, 220);
            }
        });

        // The spot details below need a spot; with none, they are skipped.
        final Spot spot = socialModel.spot;
        if (null != spot) {
        // The verify name gets the post content, and only when a spot exists.
        holder.mVerifyName.setText(socialModel.getContent());

        holder.mRating.setRating(spot.getScore());
        holder.mPlugName.setText(spot.getName());

        holder.mLocation.setText("");
        // The location text is cleared first, so a recycled row with no matching city shows
        // nothing.
        if (cityInfoMap != null && cityInfoMap.containsKey(spot.getCityCode())) {
            holder.mLocation.setText(cityInfoMap.get(spot.getCityCode()).getName());
        }

        // The marker bitmap and the three text labels all come from SpotUtils, derived from the
        // same spot.
        holder.mPlugTypeImage.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getActivity(), spot));
        holder.mPlugType.setText(SpotUtils.getSpotTypeName(spot));
        holder.mOperatorType.setText(SpotUtils.getOperateTypeName(spot));
        holder.mPlugState.setText(SpotUtils.getQuantityText(spot));

        // A service code of 0 shows the in-service icon. A nonzero code shows the maintain icon
        // only when status is -9999 and hides the icon otherwise. For example, code 0 gives
        // in-service, code 2 with status -9999 gives maintain, and code 2 with status 1 gives no
        // icon.
        boolean isWorking = spot.getServiceCode() == 0;

        if (!isWorking && -9999 != spot.getStatus()) {
            holder.mPlugStateIcon.setVisibility(View.GONE);
        } else {
            int icRes = isWorking ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain;
            holder.mPlugStateIcon.setImageResource(icRes);
            holder.mPlugStateIcon.setVisibility(View.VISIBLE);
        }

        }

        // Pick mode puts the cover over the whole row, so any tap sends the item back.
        if (pickMode) {
            final View.OnClickListener coverClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setMessageType(4);
                    // socialModelType 13 matches the verify model type. The Media also carries the
                    // spot id, the score and the result as a boolean, true only for 1.
                    media.setSocialModelType(13);

                    media.setModelId(socialModel.getModelId());
                    media.setAuthor(socialModel.getAuthor());
                    media.setContent(socialModel.getContent());
                    media.setImages(socialModel.getImages());
                    media.setCtime(socialModel.getCtime());
                    media.setSpotId(socialModel.getSpotId());
                    media.setScore(socialModel.score);
                    media.setVerificationResult(socialModel.getVerificationResult() == 1);

                    media.setCityCode(socialModel.getCityCode());

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();


                }
            };
            holder.mCover.setVisibility(View.VISIBLE);
            holder.mCover.setOnClickListener(coverClickListener);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);


        } else if (selectMode) {

            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The same -120 right margin that video rows get in select mode; the other two
            // branches reset it to zero.
            layoutParams.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(layoutParams);


            holder.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.radioButton.performClick();
                }
            });

        } else {
            // The default mode hides the cover and radio button, leaving the item layout's click
            // to open the detail screen.
            holder.mCover.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }


    }


    /**
     * Shows the comment text, score, date and photos, and hides the verify block and question
     * text. The radio listener is attached only in select mode; in the other modes the button is
     * hidden.
     */
    private void bindComment(final CommentHolder holder, final SocialModel socialModel, final int position) {

        holder.mVerifyLayout.setVisibility(View.GONE);
        holder.mQuestionContent.setVisibility(View.GONE);
        holder.mCommentLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);

        // The avatar opens the author's user page, as in every other row type.
        holder.mUserInfoView.setData(fragment, socialModel.author, true, socialModel.getCtime());
        holder.mUserInfoView.setActionVisibility(View.GONE);
        holder.mUserInfoView.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startFromFragment(fragment, socialModel.author);
            }
        });

        // Uses the same link-then-emoji order as bindCommon, on a SpannableString.
        // ClickableMovementMethod is set before the text.
        TopicLinkParser parser = new TopicLinkParser(socialModel.getContent());
        SpannableString contentText = new SpannableString(parser.convertLinks());
        com.torsanor.app.ui.my.mainpage.MainPageUtils.applyTopicLinks(fragment.getActivity(), contentText, parser);
        EmojiconHandler.addEmojis(fragment.getActivity(), contentText, (int) holder.mContent.contentView.getTextSize(), 1, (int) holder.mContent.contentView
                .getTextSize());
        holder.mContent.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
        holder.mContent.setTextWithState(contentText, expandedStates, position);

        holder.mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView button, boolean isExpanded) {
                if (isExpanded) {
                    button.setText("收起");
                } else {
                    button.setText("查看全文");
                }
            }
        });

        // The score is shown as a plain number between fixed texts; for example, a score of 4
        // reads 打分:4分.
        holder.mCommentScore.setText("打分:" + socialModel.getScore() + "分");
        holder.mTime.setText(FormatUtils.formatMillis(socialModel.getCtime() * 1000, "yyyy-MM-dd HH:mm:ss"));
        // Photos are bound here whatever the spot, unlike bindQuestion, where they need a spot.
        holder.bindImages(holder, socialModel);

        // Opens the same detail fragment with request code 220 as verify and question rows do.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", socialModel);
                ActivityLauncher.startFragmentForResult(fragment, SpotCommentDetailFragment.class, bundle, 220);
            }
        });

        final Spot spot = socialModel.spot;
        if (null != spot) {
            // The spot block fills the rating, name, location, marker and state icon, with the
            // same icon rules as bindVerify. With no spot these views keep their previous
            // contents.
            holder.mRating.setRating(spot.getScore());
            holder.mPlugName.setText(spot.getName());
            holder.mLocation.setText("");
            if (cityInfoMap != null && cityInfoMap.containsKey(spot.getCityCode())) {
                holder.mLocation.setText(cityInfoMap.get(spot.getCityCode()).getName());
            }

            holder.mPlugTypeImage.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getActivity(), spot));
            holder.mPlugType.setText(SpotUtils.getSpotTypeName(spot));
            holder.mOperatorType.setText(SpotUtils.getOperateTypeName(spot));
            holder.mPlugState.setText(SpotUtils.getQuantityText(spot));

            boolean isWorking = spot.getServiceCode() == 0;

            if (!isWorking && -9999 != spot.getStatus()) {
                holder.mPlugStateIcon.setVisibility(View.GONE);
            } else {
                int icRes = isWorking ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain;
                holder.mPlugStateIcon.setImageResource(icRes);
                holder.mPlugStateIcon.setVisibility(View.VISIBLE);
            }
        }


        if (pickMode) {
            final View.OnClickListener coverClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setMessageType(4);
                    // socialModelType 11 marks a comment; the other fields match the verify
                    // message.
                    media.setSocialModelType(11);

                    media.setModelId(socialModel.getModelId());
                    media.setAuthor(socialModel.getAuthor());
                    media.setContent(socialModel.getContent());
                    media.setImages(socialModel.getImages());
                    media.setCtime(socialModel.getCtime());
                    media.setSpotId(socialModel.getSpotId());
                    media.setScore(socialModel.score);
                    media.setVerificationResult(socialModel.getVerificationResult() == 1);

                    media.setCityCode(socialModel.getCityCode());

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();


                }
            };
            holder.mCover.setVisibility(View.VISIBLE);
            holder.mCover.setOnClickListener(coverClickListener);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);

        } else if (selectMode) {

            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            // The checked state comes from the TimelineModel at this position, not from the
            // SocialModel passed in.
            holder.radioButton.setChecked(getItem10(position).isChecked());
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getItem10(position).setChecked(!getItem10(position).isChecked());
                    holder.radioButton.setChecked(getItem10(position).isChecked());
                    listener.updateSelection();
                }
            });


            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(layoutParams);


            holder.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.radioButton.performClick();
                }
            });

        } else {
            // The default mode hides the radio button, so the listener it may still hold from
            // select mode cannot be reached.
            holder.mCover.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

    }


    /**
     * Shows only the question text, the date and the spot block. Photos stay hidden unless a spot
     * exists, because bindImages runs inside the spot check.
     */
    private void bindQuestion(final QuestionHolder holder, final SocialModel socialModel, final int position) {
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mVerifyLayout.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        holder.mQuestionContent.setVisibility(View.VISIBLE);

        // The author's details and avatar link are set up the same way as for comment and verify
        // rows.
        holder.mUserInfoView.setData(fragment, socialModel.author, true, socialModel.getCtime());
        holder.mUserInfoView.setActionVisibility(View.GONE);
        holder.mUserInfoView.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startFromFragment(fragment, socialModel.author);
            }
        });


        // Two placeholder characters and two spaces go in front, so the first two characters can
        // be drawn as the ask icon and the content starts at index 4. The span below assumes
        // convertLinks keeps this prefix at the start.
        String content = "占位  " + socialModel.getContent();
        TopicLinkParser parser = new TopicLinkParser(content);
        SpannableStringBuilder text = new SpannableStringBuilder(parser.convertLinks());
        CenteredImageSpan span = new CenteredImageSpan(fragment.getActivity(), R.drawable.ic_btn_ask, 1);
        // INCLUSIVE_EXCLUSIVE over 0 to 2 covers characters 0 and 1, and the image span draws in
        // their place.
        text.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        com.torsanor.app.ui.my.mainpage.MainPageUtils.applyTopicLinks(activity, text, parser);
        EmojiconHandler.addEmojis(activity, text,
                (int) holder.mQuestionContent.contentView.getTextSize(), 1, (int) holder.mQuestionContent.contentView.getTextSize());
        // Expansion state comes from the same shared array, keyed by this row's position.
        holder.mQuestionContent.setTextWithState(text, expandedStates, position);

        holder.mQuestionContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView button, boolean isExpanded) {
                if (isExpanded) {
                    button.setText("收起");
                } else {
                    button.setText("查看全文");
                }
            }
        });

        // The timestamp format is the same as in comment and verify rows.
        holder.mTime.setText(FormatUtils.formatMillis(socialModel.getCtime() * 1000, "yyyy-MM-dd HH:mm:ss"));
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", socialModel);
                ActivityLauncher.startFragmentForResult(fragment, SpotCommentDetailFragment.class, bundle, 220);
            }
        });

        // With no spot, the spot views and the photo strip are left as they were hidden or filled
        // before.
        final Spot spot = socialModel.spot;
        if (null != spot) {

        holder.mPlugTypeImage.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getActivity(), spot));
        holder.mRating.setRating(spot.getScore());
        holder.mPlugName.setText(spot.getName());
        holder.mLocation.setText("");
        if (cityInfoMap != null && cityInfoMap.containsKey(spot.getCityCode())) {
            holder.mLocation.setText(cityInfoMap.get(spot.getCityCode()).getName());
        }

        holder.mPlugType.setText(SpotUtils.getSpotTypeName(spot));
        holder.mOperatorType.setText(SpotUtils.getOperateTypeName(spot));
        holder.mPlugState.setText(SpotUtils.getQuantityText(spot));


        boolean isWorking = spot.getServiceCode() == 0;

        if (!isWorking && -9999 != spot.getStatus()) {
            holder.mPlugStateIcon.setVisibility(View.GONE);
        } else {
            int icRes = isWorking ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain;
            holder.mPlugStateIcon.setImageResource(icRes);
            holder.mPlugStateIcon.setVisibility(View.VISIBLE);
        }

        // Shows the photo strip again when there are images, after it was hidden at the top.
        holder.bindImages(holder, socialModel);
        }


        if (pickMode) {
            final View.OnClickListener coverClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setMessageType(4);
                    // socialModelType 12 marks a question.
                    media.setSocialModelType(12);

                    media.setModelId(socialModel.getModelId());
                    media.setAuthor(socialModel.getAuthor());
                    media.setContent(socialModel.getContent());
                    media.setImages(socialModel.getImages());
                    media.setCtime(socialModel.getCtime());
                    media.setSpotId(socialModel.getSpotId());
                    media.setScore(socialModel.score);
                    media.setVerificationResult(socialModel.getVerificationResult() == 1);
                    media.setCityCode(socialModel.getCityCode());

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();


                }
            };
            holder.mCover.setVisibility(View.VISIBLE);
            holder.mCover.setOnClickListener(coverClickListener);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);

        } else if (selectMode) {

            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(getItem10(position).isChecked());
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getItem10(position).setChecked(!getItem10(position).isChecked());
                    holder.radioButton.setChecked(getItem10(position).isChecked());
                    listener.updateSelection();
                }
            });

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The same -120 px right margin used by the other row types in select mode.
            layoutParams.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(layoutParams);


            holder.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.radioButton.performClick();
                }
            });

        } else {
            holder.mCover.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

    }


    @Override
    public int getItemCount() {
        // Adds one row for the load-more footer while hasMore(). For example, 0 items with hasMore
        // give a count of 1, and position 0 is the footer.
        return super.getItemCount() + (itemListener.hasMore() ? 1 : 0);
    }
}
