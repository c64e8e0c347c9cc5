/*
 * Feeds a RecyclerView with one user's timeline. getItemViewType turns each TimelineModel's
 * SocialModel into an article, video, topic, comment, verify or question row, and getItemCount
 * adds a join-time row after the models, plus a load-more footer when auto-load is on.
 * onCreateViewHolder inflates a holder per row type, and onBindViewHolder hands each one to its
 * bind method. The bind methods format times, counts and spot details and wire click listeners
 * that keep a reference to this adapter. Expanded text states live in one SparseBooleanArray keyed
 * by position, and delete controls appear only when the signed-in account equals the timeline's
 * user.
 */
package com.torsanor.app.ui.my.mainpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.AppInfo;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.VideoUrl;
import com.torsanor.app.ui.charging.panel.comment.CenteredImageSpan;
import com.torsanor.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.ui.view.VideoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.text.LinkTouchMovementMethod;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserDynamicAdapter extends BaseRecyclerAdapter<TimelineModel, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider {

    /**
     * itemSpace and screenWidth size the topic image: its width is the screen width minus
     * itemSpace on each side.
     */
    private final int itemSpace;
    private final int screenWidth;

    /**
     * One SingleVideoPlayerManager is shared by every video row through VideoView.setUrl; its
     * item-change callback does nothing.
     */
    private com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoPlayer = new SingleVideoPlayerManager(new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData metaData) {

        }
    });


    /**
     * getDivider returns this same drawable for every divider; it comes from the bgH1 colour
     * resource.
     */
    private Drawable background;
    /**
     * Package-private so the click and delete listeners can launch screens from it, read its
     * handler and register subscriptions.
     */
    BaseFragment fragment;


    /**
     * Expanded or collapsed state of the row texts, keyed by adapter position. Article, video,
     * comment and question rows share it through setTextWithState.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    /**
     * The Activity given to the constructor; it builds article holders and supplies the app name
     * for the join row.
     */
    private Activity activity2;

    /**
     * Divider size in pixels, converted from 10 dp.
     */
    private int itemOffset;

    /**
     * Four-digit year, taken once at construction. Timestamps of that year lose their "yyyy-"
     * prefix, so a row from the current year shows as MM-dd HH:mm while rows from other years keep
     * the year. The value is not refreshed while the adapter lives.
     */
    private String currentYear;
    /**
     * The owner of the shown timeline. Comparing it with App.getAccountUser() decides whether
     * delete controls appear and how the join row is padded, and it must be non-null when the join
     * row binds.
     */
    private AccountUser user;
    /**
     * Maps a region code to ConfigCityInfo and is set through setCityMap. While it is null, spot
     * rows leave mLocation unchanged.
     */
    private Map<String, ConfigCityInfo> cityMap;

    /**
     * fragment1 must be non-null and attached, since the constructor reads fragment.getActivity()
     * to convert 10 dp. The data list and load-more callback go to BaseRecyclerAdapter.
     */
    public UserDynamicAdapter(Activity context, List<TimelineModel> data, AccountUser user,
                              EndlessScrollListener.LoadMoreCallback listener, BaseFragment fragment1) {
        super(context, data, listener);
        this.user = user;
        this.activity2 = context;
        fragment = fragment1;
        currentYear = FormatUtils.formatDate(new Date(), "yyyy");
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels from the default display, read once; a later rotation does not
        // update it.
        screenWidth = wm.getDefaultDisplay().getWidth();
        itemSpace = context.getResources().getDimensionPixelSize(R.dimen.space_large);
        itemOffset = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        background = ResourcesCompat.getDrawable(this.activity.getResources(), R.color.bgH1, this.activity.getTheme());


    }

    // The trailing load-more and join-time rows carry no model.
    @Override
    public TimelineModel getItem(int position) {
        // With auto-load on and 5 models, getItemCount() is 7: position 6 is the footer and
        // position 5 the join row, and both return null. With auto-load off the count is 6, and
        // only position 5 returns null. Model positions 0 to 4 go to the base list unchanged.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return null;
        }
        if (position == getItemCount() - (itemListener.isAutoLoadEnabled() ? 2 : 1)) {
            return null;
        }
        return super.getItem(position);
    }

    /**
     * Later binds use the new map; rows already on screen keep their location text until they are
     * rebound.
     */
    public void setCityMap(Map<String, ConfigCityInfo> cityMap) {
        this.cityMap = cityMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed below, including the 0 that getItemViewType returns for
        // unmapped model types, gets an empty spacer holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // View types are this adapter's own numbers, not model types; getItemViewType maps
            // model types onto them.
            case 2:
                // Article holders get activity2 and the fragment so each holder can build its
                // ImageGridAdapter once.
                holder = new ArticleHolder(inflater.inflate(R.layout.item_user_dyanmic_article, parent, false), activity2, fragment);
                break;
            case 3:
                // The footer holder gets the load-more callback given to the constructor.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;
            case 4:
                View space = new Space(activity);
                ViewGroup.LayoutParams params = space.getLayoutParams();
                params.height = KeyboardUtils.dpToPx(activity, 60.0F);
                space.setLayoutParams(params);
                holder = new BaseViewHolder(space);
                break;
            case 5:
                holder = new VideoHolder(inflater.inflate(R.layout.item_user_dyanmic_video, parent, false));
                break;
            case 6:
                holder = new TopicHolder(inflater.inflate(R.layout.item_user_dynamic_topic, parent, false));
                break;
            // Comment, verify and question rows inflate the same item_comment layout and differ
            // only in which sections their bind method shows.
            case 7:
                holder = new CommentHolder(inflater.inflate(R.layout.item_comment, parent, false));
                break;
            case 8:
                holder = new VerifyHolder(inflater.inflate(R.layout.item_comment, parent, false));
                break;
            case 9:
                holder = new QuestionHolder(inflater.inflate(R.layout.item_comment, parent, false));
                break;
            // The join row shows the owner's registration date.
            case 11:
                holder = new JoinHolder(inflater.inflate(R.layout.item_join_time, parent, false));
                break;
            default:
                holder = new BaseViewHolder(new Space(activity));
                break;
        }
        return holder;
    }

    /**
     * Holder for comment rows (view type 7). ButterKnife.bind fills every field from the
     * item_comment layout, including the verify and question parts that bindComment hides.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;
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
        @Bind(R.id.rating)
        RatingBar mRating;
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

        public CommentHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


        // Shows at most three thumbnails; the last one carries the total count.
        private void bindImages(CommentHolder holder, final SocialModel socialModel) {
            // Works on the holder passed in, which bindComment passes as the same holder. A null
            // or empty image list returns before touching the layout, which the caller has already
            // set to GONE.
            final List<ImageURL> imageURLs = socialModel.getImages();
            if (imageURLs == null || imageURLs.size() == 0) {
                return;
            }
            // Full URL list for the photo viewer, so tapping a thumbnail can page through every
            // image, not just the first three.
            final List<String> imageUrls = new ArrayList<>();
            for (ImageURL imageURL : imageURLs) {
                imageUrls.add(imageURL.getImageUrl());
            }
            holder.mPhotosLayout.setVisibility(View.VISIBLE);
            // A recycled holder still carries the previous row's thumbnails, so they are removed
            // first.
            holder.mPhotosLayout.removeAllViews();
            // Five images give a size of 3; two images give a size of 2.
            int size = 3;
            if (imageURLs.size() <= 3) {
                size = imageURLs.size();
            }
            for (int i = 0; i < size; i++) {
                ImageURL url = imageURLs.get(i);
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_comment_image, null);
                // Copied into a final local so each click listener keeps its own index.
                final int position = i;
                com.bumptech.glide.DrawableTypeRequest request = Glide.with(fragment).load(url.getImageUrl());
                request.placeholder(R.drawable.ic_default_image);
                request.centerCrop();
                request.into((ImageView) view.findViewById(R.id.image));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeepLinkNavigator.openPhotoViewer(fragment, imageUrls, position);
                    }
                });
                // With five images the third thumbnail shows "5张". A single image gets no count,
                // and two images put "2张" on the second thumbnail.
                if (i == size - 1 && size != 1) {
                    TextView imageSizeView = (TextView) view.findViewById(R.id.image_size);
                    imageSizeView.setVisibility(View.VISIBLE);
                    imageSizeView.setText(imageURLs.size() + "张");
                }
                holder.mPhotosLayout.addView(view);

            }
        }
    }

    /**
     * Holder for question rows (view type 9): the comment holder's fields plus mVerifyStatus,
     * bound from the same item_comment layout.
     */
    class QuestionHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;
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
        @Bind(R.id.rating)
        RatingBar mRating;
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

        public QuestionHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        // Shows at most three thumbnails; the last one carries the total count.
        private void bindImages(QuestionHolder holder, final SocialModel socialModel) {
            // Same steps as CommentHolder.bindImages, called by bindQuestion with its own holder;
            // a null or empty list leaves the photo layout hidden.
            final List<ImageURL> imageURLs = socialModel.getImages();
            if (imageURLs == null || imageURLs.size() == 0) {
                return;
            }
            final List<String> imageUrls = new ArrayList<>();
            for (ImageURL imageURL : imageURLs) {
                imageUrls.add(imageURL.getImageUrl());
            }
            holder.mPhotosLayout.setVisibility(View.VISIBLE);
            holder.mPhotosLayout.removeAllViews();
            int size = 3;
            if (imageURLs.size() <= 3) {
                size = imageURLs.size();
            }
            for (int i = 0; i < size; i++) {
                ImageURL url = imageURLs.get(i);
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_comment_image, null);
                final int position = i;
                com.bumptech.glide.DrawableTypeRequest request = Glide.with(fragment).load(url.getImageUrl());
                request.placeholder(R.drawable.ic_default_image);
                request.centerCrop();
                request.into((ImageView) view.findViewById(R.id.image));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The viewer receives the whole URL list and the tapped index, so images
                        // past the third can be reached there.
                        DeepLinkNavigator.openPhotoViewer(fragment, imageUrls, position);
                    }
                });
                if (i == size - 1 && size != 1) {
                    TextView imageSizeView = (TextView) view.findViewById(R.id.image_size);
                    imageSizeView.setVisibility(View.VISIBLE);
                    imageSizeView.setText(imageURLs.size() + "张");
                }
                holder.mPhotosLayout.addView(view);

            }
        }
    }

    /**
     * Holder for verify rows (view type 8). Unlike the comment and question holders it has no
     * bindImages, so its photo layout stays hidden.
     */
    class VerifyHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;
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
        @Bind(R.id.rating)
        RatingBar mRating;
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

        public VerifyHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Holder for the single join row, view type 11.
     */
    class JoinHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.join_time)
        TextView joinTime;

        JoinHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Holder for article rows (view type 2).
     */
    class ArticleHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content_text)
        ExpandableTextView contentText;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.location)
        TextView location;

        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.listview)
        GridView listview;
        @Bind(R.id.delete_divide)
        View mDivide;
        @Bind(R.id.delete)
        View mDelete;

        @Bind(R.id.like_count)
        TextView mLikeCount;

        @Bind(R.id.comment_count)
        TextView mCommentCount;

        /**
         * The grid adapter and link movement method are set once here. bindArticle sets the
         * movement method again on each bind and passes images through
         * MainPageUtils.setupImageGrid.
         */
        ArticleHolder(View itemView, Context context, Fragment fragment) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            listview.setAdapter(new ImageGridAdapter(context, fragment));
            contentText.contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        }
    }

    /**
     * Static, so it holds no reference to the adapter; bindVideo gives its VideoView the shared
     * player.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content_text)
        ExpandableTextView contentText;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.location)
        TextView location;
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.delete_divide)
        View mDivide;
        @Bind(R.id.delete)
        View mDelete;
        @Bind(R.id.like_count)
        TextView mLikeCount;

        @Bind(R.id.comment_count)
        TextView mCommentCount;

        @Bind(R.id.video_view)
        VideoView mVideoView;

        VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for topic rows (view type 6). Here contentText is a plain TextView rather than an
     * ExpandableTextView.
     */
    class TopicHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.post_image)
        ImageView imageView;

        @Bind(R.id.content_text)
        TextView contentText;
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.delete_divide)
        View mDivide;
        @Bind(R.id.delete)
        View mDelete;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.location)
        TextView location;
        @Bind(R.id.like_count)
        TextView mLikeCount;

        @Bind(R.id.comment_count)
        TextView mCommentCount;

        @Bind(R.id.title_layout)
        View mTitleLayout;

        @Bind(R.id.title)
        TextView mTxtActivityTitle;

        TopicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // The last rows are the load-more footer (if enabled) and the join-time row.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 3;
        }
        if (position == getItemCount() - (itemListener.isAutoLoadEnabled() ? 2 : 1)) {
            return 11;
        }
        // Positions reaching this line are model positions, so getItem returns a model. A
        // TimelineModel without SocialModel data becomes type 0, an empty spacer.
        SocialModel model = getItem(position).getModelData();
        if (model == null) {
            return 0;
        }
        // Any model with at least one video becomes a video row (5), whatever its model type.
        // Otherwise the model type picks the row: 11 gives a comment row (7), 13 a verify row (8),
        // 12 a question row (9), 20 to 23 a topic row (6), and 2 an article row.
        if (model == null || null == model.getVideos() || model.getVideos().size() <= 0) {
            int type = model.getModelType();
            switch (type) {
                case 2:
                    return 2;
                case 11:
                    return 7;
                case 13:
                    return 8;
                case 12:
                    return 9;
                case 20:
                case 21:
                case 22:
                case 23:
                    return 6;
                default:
                    break;
            }
        } else {
            return 5;
        }
        // Unmapped model types give 0, and onCreateViewHolder creates an empty spacer holder for 0.
        return 0;
    }


    /**
     * Changing the user affects only later binds, because delete visibility and the join row are
     * decided in the bind methods.
     */
    public void setUser(AccountUser user) {
        this.user = user;
    }

    @Override
    public int getItemCount() {
        // For example, 5 models give 6 rows, or 7 with auto-load, and an empty timeline still has
        // the join row. getItem and getItemViewType derive the trailing positions from this count,
        // so they must stay in step with it.
        return super.getItemCount() + 1 + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, and each case casts the holder to the class
        // that onCreateViewHolder created for that type.
        switch (getItemViewType(position)) {
            case 11:
                // Register time is in seconds and is multiplied by 1000 for the date. A missing
                // detail info or a non-positive time leaves the text untouched.
                if (user.getDetailInfo() != null && user.getDetailInfo().getRegisterTime() > 0) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                    String time = sf.format(new java.sql.Date(user.getDetailInfo().getRegisterTime() * 1000L));
                    String joinTime = time + " 加入" + AppInfo.getAppName(activity2);
                    ((JoinHolder) holder).joinTime.setText(joinTime);

                    // The extra bottom padding of 150 pixels, set in pixels rather than dp,
                    // applies when no one is signed in or the timeline belongs to someone else,
                    // and only inside this registered-time branch.
                    if (App.getAccountUser() == null || !App.getAccountUser().equals(user)) {
                        ((JoinHolder) holder).joinTime.setPadding(0, 10, 0, 150);
                    }
                }
                break;
            case 2:
                bindArticle((ArticleHolder) holder, position);
                break;
            case 3:
                // The base adapter's bindItemListener wires the footer.
                bindItemListener(holder);
                break;
            case 7:
                // Comment, verify and question rows fetch the model here and pass it in; article,
                // topic and video binds fetch it from the position themselves.
                final SocialModel c = getItem(position).getModelData();
                bindComment((CommentHolder) holder, c, position);
                break;
            case 8:
                final SocialModel v = getItem(position).getModelData();
                bindVerify((VerifyHolder) holder, v, position);
                break;
            case 9:
                final SocialModel q = getItem(position).getModelData();
                bindQuestion((QuestionHolder) holder, q, position);
                break;
            case 6:
                bindTopic((TopicHolder) holder, position);
                break;
            case 5:
                bindVideo((VideoHolder) holder, position);
                break;
            default:
                break;
        }
    }


    private void bindTopic(final TopicHolder holder, int position) {
        // For example, a 1080-pixel screen with an itemSpace of 30 gives a 1020 by 408 image; the
        // 0.4 ratio keeps the height tied to the width.
        int width = screenWidth - itemSpace * 2;
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.4f);
        holder.imageView.setLayoutParams(params);

        // The title must be non-null: it fills the heading and also builds the body
        // SpannableString below.
        final SocialModel topic = getItem(position).getModelData();
        holder.mTxtActivityTitle.setText(topic.getTitle());
        // Model type 22 gets the information icon; types 20, 21 and 23 get the activity icon.
        if (topic.getModelType() == 22) {
            holder.mTxtActivityTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_community_information, 0, 0, 0);
        } else {
            holder.mTxtActivityTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_community_activity, 0, 0, 0);
        }


        holder.contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());

        String title = topic.getTitle();
        SpannableString spannableString = new SpannableString(title);
        // The colour spans the whole title before URLs are turned into links.
        SpanUtils.setColors(spannableString, 0, title.length(), 0, activity.getResources().getColor(R.color.textColor));
        UiHelper.linkifyUrls(activity, spannableString);
        holder.contentText.setText(spannableString);


        // ctime is in seconds, and the current-year prefix is stripped as described at
        // currentYear.
        holder.time.setText(
                FormatUtils.formatMillis(topic.getCtime() * 1000L, "yyyy-MM-dd HH:mm")
                        .replace(currentYear + "-", "")
        );

        // A city string that is null, empty or only spaces hides the address here; the article and
        // video rows hide it only when it is null or empty.
        if (topic.getAppRelated().getCityStr() == null || topic.getAppRelated().getCityStr().trim().equals("")) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setText(topic.getAppRelated().getCityStr());
            holder.address.setVisibility(View.VISIBLE);
        }
        // Both the root and the text open TopicDetailFragment in a new activity with the topic id,
        // not for a result.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("topicModelId", topic.getModelId());
                ActivityLauncher.startActivity(activity, TopicDetailFragment.class, bundle);
            }
        };
        holder.root.setOnClickListener(clickListener);
        holder.contentText.setOnClickListener(clickListener);
        // Only the signed-in owner sees the delete control; the divider is hidden in both cases.
        if (App.getAccountUser() != null && App.getAccountUser().equals(user)) {
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.GONE);
        }

        // The listener is set even when the control is hidden, since a GONE view receives no taps.
        holder.mDelete.setOnClickListener(new TopicDeleteClickListener(this, topic, position));

        // Counts above 99 show as "99+": a count of 100 shows "99+", and 99 shows "99".
        if (topic.getAdorableStatus().adoredNumber > 99) {
            holder.mLikeCount.setText("99+");
        } else {
            holder.mLikeCount.setText(topic.getAdorableStatus().adoredNumber + "");
        }
        if (topic.getCommentInfo().commentNumber > 99) {
            holder.mCommentCount.setText("99+");
        } else {
            holder.mCommentCount.setText(topic.getCommentInfo().commentNumber + "");
        }
    }

    private void bindArticle(final ArticleHolder holder, int position) {
        holder.listview.setVisibility(View.VISIBLE);
        final SocialModel socialModel = getItem(position).getModelData();
        // The parser's convertLinks output becomes the text. Emojis are added at the content
        // view's text size, then MainPageUtils.applyTopicLinks marks the links the parser found.
        TopicLinkParser topicLinkParser = new TopicLinkParser(socialModel.getContent());
        SpannableStringBuilder content = new SpannableStringBuilder(topicLinkParser.convertLinks());
        EmojiconHandler.addEmojis(activity, content, (int) holder.contentText.contentView.getTextSize(), 1, (int) holder.contentText.contentView.getTextSize());
        MainPageUtils.applyTopicLinks(activity, content, topicLinkParser);
        // The position is the key into expandedStates that the text view is given.
        holder.contentText.setTextWithState(content, expandedStates, position);
        holder.contentText.contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        // The toggle label shows the collapse text when expanded and the read-more text when
        // collapsed.
        holder.contentText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView buttonView, boolean isExpanded) {
                if (isExpanded) {
                    buttonView.setText("收起");
                } else {
                    buttonView.setText("查看全文");
                }
            }
        });

        holder.time.setText(
                FormatUtils.formatMillis(socialModel.getCtime() * 1000L, "yyyy-MM-dd HH:mm")
                        .replace(currentYear + "-", "")
        );

        if (TextUtils.isEmpty(socialModel.getAppRelated().getCityStr())) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setText(socialModel.getAppRelated().getCityStr());
            holder.address.setVisibility(View.VISIBLE);
        }

        // The holder's grid adapter, made in the ArticleHolder constructor, receives this model's
        // images through MainPageUtils.setupImageGrid.
        MainPageUtils.setupImageGrid(fragment, holder.listview, socialModel.getImages(), false);

        if (socialModel.getAdorableStatus().adoredNumber > 99) {
            holder.mLikeCount.setText("99+");
        } else {
            holder.mLikeCount.setText(socialModel.getAdorableStatus().adoredNumber + "");
        }
        if (socialModel.getCommentInfo().commentNumber > 99) {
            holder.mCommentCount.setText("99+");
        } else {
            holder.mCommentCount.setText(socialModel.getCommentInfo().commentNumber + "");
        }

        // One listener serves the text, the root and the delete control, and ArticleClickListener
        // tells them apart by view id. It captures this model and position at bind time.
        ArticleClickListener clickListener = new ArticleClickListener(this, socialModel, position);
        holder.contentText.contentView.setOnClickListener(clickListener);
        holder.root.setOnClickListener(clickListener);

        if (App.getAccountUser() != null && App.getAccountUser().equals(user)) {
            holder.mDelete.setOnClickListener(clickListener);
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.GONE);
            // The listener is cleared so that a holder rebound after setUser to another user keeps
            // no delete action.
            holder.mDelete.setOnClickListener(null);
        }
    }

    /**
     * Every position gets the same divider drawable.
     */
    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return background;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Positions below getItemCount() get itemOffset, converted from 10 dp; only a position
        // equal to the count gets 0.
        if (position == getItemCount()) {
            return 0;
        }
        return itemOffset;
    }

    private void bindVideo(final VideoHolder holder, final int position) {

        // Same text steps as bindArticle: the parser output, then emojis at the content view's
        // size, then topic link spans, with the expand state keyed by position.
        final SocialModel socialModel = getItem(position).getModelData();
        TopicLinkParser topicLinkParser = new TopicLinkParser(socialModel.getContent());
        SpannableStringBuilder content = new SpannableStringBuilder(topicLinkParser.convertLinks());
        EmojiconHandler.addEmojis(activity, content, (int) holder.contentText.contentView.getTextSize(), 1, (int) holder.contentText.contentView.getTextSize());
        MainPageUtils.applyTopicLinks(activity, content, topicLinkParser);
        holder.contentText.setTextWithState(content, expandedStates, position);
        holder.contentText.contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        holder.contentText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView buttonView, boolean isExpanded) {
                if (isExpanded) {
                    buttonView.setText("收起");
                } else {
                    buttonView.setText("查看全文");
                }
            }
        });

        holder.time.setText(
                FormatUtils.formatMillis(socialModel.getCtime() * 1000L, "yyyy-MM-dd HH:mm")
                        .replace(currentYear + "-", "")
        );
        if (TextUtils.isEmpty(socialModel.getAppRelated().getCityStr())) {
            holder.address.setVisibility(View.GONE);
        } else {

            holder.address.setText(socialModel.getAppRelated().getCityStr());
            holder.address.setVisibility(View.VISIBLE);
        }


        if (socialModel.getAdorableStatus().adoredNumber > 99) {
            holder.mLikeCount.setText("99+");
        } else {
            holder.mLikeCount.setText(socialModel.getAdorableStatus().adoredNumber + "");
        }
        if (socialModel.getCommentInfo().commentNumber > 99) {
            holder.mCommentCount.setText("99+");
        } else {
            holder.mCommentCount.setText(socialModel.getCommentInfo().commentNumber + "");
        }

        // As in bindArticle, one VideoClickListener serves the text, the root and the delete
        // control. The delete listener is cleared for anyone but the signed-in owner.
        VideoClickListener clickListener = new VideoClickListener(this, socialModel, position);
        holder.contentText.contentView.setOnClickListener(clickListener);
        holder.root.setOnClickListener(clickListener);
        if (App.getAccountUser() != null && App.getAccountUser().equals(user)) {
            holder.mDelete.setOnClickListener(clickListener);
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mDivide.setVisibility(View.GONE);
            holder.mDelete.setVisibility(View.GONE);
            holder.mDelete.setOnClickListener(null);
        }

        // The video list is non-empty here, because getItemViewType returns 5 only for models with
        // at least one video. Only the first video is handed to the VideoView, together with the
        // shared videoPlayer.
        VideoUrl videoUrl = (VideoUrl) socialModel.getVideos().get(0);
        holder.mVideoView.setUrl(fragment, videoPlayer, videoUrl);

    }

    private void bindComment(final CommentHolder holder, final SocialModel c, int position) {
        // All three holder types share item_comment, so each bind shows its own section and hides
        // the others. Photos start hidden, and bindImages shows them only when there are images.
        holder.mVerifyLayout.setVisibility(View.GONE);
        holder.mQuestionContent.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mCommentLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);

        TopicLinkParser topicLinkParser = new TopicLinkParser(c.getContent());
        // Here the topic link spans go on before the emojis, the reverse of the article order.
        SpannableString spannableString = new SpannableString(topicLinkParser.convertLinks());
        MainPageUtils.applyTopicLinks(fragment.getActivity(), spannableString, topicLinkParser);
        EmojiconHandler.addEmojis(fragment.getActivity(), spannableString, (int) holder.mContent.contentView.getTextSize(), 1, (int) holder.mContent.contentView.getTextSize());
        holder.mContent.contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        // The comment text shares expandedStates with the other rows and is keyed by this
        // position.
        holder.mContent.setTextWithState(spannableString, expandedStates, position);
        holder.mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView buttonView, boolean isExpanded) {
                if (isExpanded) {
                    buttonView.setText("收起");
                } else {
                    buttonView.setText("查看全文");
                }
            }
        });
        holder.mCommentScore.setText("打分:" + c.getScore() + "分");
        // ctime is in seconds, and these rows keep the seconds in the time format.
        holder.mTime.setText(
                FormatUtils.formatMillis(c.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss")
                        .replace(currentYear + "-", "")
        );
        holder.bindImages(holder, c);
        // A tap anywhere on the item opens SpotCommentDetailFragment with the whole model under
        // "data".
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putSerializable("data", c);
                ActivityLauncher.startFragment(fragment, SpotCommentDetailFragment.class, b);
            }
        });
        final Spot spot = c.spot;
        // Without a spot the method ends here, and the rating, name, location, type and state
        // views keep whatever they showed before.
        if (spot == null) {
            return;
        }
        c.spot = spot;
        holder.mPlugTypeImage.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getActivity(), spot));
        holder.mRating.setRating(spot.getScore());
        holder.mPlugName.setText(spot.getName());

        // City codes are six digits: province = first two + "0000", city = first four + "00".
        if (null != cityMap && null != spot.getCityCode() && spot.getCityCode().length() == 6) {
            // For example, code 123456 looks up 120000 for the province and 123400 for the city,
            // shown as the two names separated by a space. If either entry is missing, the
            // location text is left as it was.
            String cityCode = spot.getCityCode();
            String provinceCode = cityCode.substring(0, 2) + "0000";
            String cityCode1 = cityCode.substring(0, 4) + "00";
            if (cityMap.get(provinceCode) != null && cityMap.get(cityCode1) != null) {
                holder.mLocation.setText(cityMap.get(provinceCode).getName() + " " + cityMap.get(cityCode1).getName());
            }
        }

        holder.mPlugType.setText(SpotUtils.getSpotTypeName(spot));
        holder.mOperatorType.setText(SpotUtils.getOperateTypeName(spot));
        holder.mPlugState.setText(SpotUtils.getQuantityText(spot));
        // A service code of 0 shows the inner-service icon even when the status is -9999.
        // Otherwise a status of -9999 shows the maintenance icon, and any other combination hides
        // the icon.
        boolean isServiceCharge = spot.getServiceCode() == 0;
        if (isServiceCharge || -9999 == spot.getStatus()) {
            holder.mPlugStateIcon.setImageResource(isServiceCharge ? R.drawable.ic_charger_detail_innerservice
                    : R.drawable.ic_charger_detail_maintain);
            holder.mPlugStateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mPlugStateIcon.setVisibility(View.GONE);
        }
    }

    private void bindQuestion(final QuestionHolder holder, final SocialModel c, int position) {

        // Only the question text is shown. The comment, verify and content sections are hidden,
        // and photos appear only if bindImages finds images.
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mVerifyLayout.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        holder.mQuestionContent.setVisibility(View.VISIBLE);


        // The first two characters are replaced by the question icon.
        String s = "占位  " + c.getContent();
        // The prefix is added before parsing, so the parser and the spannable work on the same
        // text and the icon span from 0 to 2 covers the two prefix characters.
        TopicLinkParser topicLinkParser = new TopicLinkParser(s.toString());
        SpannableString spannableString = new SpannableString(topicLinkParser.convertLinks());
        CenteredImageSpan imageSpan = new CenteredImageSpan(fragment.getActivity(), R.drawable.ic_btn_ask, 1);
        // The two spaces after the prefix stay as plain text, leaving a gap between the icon and
        // the content.
        spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Topic links go on before emojis, as in bindComment.
        MainPageUtils.applyTopicLinks(activity, spannableString, topicLinkParser);
        EmojiconHandler.addEmojis(activity, spannableString, (int) holder.mQuestionContent.contentView.getTextSize(), 1, (int) holder.mQuestionContent.contentView.getTextSize());

        holder.mQuestionContent.contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        holder.mQuestionContent.setTextWithState(spannableString, expandedStates, position);
        holder.mQuestionContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView buttonView, boolean isExpanded) {
                if (isExpanded) {
                    buttonView.setText("收起");
                } else {
                    buttonView.setText("查看全文");
                }
            }
        });
        holder.bindImages(holder, c);

        holder.mTime.setText(
                FormatUtils.formatMillis(c.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss")
                        .replace(currentYear + "-", "")
        );
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putSerializable("data", c);
                ActivityLauncher.startFragment(fragment, SpotCommentDetailFragment.class, b);
            }
        });
        // Without a spot the method stops here, so the spot views keep their earlier content.
        final Spot spot = c.spot;

        if (spot == null) {
            return;
        }
        c.spot = spot;

        holder.mPlugTypeImage.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getActivity(), spot));
        holder.mRating.setRating(spot.getScore());
        holder.mPlugName.setText(spot.getName());

        // Same six-digit split as in bindComment: the first two digits plus 0000 give the province
        // key, and the first four plus 00 give the city key.
        if (null != cityMap && null != spot.getCityCode() && spot.getCityCode().length() == 6) {
            String cityCode = spot.getCityCode();
            String provinceCode = cityCode.substring(0, 2) + "0000";
            String cityCode1 = cityCode.substring(0, 4) + "00";
            if (cityMap.get(provinceCode) != null && cityMap.get(cityCode1) != null) {
                holder.mLocation.setText(cityMap.get(provinceCode).getName() + " " + cityMap.get(cityCode1).getName());
            }
        }

        holder.mPlugType.setText(SpotUtils.getSpotTypeName(spot));
        holder.mOperatorType.setText(SpotUtils.getOperateTypeName(spot));
        holder.mPlugState.setText(SpotUtils.getQuantityText(spot));

        // Service code 0 takes priority and shows the inner-service icon whatever the status; a
        // status of -9999 on its own shows the maintenance icon.
        boolean isServiceCharge = spot.getServiceCode() == 0;
        if (isServiceCharge || -9999 == spot.getStatus()) {
            holder.mPlugStateIcon.setImageResource(isServiceCharge ? R.drawable.ic_charger_detail_innerservice
                    : R.drawable.ic_charger_detail_maintain);
            holder.mPlugStateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mPlugStateIcon.setVisibility(View.GONE);
        }

    }

    private void bindVerify(final VerifyHolder holder, final SocialModel c, int position) {
        // Only the verify section is shown; photos stay hidden because VerifyHolder has no
        // bindImages.
        holder.mQuestionContent.setVisibility(View.GONE);
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        holder.mVerifyLayout.setVisibility(View.VISIBLE);

        holder.mTime.setText(
                FormatUtils.formatMillis(c.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss")
                        .replace(currentYear + "-", "")
        );
        // Only a result of 1 counts as success; any other value shows the failure text with
        // selected set to false.
        int result = c.getVerificationResult();
        if (result == 1) {
            holder.mVerifyStatus.setText("充电成功");
            holder.mVerifyStatus.setSelected(true);
        } else {
            holder.mVerifyStatus.setText("充电失败");
            holder.mVerifyStatus.setSelected(false);
        }

        // The tap opens the same detail screen as comment and question rows.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putSerializable("data", c);
                ActivityLauncher.startFragment(fragment, SpotCommentDetailFragment.class, b);
            }
        });

        // The verify name text is set only after this check, so a verify row without a spot gets
        // no new text there.
        final Spot spot = c.spot;
        if (spot == null) {
            return;
        }
        c.spot = spot;

        // The content goes into mVerifyName as a single TextView with topic link spans, and
        // without emoji or expand handling.
        TopicLinkParser topicLinkParser = new TopicLinkParser(c.getContent());
        SpannableString spannableString = new SpannableString(topicLinkParser.convertLinks());
        MainPageUtils.applyTopicLinks(fragment.getActivity(), spannableString, topicLinkParser);
        holder.mVerifyName.setText(spannableString);
        holder.mVerifyName.setMovementMethod(LinkTouchMovementMethod.getInstance());

        holder.mRating.setRating(spot.getScore());
        holder.mPlugName.setText(spot.getName());

        // Same province and city lookup as in bindComment.
        if (null != cityMap && null != spot.getCityCode() && spot.getCityCode().length() == 6) {
            String cityCode = spot.getCityCode();
            String provinceCode = cityCode.substring(0, 2) + "0000";
            String cityCode1 = cityCode.substring(0, 4) + "00";
            if (cityMap.get(provinceCode) != null && cityMap.get(cityCode1) != null) {
                holder.mLocation.setText(cityMap.get(provinceCode).getName() + " " + cityMap.get(cityCode1).getName());
            }
        }

        holder.mPlugTypeImage.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getActivity(), spot));

        holder.mPlugType.setText(SpotUtils.getSpotTypeName(spot));
        holder.mOperatorType.setText(SpotUtils.getOperateTypeName(spot));
        holder.mPlugState.setText(SpotUtils.getQuantityText(spot));

        // As in the other spot rows, a service code of 0 wins over a status of -9999.
        boolean isServiceCharge = spot.getServiceCode() == 0;
        if (isServiceCharge || -9999 == spot.getStatus()) {
            holder.mPlugStateIcon.setImageResource(isServiceCharge ? R.drawable.ic_charger_detail_innerservice
                    : R.drawable.ic_charger_detail_maintain);
            holder.mPlugStateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mPlugStateIcon.setVisibility(View.GONE);
        }

    }

}
