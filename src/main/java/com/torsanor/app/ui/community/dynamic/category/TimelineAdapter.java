/*
 * Binds the community timeline list: each item type maps to a row layout through layoutIds, and
 * convert sends the row to the binder for articles, topics, banner strips or spot comments. Row
 * actions send community API requests on the io scheduler and apply the reply on the fragment's
 * handler. Likes and new comments change the models and the row before the server answers, and are
 * rolled back or marked failed if it refuses; follows and deletions wait for the answer. Holder
 * positions include header rows, so data access subtracts getHeaderCount while notifyItemChanged
 * takes the raw position. One InputPanDialog serves every row, and the tapped comment button's
 * screen bottom lets the panel's height listener report a scroll offset.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AdorableStatus;
import com.torsanor.app.bean.Banner;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.SocialModelSummary;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.panel.comment.CenteredImageSpan;
import com.torsanor.app.ui.charging.panel.comment.CommentDialogs;
import com.torsanor.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.torsanor.app.ui.community.CommunityActionMenu;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.ResendDialog;
import com.torsanor.app.ui.community.feed.FeedItem;
import com.torsanor.app.ui.community.post.PublishPost;
import com.torsanor.app.ui.community.post.UserInfoPresenterImpl;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.ui.my.mainpage.DeleteDialog;
import com.torsanor.app.ui.my.mainpage.MainPageUtils;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.ui.other.PhotoFragment;
import com.torsanor.app.ui.view.AddressInfoView;
import com.torsanor.app.ui.view.AdorableView;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.ui.view.VideoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.PaperStore;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.pan.InputPanDialog;
import com.obvezo.appbase.pan.InputView;
import com.obvezo.appbase.post.PostState;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.text.LinkMovementHelper;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class TimelineAdapter extends BaseRecyclerAdapter<TimelineModel> implements ListDividerDecoration.DividerProvider {

    /**
     * Host fragment: supplies the activity, the handler on which request results are delivered,
     * and addCallback, where each request's subscription is registered. The listener classes in
     * this package also read it.
     */
    final BaseFragment fragment;

    /**
     * Item type to row layout resource, filled once in the static block and given to the base
     * adapter; the type cases in convert must match these keys.
     */
    static SparseIntArray layoutIds = new SparseIntArray();

    protected int itemSpacing;

    private OnScrollOffsetListener scrollListener;

    private UserInfoView.OnSocialItemListener userInfoListener;

    /**
     * Screen y of the bottom of the last touched comment button, or 0 when none is pending. Touch
     * down and handleCommentAction set it; the input panel's height listener consumes it and
     * resets it.
     */
    private int commentButtonBottom = 0;

    private int screenHeight = 0;

    /**
     * The one comment input panel shared by all rows, limited to 200 characters in the
     * constructor.
     */
    private InputPanDialog inputPanel;

    /**
     * Input text left in the panel when it reports status 0, keyed by the modelId of the post or
     * comment it was opened for.
     */
    private Map<String, String> commentDrafts = new HashMap<String, String>();

    /**
     * modelId of the post or comment the input panel currently targets; handleCommentAction sets
     * it and it serves as the draft key.
     */
    private String targetModelId;

    /**
     * One video player manager shared by every article row's VideoView; its item-change callback
     * does nothing.
     */
    private VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoManager = new SingleVideoPlayerManager(
            new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {
                @Override
                public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData metaData) {
                }
            });

    public void setScrollListener(OnScrollOffsetListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setUserInfoListener(UserInfoView.OnSocialItemListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    static {
        layoutIds.put(2, R.layout.item_community_article);
        layoutIds.put(12, R.layout.item_community_plug_comment);
        layoutIds.put(10, R.layout.item_community_plug_comment);
        layoutIds.put(11, R.layout.item_community_plug_comment);
        layoutIds.put(13, R.layout.item_community_plug_comment);
        layoutIds.put(21, R.layout.item_community_topic);
        layoutIds.put(20, R.layout.item_community_topic);
        layoutIds.put(23, R.layout.item_community_topic);
        layoutIds.put(22, R.layout.item_community_topic);
        layoutIds.put(24, R.layout.item_community_topic_banners);
    }

    /**
     * Builds a horizontal list of recommended banners with nested scrolling off and a new
     * TopicBannerAdapter on each bind; a tap sends that banner's url and title to
     * DeepLinkNavigator.
     */
    private void bindBanners(final BaseViewHolder holder, TimelineModel item) {
        final List<Banner> banners = item.modelData.recommendBanners;
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.list);
        BaseRecyclerAdapter<Banner> adapter = new TopicBannerAdapter(banners);
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final Banner banner = banners.get(position);
                DeepLinkNavigator.handleUri(fragment.getActivity(), banner.url, banner.title);
            }
        });
    }

    /**
     * Binds an article row: user block, text with topic links and emoji, image grid, video, likes
     * and the failed-post state. The root, text, address bar and user block all share one click
     * handler.
     */
    private void bindArticle(final TimelineModel timeline, final BaseViewHolder holder) {
        bindUserInfo(timeline, holder);
        final SocialModel social = timeline.modelData;

        ExpandableTextView expandableTextView = (ExpandableTextView) holder.getView(R.id.expand_text_view);
        GridView grid = (GridView) holder.getView(R.id.image_grid);
        VideoView videoView = (VideoView) holder.getView(R.id.video_view);
        AdorableView adorableView = (AdorableView) holder.getView(R.id.adorab_layout);
        View adorableCommentLayout = holder.getView(R.id.adorable_comment_layout);
        UserInfoView userView = (UserInfoView) holder.getView(R.id.user_info);
        AddressInfoView addressInfo = (AddressInfoView) holder.getView(R.id.address_info);

        // The text is rebuilt from the parser's converted output, and both the link spans and the
        // emoji images go onto that copy, with emoji sized to the content view's text size.
        TopicLinkParser parser = new TopicLinkParser(social.content);
        SpannableStringBuilder content = new SpannableStringBuilder(parser.convertLinks());
        MainPageUtils.applyTopicLinks(fragment.getActivity(), content, parser);
        com.rockerhieu.emojicon.EmojiconHandler.addEmojis(fragment.getActivity(), content,
                (int) expandableTextView.contentView.getTextSize(), 1,
                (int) expandableTextView.contentView.getTextSize());
        // Expansion state is looked up in expandStates by holder position, so a recycled view
        // shows the expanded or collapsed state of the row it now holds.
        expandableTextView.setTextWithState(content, expandStates, holder.getPosition());
        // A long press copies the raw content, not the converted text with its spans.
        expandableTextView.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommentDialogs.copyToClipboard(fragment.getActivity(), social.content);
                return true;
            }
        });
        expandableTextView.contentView.setMovementMethod(LinkMovementHelper.getInstance());
        expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView action, boolean isExpanded) {
                if (isExpanded) {
                    action.setText("收起");
                } else {
                    action.setText("查看全文");
                }
            }
        });

        videoView.setUrls(fragment, videoManager, social.videos);

        if (social.images != null && social.images.size() > 0) {
            MainPageUtils.setupImageGrid(fragment, grid, social.images, false);
            grid.setVisibility(View.VISIBLE);
        } else {
            grid.setVisibility(View.GONE);
        }

        // Like avatars are shown only when there is at least one like; a null adorableStatus also
        // hides them here.
        if (social.adorableStatus != null && social.adorableStatus.adoredNumber > 0) {
            adorableView.bindData(fragment, social);
            adorableView.setVisibility(View.VISIBLE);
        } else {
            adorableView.setVisibility(View.GONE);
        }

        // adorableStatus and commentInfo are read here with no null check, so both must be set on
        // an article; the like-and-comment block hides only when both counts are zero or less.
        if (social.adorableStatus.adoredNumber <= 0 && social.commentInfo.commentNumber <= 0) {
            adorableCommentLayout.setVisibility(View.GONE);
        } else {
            adorableCommentLayout.setVisibility(View.VISIBLE);
        }

        // A failed post swaps the action button for the resend button; INVISIBLE keeps the
        // action's space in the layout so the header does not shift.
        if (timeline.postStatus == PostState.FAIL) {
            userView.mReSend.setVisibility(View.VISIBLE);
            userView.mAction.setVisibility(View.INVISIBLE);
            userView.mReSend.setOnClickListener(new ResendClickListener(this, timeline, holder));

        } else {
            userView.mReSend.setVisibility(View.GONE);
            userView.mAction.setVisibility(View.VISIBLE);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows that are still posting or have failed ignore taps, since only a published
                // post is opened; request code 12 routes the detail screen's result back to the
                // fragment.
                if (timeline.postStatus != PostState.SUCCESS) {
                    return;
                }
                Bundle args = new Bundle();
                args.putSerializable("data", social);
                ActivityLauncher.startFragmentForResult(fragment, PostDetailFragment.class, args, 12);
            }
        };

        holder.rootView.setOnClickListener(clickListener);
        expandableTextView.contentView.setOnClickListener(clickListener);
        addressInfo.setOnClickListener(clickListener);
        userView.setOnClickListener(clickListener);

    }

    /**
     * Binds a topic row: icon over a grey placeholder, follow button state, name, summary and
     * popularity; tapping the row opens the topic detail screen.
     */
    private void bindTopic(TimelineModel timeline, final BaseViewHolder holder) {
        final SocialModel social = timeline.modelData;

        holder.setOnChildClickListener(R.id.follow, new ViewHolderClickListener());

        ImageLoader.loadImageWithDrawable((ImageView) holder.getView(R.id.icon),
                new ColorDrawable(Color.parseColor("#e5e5e5")),
                social.iconUrl);

        holder.setImageResource(R.id.follow,
                social.follow ? R.drawable.bg_selector_unfollow_topic : R.drawable.bg_selector_follow_topic);

        holder.setText(R.id.title, social.name);

        holder.setText(R.id.desc, social.summary);

        // Only the number is colored: for popularity 128 the text is "128热度", length 5, so the
        // range 0 to 3 covers "128" and leaves the two-character suffix plain.
        String text = social.popularity + "热度";
        holder.setText(R.id.count,
                RecyclerViewHelper.createColoredText(context, text, 0, text.length() - 2, R.color.main_color_normal));

        holder.getView(R.id.follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isLoggedIn()) {
                    // Sends action 5 when already following and 4 otherwise; requestFollow then
                    // sets follow from the action the server echoes, not from this choice. Guests
                    // are sent to login instead.
                    if (social.follow) {
                        requestFollow(social, 5, holder.getPosition());
                    } else {
                        requestFollow(social, 4, holder.getPosition());
                    }

                } else {
                    DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle(2);
                arguments.putString("topicModelId", social.modelId);

                // A cached car brand, if present, adds its id to the arguments; without one only
                // the topic id is passed.
                VehicleBrand carBrand = (VehicleBrand) PaperStore.read(CacheKeys.carBrandKey);
                if (carBrand != null) {
                    arguments.putString("carBrandId", carBrand.getId());
                }

                ActivityLauncher.startFragment(fragment, TopicDetailFragment.class, arguments);
            }
        });
    }

    /**
     * Republishes a failed post. timeline must be a PublishPost, as it is cast before any request,
     * and position is the adapter position, used only to refresh the row.
     */
    void retryPost(final TimelineModel timeline, final int position) {
        final PublishPost post = (PublishPost) timeline;
        rx.Subscription subscription = UserInfoPresenterImpl.publish(post)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<CommunityApi.PublishResult>retryOnTimeout())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        timeline.postStatus = PostState.POSTING;
                        notifyItemChanged(position);
                    }
                })

                .subscribeOn(HandlerScheduler.create(fragment.getHandler()))
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new rx.functions.Action1<CommunityApi.PublishResult>() {
                    @Override
                    public void call(CommunityApi.PublishResult result) {
                        // On success the row's model is replaced by the server copy and a share
                        // runs for each share flag set on the post; on refusal or error the status
                        // returns to FAIL, which brings the resend button back.
                        if (result.isSuccess()) {
                            ToastUtils.showMessage("发送成功");
                            timeline.postStatus = PostState.SUCCESS;
                            timeline.modelData = result.data;
                            SocialShareDialog shareDialog = new SocialShareDialog(fragment);
                            shareDialog.setShareModel(new ShareModel(result.data, 0));
                            if (post.isShareMoments) {
                                shareDialog.shareToMoments();
                            }
                            if (post.isWeibo) {
                                shareDialog.shareToWeibo();
                            }
                        } else {
                            ToastUtils.showMessage("发送失败");
                            timeline.postStatus = PostState.FAIL;
                        }
                        notifyItemChanged(position);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showMessage("发送失败");
                        timeline.postStatus = PostState.FAIL;
                        notifyItemChanged(position);
                    }
                });
        fragment.addCallback(subscription);
    }

    /**
     * Row 0 starts expanded. The 10dp spacing is what getDividerSize returns.
     */
    public TimelineAdapter(BaseFragment fragment, List<TimelineModel> mDatas) {
        super(layoutIds, mDatas);
        // expandStates is initialised at its declaration, which Java runs before this constructor
        // body, so it exists here although it is declared further down.
        expandStates.append(0, true);
        this.fragment = fragment;
        itemSpacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);

        // Screen height is read once and used as the reference line when the input panel reports a
        // new height.
        screenHeight = KeyboardUtils.getScreenHeight(fragment.getActivity());
        inputPanel = InputPanDialog.create(fragment, null);
        inputPanel.setMaxLength(200, false);
        inputPanel.setHeightChangeListener(new InputPanDialog.HeightChangeListener() {
            @Override
            public void onHeightChanged(int status, int inputHeight) {
                // Status 0 saves the current input as the draft for the current target; statuses 1
                // and 2 report a scroll offset once per comment-button tap.
                if (status == 0) {
                    if (!TextUtils.isEmpty(targetModelId)) {
                        commentDrafts.put(targetModelId, inputPanel.getInputContent());
                    }

                } else if (status == 1 || status == 2) {

                    if (commentButtonBottom != 0) {
                        // Example: with screenHeight 1920 and inputHeight 800, bottomPadding is
                        // 1120, and a button bottom of 1500 gives offset 380.
                        int bottomPadding = screenHeight - inputHeight;
                        if (scrollListener != null) {
                            scrollListener.onOffsetChanged(commentButtonBottom - bottomPadding);
                        }
                        // Reset so later height changes report nothing until another comment
                        // button is touched.
                        commentButtonBottom = 0;
                    }
                }
            }
        });
    }

    /**
     * Binds one row. The divider is hidden only at adapter position 0. A type outside these cases
     * leaves the row unbound, so new keys in layoutIds need a case here too.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final TimelineModel item) {

        if (holder.getPosition() == 0) {
            holder.setVisible(R.id.divider, false);
        } else {
            holder.setVisible(R.id.divider, true);
        }

        switch (item.getItemType()) {
            case 2:
                bindArticle(item, holder);
                break;

            case 20:
            case 21:
            case 22:
            case 23:
                bindTopic(item, holder);
                break;

            case 24:
                bindBanners(holder, item);
                break;

            case 10:
            case 11:
            case 12:
            case 13:
                bindComment(item, holder);
                break;
        }
    }

    /**
     * Binds rows of item types 10 to 13: user block, the text for the model type, up to three
     * photos, the spot card and likes; taps open the spot comment detail screen with the model.
     */
    private void bindComment(TimelineModel item, BaseViewHolder holder) {
        bindUserInfo(item, holder);
        final SocialModel social = item.modelData;
        AdorableView adorableView = (AdorableView) holder.getView(R.id.adorab_layout);
        View adorableCommentLayout = holder.getView(R.id.adorable_comment_layout);
        ExpandableTextView tvCommentContent = (ExpandableTextView) holder.getView(R.id.comment_title);
        ExpandableTextView tvQuestionContent = (ExpandableTextView) holder.getView(R.id.question_content);

        bindCommentByType(fragment, holder, social, expandStates);
        bindCommentPhotos(holder, social.images, fragment);
        bindSpot(holder, social, fragment);
        adorableView.bindData(fragment, social);

        // As for articles, adorableStatus and commentInfo must be non-null, and the block hides
        // only when both counts are zero or less.
        if (social.adorableStatus.adoredNumber <= 0 && social.commentInfo.commentNumber <= 0) {
            adorableCommentLayout.setVisibility(View.GONE);
        } else {
            adorableCommentLayout.setVisibility(View.VISIBLE);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("data", social);
                ActivityLauncher.startFragment(fragment, SpotCommentDetailFragment.class, args);
            }
        };
        tvQuestionContent.contentView.setOnClickListener(clickListener);
        holder.rootView.setOnClickListener(clickListener);
        tvCommentContent.setOnClickListener(clickListener);
        tvCommentContent.contentView.setOnClickListener(clickListener);

    }

    /**
     * Shows a blocking progress dialog and sends the follow action. On success follow is set from
     * the action in the reply: 4 makes it true, 5 false, and other values leave it. Then the row
     * is redrawn. Refusals and errors close the dialog and show a toast without changing state.
     */
    private void requestFollow(final SocialModel social, int action, final int position) {
        final BaseDialog dialog = BaseDialog.create(fragment.getActivity());
        dialog.show();
        rx.Subscription subscription = ApiFactory.createCommunityApi()
                .doSocialAction(social.modelId, social.modelType, action)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<CommunityApi.ActionResult>retryOnTimeout())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult actionResult) {
                        dialog.dismiss();
                        if (actionResult.isSuccess()) {
                            int resultAction = actionResult.data.action;
                            if (resultAction == 4) {
                                social.follow = true;
                            } else if (resultAction == 5) {
                                social.follow = false;
                            }
                            notifyItemChanged(position);
                        } else {
                            ToastUtils.showMessage(actionResult.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showMessage("网络异常");
                    }
                });
        fragment.addCallback(subscription);
    }

    /**
     * When false, like and comment taps are ignored; every other tap still works.
     */
    private boolean interactive = true;

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Expanded or collapsed state per adapter position, shared by article text and the comment and
     * question texts.
     */
    private final SparseBooleanArray expandStates = new SparseBooleanArray();

    /**
     * Picks the layout by model type: 11 a scored comment, 12 a question with an icon, 13 a
     * verification record. Each case sets the visibility of all four blocks, so a recycled row
     * shows only its own; other types change nothing.
     */
    public void bindCommentByType(final Fragment fragment, final BaseViewHolder holder, final SocialModel social, SparseBooleanArray expandStates) {
        TextView tvScore = (TextView) holder.getView(R.id.comment_score);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.comment_layout);
        TextView tvVerifyTitle = (TextView) holder.getView(R.id.verify_name);
        TextView tvVerifyGurey = (TextView) holder.getView(R.id.verify_status);
        View verifyLayout = holder.getView(R.id.verify_layout);
        ExpandableTextView tvCommentTitle = (ExpandableTextView) holder.getView(R.id.comment_title);
        ExpandableTextView tvQuestionContent = (ExpandableTextView) holder.getView(R.id.question_content);

        switch (social.modelType) {
            case 11: {// 评论
                ll.setVisibility(View.VISIBLE);
                tvQuestionContent.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.GONE);
                tvCommentTitle.setVisibility(View.VISIBLE);

                float score = social.score;
                // A score of -1 shows the no-rating text; any other score is truncated, so 4.5
                // shows as 4.
                if (score == -1) {
                    tvScore.setVisibility(View.VISIBLE);
                    tvScore.setText("暂无评分");
                } else {
                    tvScore.setVisibility(View.VISIBLE);
                    tvScore.setText("打分:" + ((int) score) + "分");
                }

                TopicLinkParser question = new TopicLinkParser(social.content);
                SpannableString content = new SpannableString(question.convertLinks());
                MainPageUtils.applyTopicLinks(fragment.getActivity(), content, question);
                com.rockerhieu.emojicon.EmojiconHandler.addEmojis(fragment.getActivity(), content,
                        (int) tvCommentTitle.contentView.getTextSize(), 1,
                        (int) tvCommentTitle.contentView.getTextSize());
                tvCommentTitle.setTextWithState(content, this.expandStates, holder.getPosition());
                tvCommentTitle.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CommentDialogs.copyToClipboard(fragment.getActivity(), social.content);
                        return true;
                    }
                });

                tvCommentTitle.contentView.setMovementMethod(LinkMovementHelper.getInstance());
                tvCommentTitle.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, TextView action, boolean isExpanded) {
                        if (isExpanded) {
                            action.setText("收起");
                        } else {
                            action.setText("查看全文");
                        }
                    }
                });
                break;
            }
            case 12: {// 提问
                ll.setVisibility(View.GONE);
                tvQuestionContent.setVisibility(View.VISIBLE);
                verifyLayout.setVisibility(View.GONE);
                tvCommentTitle.setVisibility(View.GONE);

                // Two placeholder characters and two spaces go in front of the question; the image
                // span over characters 0 to 2 draws the ask icon in place of the placeholder, and
                // the spaces stay as a gap.
                SpannableString question = new SpannableString("占位  " + social.content);
                TopicLinkParser parser = new TopicLinkParser(question.toString());
                SpannableStringBuilder content = new SpannableStringBuilder(parser.convertLinks());
                content.setSpan(
                        new CenteredImageSpan(fragment.getActivity(), R.drawable.ic_btn_ask, 1),
                        0, 2,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                MainPageUtils.applyTopicLinks(fragment.getActivity(), content, parser);
                com.rockerhieu.emojicon.EmojiconHandler.addEmojis(fragment.getActivity(), content,
                        (int) tvQuestionContent.contentView.getTextSize(), 1,
                        (int) tvQuestionContent.contentView.getTextSize());
                tvQuestionContent.setTextWithState(content, this.expandStates, holder.getPosition());
                tvQuestionContent.contentView.setMovementMethod(LinkMovementHelper.getInstance());
                tvQuestionContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, TextView action, boolean isExpanded) {
                        if (isExpanded) {
                            action.setText("收起");
                        } else {
                            action.setText("查看全文");
                        }
                    }
                });


                break;
            }
            case 13: {// 充电记录
                ll.setVisibility(View.GONE);
                tvQuestionContent.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.VISIBLE);
                tvCommentTitle.setVisibility(View.GONE);

                tvVerifyTitle.setText(social.content);
                // verificationResult 1 selects the status view and appends the success tag; any
                // other value appends the failure tag.
                tvVerifyGurey.setSelected(social.verificationResult == 1);
                TopicLinkParser question = new TopicLinkParser(
                        String.format("%s %s", social.content,
                                social.verificationResult == 1 ? "[充电成功]"
                                        : "[充电失败]"));
                SpannableStringBuilder content = new SpannableStringBuilder(
                        question.convertLinks());
                MainPageUtils.applyTopicLinks(fragment.getActivity(), content, question);
                tvVerifyGurey.setText(content);
                tvVerifyGurey.setMovementMethod(LinkMovementHelper.getInstance());
                break;
            }
            default:
                break;
        }
    }

    /**
     * The like flag and button flip at once and the row redraws before the request is sent. The
     * count and user list change only when the server agrees, and the flag is restored if it does
     * not. Guests are sent to login with request code -1.
     */
    private void toggleAdore(TextView likeBtn, SocialModel model, int position) {
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(fragment, -1);
            return;
        }
        AdorableStatus adorableStatus = model.adorableStatus;
        if (adorableStatus.adored) {
            adorableStatus.adored = false;
            likeBtn.setSelected(adorableStatus.adored);
            notifyItemChanged(position);
            cancelAdore(likeBtn, model, position);
        } else {
            AnalyticsHelper.onEvent(context, "社区-动态流-喜欢");
            adorableStatus.adored = true;
            likeBtn.setSelected(adorableStatus.adored);
            notifyItemChanged(position);
            addAdore(likeBtn, model, position);
        }
    }

    /**
     * Undoes a like with action 3. Success lowers the count, removes the current user from the
     * like list and posts bus event 305 with the model; a refusal or error sets adored back to
     * true and redraws.
     */
    private void cancelAdore(final TextView likeBtn, final SocialModel model,
            final int position) {
        rx.Subscription subscription = ApiFactory.createCommunityApi()
                .doSocialAction(model.modelId, model.modelType, 3)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<CommunityApi.ActionResult>retryOnTimeout())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            model.adorableStatus.adored = false;
                            model.adorableStatus.adoredNumber -= 1;
                            if (model.adorableStatus.adoredUserList != null) {
                                model.adorableStatus.adoredUserList.remove(App.getAccountUser());
                            }
                            BusProvider.getBus().post(new BaseEntity(305, model));
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                            model.adorableStatus.adored = true;
                            likeBtn.setSelected(model.adorableStatus.adored);
                        }
                        notifyItemChanged(position);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        model.adorableStatus.adored = true;
                        likeBtn.setSelected(model.adorableStatus.adored);
                        notifyItemChanged(position);
                        ToastUtils.showMessage("网络异常");
                    }
                });
        fragment.addCallback(subscription);
    }

    /**
     * Fills the spot card only when the comment carries a spot; otherwise the card views are not
     * touched.
     */
    public void bindSpot(BaseViewHolder holder, SocialModel social, Fragment fragment) {
        ImageView ivTypeIcon = (ImageView) holder.getView(R.id.plug_type_image);
        TextView tvPlugName = (TextView) holder.getView(R.id.plug_name);
        TextView tvPlugType = (TextView) holder.getView(R.id.plug_type);
        TextView tvOperatorType = (TextView) holder.getView(R.id.operator_type);
        TextView tvPlugState = (TextView) holder.getView(R.id.plug_state);
        RelativeLayout rlPlug = (RelativeLayout) holder.getView(R.id.plug_layout);
        ImageView ivPlugState = (ImageView) holder.getView(R.id.plug_state_icon);

        if (social.spot != null) {
            final Spot spot = social.spot;

            tvPlugName.setText(spot.getName());
            ivTypeIcon.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getActivity(), spot));
            tvPlugType.setText(SpotUtils.getSpotTypeName(spot));
            tvOperatorType.setText(SpotUtils.getOperateTypeName(spot));
            tvPlugState.setText(SpotUtils.getQuantityText(spot));

            // Maintenance is checked first, so a spot under maintenance shows that icon even when
            // serviceCode is 0. serviceCode 0 alone shows the inner-service icon, and any other
            // case hides the icon.
            boolean inner = spot.getServiceCode() == 0;
            // -9999: spot under maintenance
            if (-9999 == spot.getStatus()) {
                ivPlugState.setImageResource(R.drawable.ic_charger_detail_maintain);
                ivPlugState.setVisibility(View.VISIBLE);

            } else if (inner) {
                ivPlugState.setImageResource(R.drawable.ic_charger_detail_innerservice);
                ivPlugState.setVisibility(View.VISIBLE);

            } else {
                ivPlugState.setVisibility(View.GONE);
            }

            // The click opens the spot on the map through the adapter's own fragment, not the
            // fragment parameter.
            rlPlug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.openSpotMapFromActivity(TimelineAdapter.this.fragment.getActivity(), spot.getId());
                }
            });
        }
    }

    /**
     * Shows at most three thumbnails; the container is cleared first because the row's views are
     * reused.
     */
    private void bindCommentPhotos(BaseViewHolder holder, final List<ImageURL> photos,
            final Fragment fragment) {
        LinearLayout llPhotos = (LinearLayout) holder.getView(R.id.comment_photos);
        if (photos != null && photos.size() != 0) {
            llPhotos.setVisibility(View.VISIBLE);
            llPhotos.removeAllViews();
            final int count = photos.size() > 3 ? 3 : photos.size();
            boolean more = photos.size() > 3;
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_comment_image, null);
                com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(fragment).load(photos.get(i).imageUrl);
                request.placeholder(R.drawable.ic_default_image);
                request.centerCrop();
                request.into((ImageView) view.findViewById(R.id.image));
                // With more than three photos the third thumbnail shows the total: for 5 photos
                // three are drawn and the third reads "5张".
                if (more && i == 2) {
                    TextView textView = (TextView) view.findViewById(R.id.image_size);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(photos.size() + "张");
                }
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets every non-empty URL, not only the shown thumbnails, plus
                        // the tapped index.
                        ArrayList<String> list = new ArrayList<String>();
                        for (ImageURL url : photos) {
                            String imageUrl = url.getImageUrl();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                list.add(imageUrl);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("urls", list);
                        bundle.putInt("position", position);
                        ActivityLauncher.startFragment(fragment, PhotoFragment.class, bundle);
                    }
                });
                llPhotos.addView(view);
            }
        } else {
            llPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the parts shared by article and comment rows: admin hidden marker, author block,
     * featured badge, address and like/comment bar, and the inline comment list.
     */
    private void bindUserInfo(final TimelineModel item, final BaseViewHolder holder) {
        final SocialModel social = item.modelData;
        UserInfoView userView = (UserInfoView) holder.getView(R.id.user_info);
        final AddressInfoView addressInfo = (AddressInfoView) holder.getView(R.id.address_info);
        RecyclerView commentList = (RecyclerView) holder.getView(R.id.comment_list);
        ImageView featureImage = (ImageView) holder.getView(R.id.feature);
        View hiddenLayout = holder.getView(R.id.hidden_layout);
        View hiddenTip = holder.getView(R.id.hidden);

        // The hidden marker is shown only to a signed-in admin, and only for posts whose
        // adminStatus.hide is set.
        if (App.getAccountUser() != null) {
            if (App.getAccountUser().getAccountInfo().isAdmin() && social.adminStatus.hide) {
                hiddenLayout.setVisibility(View.VISIBLE);
            } else {
                hiddenLayout.setVisibility(View.GONE);
            }

        } else {
            hiddenLayout.setVisibility(View.GONE);
        }

        hiddenTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommunityActionMenu(fragment, item).showDisplayDialog();
            }
        });

        userView.setData(fragment, social.author, true, social.ctime);
        UserInfoView.showUserFlags(social.author.getUserFlag(), userView.mUserBrandLayout,
                fragment.getActivity());
        userView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no userInfoListener every button here is ignored, including the profile and
                // message buttons that do not use it.
                if (userInfoListener == null) {
                    return;
                }
                switch (v.getId()) {

                    case R.id.icon:
                        AnalyticsHelper.onEvent(context, "社区-动态流-进入个人主页");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", social.author);
                        bundle.putString("action", BaseDynamicContentFragment.class.getSimpleName());
                        // Request code 13 routes the profile screen's result back to the fragment.
                        ActivityLauncher
                                .startFragmentForResult(fragment, UserPageFragment.class, bundle,
                                        13);
                        break;

                    case R.id.send_message:
                        if (!App.isLoggedIn()) {
                            DeepLinkNavigator
                                    .openLoginOrRegisterForResult(fragment, -1);
                            return;
                        }
                        AnalyticsHelper.onEvent(context, "社区-动态流-私信");
                        Bundle arguments = new Bundle();
                        UserChatSession chatData = new UserChatSession();
                        chatData.setTargetUser(social.author);
                        arguments.putSerializable("chatData", chatData);
                        ActivityLauncher.startFragment(fragment, ChatFragment.class, arguments);
                        break;

                    case R.id.share:
                        // Share is offered only for published posts; the listener gets the data
                        // index, not the adapter position.
                        if (item.postStatus == PostState.SUCCESS) {
                            userInfoListener.onItemAction(item.modelData, holder.getPosition() - getHeaderCount());
                        }
                        break;
                }
            }
        });

        if (social.adminStatus.featured) {
            featureImage.setVisibility(View.VISIBLE);
        } else {
            featureImage.setVisibility(View.INVISIBLE);
        }

        // Model types 11 to 13 take the city code from the spot, so they must carry one; other
        // types use the post's own city code.
        String address;
        if (social.modelType == 11
                || social.modelType == 12
                || social.modelType == 13) {
            address = social.spot.getCityCode();
        } else {
            address = social.cityCode;
        }

        addressInfo
                .updateInfo(fragment, social.adorableStatus.adored, address, address);
        // Records the button's screen bottom on touch down, before the click fires; returning
        // false lets the click still be delivered.
        addressInfo.mCommentButton
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Rect bottomRect = new Rect();
                                v.getGlobalVisibleRect(bottomRect);
                                commentButtonBottom = bottomRect.bottom;
                                break;
                        }
                        return false;
                    }
                });

        addressInfo.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.like_button:
                        if (!interactive) {
                            return;
                        }
                        if (item.postStatus == PostState.SUCCESS) {
                            AnalyticsHelper.onEvent(fragment.getActivity(), "点赞-最新");
                            toggleAdore(addressInfo.mLikeButton, social, holder.getPosition());
                        }
                        break;
                    case R.id.comment_button:
                        if (!interactive) {
                            return;
                        }
                        if (!App.isLoggedIn()) {
                            DeepLinkNavigator.openLoginOrRegisterForResult(fragment, -1);
                            return;
                        }
                        // viewType 2 makes handleCommentAction comment on the post itself;
                        // position carries the button's screen bottom and count the row's adapter
                        // position.
                        if (item.postStatus == PostState.SUCCESS) {
                            FeedItem feedItem = new FeedItem();
                            feedItem.viewType = 2;
                            feedItem.timeline = item;
                            feedItem.social = social;
                            feedItem.position = commentButtonBottom;
                            feedItem.count = holder.getPosition();
                            feedItem.flags = 0;
                            handleCommentAction(feedItem);
                        }
                        break;
                }
            }
        });

        // The inline list gets a new DynamicCommentAdapter on each bind when the count is above
        // zero; its replies are forwarded with this row's adapter position in count.
        if (social.commentInfo.commentNumber > 0) {
            commentList.setVisibility(View.VISIBLE);
            final DynamicCommentAdapter commentAdapter = new DynamicCommentAdapter(fragment.getActivity(),
                    social.commentInfo.commentList);
            commentAdapter.setReplyListener(new DynamicCommentAdapter.ReplyListener() {
                @Override
                public void onReply(FeedItem reply) {
                    FeedItem feedItem = new FeedItem();
                    feedItem.viewType = reply.viewType;
                    feedItem.timeline = item;
                    feedItem.social = reply.social;
                    feedItem.position = reply.position;
                    feedItem.count = holder.getPosition();
                    feedItem.flags = reply.flags;
                    handleCommentAction(feedItem);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    fragment.getActivity());
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            commentList.setLayoutManager(layoutManager);
            commentList.setNestedScrollingEnabled(false);
            commentList.setAdapter(commentAdapter);
        } else {
            commentList.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a comment, reply, delete or retry. FeedItem fields are reused: position is a screen
     * y, count the row's adapter position, flags the comment's index in the row's list, and
     * viewType 2 targets the post while 3 targets a tapped comment.
     */
    public void handleCommentAction(final FeedItem item) {
        // Taking the anchor from the item lets taps in the inline comment list set the scroll
        // anchor too.
        commentButtonBottom = item.position;
        final SocialModel comment = item.social;
        // 记录当前评论的目标ID
        targetModelId = comment.modelId;

        // A tapped comment written by the current user is never replied to: a sent one opens the
        // delete dialog, an unsent one the retry dialog, and the method returns. Comments by
        // others fall through to the reply panel.
        if (item.viewType == 3) {
            boolean isMineAction = comment.author.equals(App.getAccountUser());
            boolean isDone = item.social.getAppRelated()
                    .getPostStatus() == PostState.SUCCESS;

            if (isMineAction && isDone) {
                confirmDeleteComment(item.social, item.count);
                return;

            } else if (isMineAction && !isDone) {
                // A failed top-level comment is retried against the post; a failed reply is
                // retried against the comment it answered, rebuilt from rawComment.
                if (item.social.rawComment == null) {
                    showCommentRetryDialog(item.social, item.timeline.modelData, item.count,
                            item.flags);

                } else {
                    SocialModel target = new SocialModel();
                    target.modelId = item.social.rawComment.modelId;
                    target.modelType = item.social.rawComment.modelType;
                    showCommentRetryDialog(item.social, target, item.count,
                            item.flags);
                }
                return;
            }
        }

        // The panel always opens with empty input.
        inputPanel.setInputContent("");
        inputPanel.show();

        // Local comment shown in the list while sending; it is marked SUCCESS now and becomes FAIL
        // only if sendComment fails.
        final SocialModel draft = new SocialModel();
        draft.modelType = 3;
        draft.getAppRelated().setPostStatus(PostState.SUCCESS);
        draft.author = App.getAccountUser();

        final SocialModel target = new SocialModel();
        if (item.viewType == 2) {
            inputPanel.setInputHint("说点什么...");
            target.modelId = item.timeline.modelData.modelId;
            target.modelType = item.timeline.modelData.modelType;

        } else if (item.viewType == 3) {
            inputPanel.setInputHint("回复" + item.social.author.getNickname() + ":");
            draft.rawComment = new SocialModelSummary();
            draft.rawComment.author = item.social.author;
            draft.rawComment.modelId = item.social.modelId;
            draft.rawComment.modelType = item.social.modelType;

            target.modelId = draft.rawComment.modelId;
            target.modelType = draft.rawComment.modelType;
        }

        inputPanel.setInputListener(new InputView.SendListener() {
            @Override
            public void onSend(CharSequence content) {
                // Blank or whitespace-only input shows a prompt and keeps the panel open.
                if (TextUtils.isEmpty(content.toString().trim())) {
                    ToastUtils.showMessage("请输入评论内容");
                    return;
                }
                AnalyticsHelper.onEvent(context, "社区-动态流-评论");
                inputPanel.dismiss();
                draft.content = content.toString();
                // The draft is appended and the count raised before the request, so it appears at
                // once; count minus the header count is the data index, e.g. adapter position 3
                // with one header is item 2. A missing list is created first.
                int index = item.count - getHeaderCount();
                getItem(index).modelData.commentInfo.commentNumber += 1;
                if (getItem(index).modelData.commentInfo.commentList == null) {
                    getItem(index).modelData.commentInfo.commentList = new ArrayList<SocialModel>();
                }
                getItem(index).modelData.commentInfo.commentList.add(draft);
                notifyItemChanged(item.count);
                sendComment(draft, target, item.count);
            }
        });
    }

    /**
     * The second argument is passed on as the row's adapter position, which DeleteCommentCallback
     * uses to find and redraw the row.
     */
    private void confirmDeleteComment(SocialModel social, int innerIndex) {
        DeleteDialog
                .show(fragment, new DeleteCommentDialogListener(this, social, innerIndex), false);
    }

    /**
     * Dialog for a comment that failed to send: item 0 sends it again to target, item 1 removes it
     * by its list index innerIndex and lowers the count. fatherIndex is the row's adapter
     * position.
     */
    private void showCommentRetryDialog(final SocialModel social, final SocialModel target,
            final int fatherIndex, final int innerIndex) {
        ResendDialog.show(fragment, new com.orhanobut.dialogplus.OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                dialog.dismiss();
                if (position == 0) {
                    sendComment(social, target, fatherIndex);
                } else if (position == 1) {
                    getItem(fatherIndex - getHeaderCount()).modelData.commentInfo.commentList
                            .remove(innerIndex);
                    getItem(fatherIndex - getHeaderCount()).modelData.commentInfo.commentNumber -= 1;
                    notifyItemChanged(fatherIndex);
                }
            }
        }, "您的评论发送失败, 请点”再试一次“来重\n新发送此消息");
    }

    // 发送评论或者回复
    private void sendComment(final SocialModel social, SocialModel target, final int index) {
        // Sends content to target and updates social in place, so the object already in the row's
        // list becomes the server copy on success; index is the row's adapter position.
        final BaseDialog dialog = BaseDialog.create(fragment.getActivity());
        dialog.show();
        rx.Subscription subscription = ApiFactory.createCommunityApi()
                .publishComment(target.modelId, target.modelType, social.content)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<CommunityApi.PublishResult>retryOnTimeout())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new rx.functions.Action1<CommunityApi.PublishResult>() {
                    @Override
                    public void call(CommunityApi.PublishResult result) {
                        dialog.dismiss();
                        if (result.isSuccess()) {
                            ToastUtils.showMessage("发送成功");
                            // Server fields replace the draft's id, author, content and parent
                            // links; bus event 305 then carries the whole row's model.
                            social.modelId = result.data.modelId;
                            social.getAppRelated().setPostStatus(PostState.SUCCESS);
                            social.author = result.data.author;
                            social.content = result.data.content;
                            social.rawComment = result.data.rawComment;
                            social.rootComment = result.data.rootComment;
                            BusProvider.getBus().post(
                                    new BaseEntity(305,
                                            getItem(index - getHeaderCount()).modelData));
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                            // A failed send leaves the comment in the list marked FAIL, so tapping
                            // it later in handleCommentAction offers retry or removal.
                            social.getAppRelated().setPostStatus(PostState.FAIL);
                        }
                        notifyItemChanged(index);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showMessage("网络异常");
                        social.getAppRelated().setPostStatus(PostState.FAIL);
                        notifyItemChanged(index);
                    }
                });
        fragment.addCallback(subscription);
    }

    /**
     * Likes with action 2. Success raises the count, puts the current user first in the like list
     * (creating the list if missing) and posts bus event 305; a refusal or error sets adored back
     * to false and redraws.
     */
    private void addAdore(final TextView likeBtn, final SocialModel model, final int position) {
        rx.Subscription subscription = ApiFactory.createCommunityApi()
                .doSocialAction(model.modelId, model.modelType, 2)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<CommunityApi.ActionResult>retryOnTimeout())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            model.adorableStatus.adored = true;
                            model.adorableStatus.adoredNumber += 1;
                            if (model.adorableStatus.adoredUserList == null) {
                                model.adorableStatus.adoredUserList = new ArrayList<>();
                            }
                            model.adorableStatus.adoredUserList.add(0, App.getAccountUser());
                            BusProvider.getBus().post(new BaseEntity(305, model));
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                            model.adorableStatus.adored = false;
                            likeBtn.setSelected(model.adorableStatus.adored);
                        }
                        notifyItemChanged(position);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        model.adorableStatus.adored = false;
                        likeBtn.setSelected(model.adorableStatus.adored);
                        notifyItemChanged(position);
                        ToastUtils.showMessage("网络异常");
                    }
                });
        fragment.addCallback(subscription);
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Positions up to the header count get no spacing: with one header, positions 0 and 1 get
        // 0 and later rows get itemSpacing.
        if (position <= getHeaderCount()) {
            return 0;
        }
        return itemSpacing;
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return null;
    }

    /**
     * Receives the offset computed in the constructor's height listener when the input panel
     * reports status 1 or 2 after a comment button was touched.
     */
    public interface OnScrollOffsetListener {

        void onOffsetChanged(int offset);
    }

}
