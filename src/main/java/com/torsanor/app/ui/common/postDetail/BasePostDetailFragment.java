/*
 * Shows a post's detail page: a header with author, text, media, location and likes, followed by
 * its comment list, with liking, replying, deleting comments and admin actions. onCreate reads the
 * post, or only a topic id and type, from the arguments and asks the presenter for details.
 * showPostDetail then binds the header and requests comments, and showComments fills the adapter.
 * User actions go to the presenter, and its callbacks update the shared socialModel and the
 * adapter and set dataChanged. On back, a changed post is returned to the opener and broadcast
 * with event code 305; bus events with code 304 also change the post's state.
 */
package com.torsanor.app.ui.common.postDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.AdorableStatus;
import com.torsanor.app.bean.CommentInfo;
import com.torsanor.app.bean.SocialAction;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.SocialModelSummary;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.common.CommentUtils;
import com.torsanor.app.ui.charging.panel.comment.CommentDialogs;
import com.torsanor.app.ui.community.CommunityActionMenu;
import com.torsanor.app.ui.my.mainpage.DeleteDialog;
import com.torsanor.app.ui.my.mainpage.MainPageUtils;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.view.AddressInfoView;
import com.torsanor.app.ui.view.AdorableView;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.ui.view.VideoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.app.utils.VehicleMapLoader;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.pan.InputPanDialog;
import com.obvezo.appbase.pan.InputView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.text.ClickableMovementMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类，其他帖子详情要展示评论的都可以继承这个类
 * <p>
 * 包含了：评论列表、点赞、评论回复、评论删除、地址信息模块、管理模块
 */

public abstract class BasePostDetailFragment<V extends PostDetailView, T extends PostDetailPresenter<V>>
        extends BaseMvpFragment<V, T>
        implements PostDetailView<T>, View.OnClickListener, CommentAdapter.OnCommentClickListener {

    /**
     * Backing list handed to the adapter on creation; showComments later replaces the adapter's
     * data.
     */
    private List<SocialModel> commentList = new ArrayList<>();
    protected CommentAdapter commentAdapter;

    @Bind(R.id.brand_name)
    TextView mBrandName;

    @Bind(R.id.brand_name_layout)
    RelativeLayout mBrandNameLayout;

    @Bind(R.id.list)
    RecyclerView mListView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.image_top)
    ImageView mImageTop;

    @Bind(R.id.like)
    ImageView mLike;

    protected InputPanDialog commentPanel;
    /**
     * socialModel is the post being shown and is modified in place by every callback. replyTarget
     * is the comment being answered, or null when the next comment is top-level.
     */
    protected SocialModel socialModel, replyTarget;

    /**
     * Distance in pixels the list should scroll once the input panel opens; 0 means no scroll.
     */
    protected int pendingScrollOffset = 0;
    /**
     * Full display height read in onCreate, used to work out the visible height above the input
     * panel.
     */
    protected int screenHeight;

    protected View headerView;
    protected UserInfoView userInfoView;
    protected TextView contentView;
    protected GridView imageGridView;
    protected VideoView videoView;
    protected AddressInfoView addressInfoView;
    protected AdorableView adorableView;

    /**
     * Player manager passed to videoView; item changes are ignored.
     */
    private com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager videoPlayerListener = new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(
            new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {

                @Override
                public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData currentItem) {

                }

            });

    /**
     * Set by any like, comment, delete, author or bus action; onBackPressed only reports the post
     * back when this is true.
     */
    protected boolean dataChanged;

    /**
     * 从话题跳转进来，只有一个id
     */
    protected String topicModelId;
    /**
     * Defaults to 2 when the arguments lack it; overwritten from the loaded post in
     * showPostDetail.
     */
    protected int topicModelType;

    /**
     * Request code 10 matches the user page opened from the header icon; the user returned there
     * replaces the post's author.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 10:
                    AccountUser accountUser = (AccountUser) data.getSerializableExtra("user");
                    if (accountUser != null) {
                        socialModel.author = accountUser;
                        dataChanged = true;
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when the user is not logged in, after opening the login screen, so callers stop
     * on true.
     */
    protected boolean checkLogin() {
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(this, -1);
            return true;
        }
        return false;
    }

    /**
     * Opens as normal when a post came in the arguments and as loading when only a topic id is
     * known.
     */
    @Override
    protected PageStatus getInitialStatus() {
        return socialModel != null ? PageStatus.STATUS_NORMAL : PageStatus.STATUS_LOADING;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenHeight = point.y;
        // Uses the same "data" key that onBackPressed writes back.
        socialModel = (SocialModel) arguments.getSerializable("data");
        // A full post lets the page show at once, with a progress dialog while its details
        // refresh; otherwise the page stays in the loading state until showPostDetail.
        if (socialModel != null) {
            showDialog();
            presenter.loadPostDetail(socialModel.modelId, socialModel.modelType);
        } else {
            topicModelId = arguments.getString("topicModelId");
            topicModelType = arguments.getInt("topicModelType", 2);
            // 从话题跳转进来，需要先加载帖子信息
            presenter.loadPostDetail(topicModelId, topicModelType);
        }
    }

    @Override
    public void showPostDetail(SocialModel socialModel) {
        setStatus(PageStatus.STATUS_NORMAL);
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        // Keeps the old spot when the fresh copy lacks one, so location data passed in from the
        // list is not lost.
        if (socialModel.spot == null && this.socialModel != null && this.socialModel.spot != null) {
            socialModel.spot = this.socialModel.spot;
        }
        this.socialModel = socialModel;
        // Copies the ids so the error retry can reload even if socialModel is later used as the
        // fallback.
        topicModelId = this.socialModel.modelId;
        topicModelType = this.socialModel.modelType;
        bindPostHeader();
        presenter.loadComment(socialModel.modelId, socialModel.modelType);
    }

    @Override
    protected String getPageName() {
        return "帖子详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_detail;
    }

    @Override
    public void onDestroyView() {
        commentAdapter = null;
        headerView = null;
        mListView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        if (dataChanged) {
            Intent data = new Intent();
            data.putExtra("data", socialModel);
            getActivity().setResult(Activity.RESULT_OK, data);
            // 305: 帖子详情已变更
            BusProvider.getBus().post(new BaseEntity(305, socialModel));
        }
        return super.onBackPressed();
    }

    /**
     * Inflates the header only once and adds it to the adapter, so commentAdapter must already
     * exist; setupCommentList creates it before calling here.
     */
    protected void bindPostHeader() {
        if (headerView == null) {
            headerView = layoutInflater.inflate(R.layout.item_dynamic_detail, mListView, false);
            commentAdapter.setHeaderView(headerView);
            userInfoView = (UserInfoView) headerView.findViewById(R.id.user_info);
            contentView = (TextView) headerView.findViewById(R.id.content);
            imageGridView = (GridView) headerView.findViewById(R.id.image_grid);
            videoView = (VideoView) headerView.findViewById(R.id.video_view);
            addressInfoView = (AddressInfoView) headerView.findViewById(R.id.address_info);
            adorableView = (AdorableView) headerView.findViewById(R.id.adorab_layout);
            headerView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
        }

        if (socialModel.author != null) {
            userInfoView.setData(this, socialModel.author, true, socialModel.ctime);
        }

        // Listeners are set again on every bind so they act on the current socialModel.
        userInfoView.setMoreBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineModel timelineModel = new TimelineModel();
                timelineModel.modelData = socialModel;
                CommunityActionMenu actionMenu = new CommunityActionMenu(BasePostDetailFragment.this, timelineModel, false);
                actionMenu.showMenu();
            }
        });

        // Request code 10 ties this launch to the author update in onActivityResult.
        userInfoView.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", socialModel.author);
                bundle.putString("action", BasePostDetailFragment.class.getSimpleName());
                ActivityLauncher.startFragmentForResult(BasePostDetailFragment.this, UserPageFragment.class, bundle, 10);
            }
        });

        // Topic links are converted and styled first, then emoji spans are added at the content's
        // text size.
        TopicLinkParser topicLinkParser = new TopicLinkParser(socialModel.content);
        CharSequence build = topicLinkParser.convertLinks();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(build);
        MainPageUtils.applyTopicLinks(getActivity(), spannableStringBuilder, topicLinkParser);
        com.rockerhieu.emojicon.EmojiconHandler.addEmojis(getActivity(), spannableStringBuilder,
                (int) contentView.getTextSize(),
                1, (int) contentView.getTextSize());
        contentView.setText(spannableStringBuilder);
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the raw content rather than the styled text, so link and emoji spans are
                // not copied.
                CommentDialogs.copyToClipboard(getActivity(), socialModel.content);
                return true;
            }
        });
        // Needed so the clickable topic spans react to taps.
        contentView.setMovementMethod(ClickableMovementMethod.getInstance());

        MainPageUtils.setupImageGrid(BasePostDetailFragment.this, imageGridView, socialModel.images, false);
        videoView.setUrls(BasePostDetailFragment.this, videoPlayerListener, socialModel.videos);

        // Supplies an empty status with an empty user list so the reads below and the list updates
        // in onLikeChanged have an object to work on.
        if (socialModel.getAdorableStatus() == null) {
            AdorableStatus adorableStatus = new AdorableStatus();
            adorableStatus.adoredUserList = new ArrayList<>(0);
            socialModel.setAdorableStatus(adorableStatus);
        }
        addressInfoView.updateInfo(BasePostDetailFragment.this,
                socialModel.adorableStatus.adored,
                socialModel.cityCode,
                socialModel.cityCode);
        // The header's own comment and like buttons are hidden because this page uses the bottom
        // bar's input and like views.
        addressInfoView.mCommentButton.setVisibility(View.GONE);
        addressInfoView.mLikeButton.setVisibility(View.GONE);
        adorableView.bindData(this, socialModel);
        // Level 1 shows the liked image and level 0 the unliked one.
        mLike.setImageLevel(socialModel.getAdorableStatus().adored ? 1 : 0);
    }

    /**
     * Keeps the post's comment count and list in step with a newly published comment, creating
     * commentInfo and its list when absent.
     */
    private void addComment(SocialModel newComment) {
        if (socialModel.commentInfo == null) {
            socialModel.commentInfo = new CommentInfo();
        }
        socialModel.commentInfo.commentNumber++;
        if (socialModel.commentInfo.commentList == null) {
            socialModel.commentInfo.commentList = new ArrayList<>(1);
        }
        socialModel.commentInfo.commentList.add(newComment);
    }

    /**
     * Relies on commentInfo already existing, as it does once showComments or addComment has run.
     */
    private void removeComment(SocialModel comment) {
        socialModel.commentInfo.commentNumber--;
        List<SocialModel> commentList = socialModel.commentInfo.commentList;
        if (commentList != null) {
            commentList.remove(comment);
        }
    }

    @com.squareup.otto.Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
        // 304: 社交操作事件
        if (event.getCode() == 304) {
            handleAction((SocialAction) event.getData());
        }
    }

    /**
     * Every action marks the post as changed, including codes that match no case below.
     */
    private void handleAction(SocialAction action) {
        dataChanged = true;
        switch (action.action) {
            case 8:
                // RESULT_FIRST_USER tells the opener that the post was deleted.
                getActivity().setResult(Activity.RESULT_FIRST_USER);
                getActivity().finish();
                break;
            case 6:
                // 6 and 7 set and clear the favorite flag; 4 and 5 set the author's follow state
                // to 1 or 0.
                socialModel.favoriteStatus.setFavorite(true);
                break;
            case 7:
                socialModel.favoriteStatus.setFavorite(false);
                break;
            case 4:
                socialModel.author.setIsFollow(1);
                break;
            case 5:
                socialModel.author.setIsFollow(0);
                break;
            case 9: // 隐藏帖子
                socialModel.adminStatus.hide = true;
                break;
            case 10: // 显示帖子
                socialModel.adminStatus.hide = false;
                break;
        }
    }

    @Override
    @OnClick({R.id.image_top, R.id.input_comment, R.id.like})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_top:
                mListView.scrollToPosition(0);
                break;
            case R.id.input_comment:
                if (checkLogin()) {
                    return;
                }
                // Clearing replyTarget makes onCommentPublished append the result as a top-level
                // comment, and a zero offset means the list does not scroll.
                replyTarget = null;
                pendingScrollOffset = 0;
                commentPanel.show();
                commentPanel.setInputContent("");
                commentPanel.setInputHint("说点什么...");
                commentPanel.setInputListener(new InputView.SendListener() {
                    @Override
                    public void onSend(CharSequence content) {
                        // Top-level comments target the post itself with the post's model type.
                        sendComment(content, socialModel, socialModel.getModelType());
                    }
                });
                break;
            case R.id.like:
                if (checkLogin()) {
                    return;
                }
                showDialog();
                // Requests the opposite of the current like state; onLikeChanged applies the
                // result.
                presenter.likeComment(socialModel.modelId, !socialModel.adorableStatus.adored, socialModel.getModelType());
                break;
            case R.id.tv_load_more_failure:
                // Hides the adapter's load-end footer.
                commentAdapter.hideLoadEnd();
                break;
        }
    }

    @Override
    public void showCommentError(String error) {
        dismissDialog();
    }

    @Override
    public void showPublishError(String error) {
        dismissDialog();
        ToastUtils.showWarning(error);
    }

    @Override
    protected void initView(View view) {
        ActivityHelper.init(getActivity());
        UiHelper.setStatusBarLight(this, true);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull to refresh reloads only the comments, not the post header.
            @Override
            public void onRefresh() {
                presenter.loadComment(socialModel.modelId, socialModel.modelType);
            }
        });

        setupToolbar();
        // Any exception while reading the author's certified car brand, such as a missing author,
        // account or car, hides the whole brand row.
        try {
            mBrandName.setText(VehicleMapLoader.getBrand(socialModel.author.getAccountInfo().getCerCar().getId()).getName());
        } catch (Exception e) {
            mBrandNameLayout.setVisibility(View.GONE);
        }
        commentPanel = InputPanDialog.create(this, null);
        // Limits comment input to 200 characters.
        commentPanel.setMaxLength(200, false);
        commentPanel.setHeightChangeListener(new InputPanDialog.HeightChangeListener() {
            @Override
            public void onHeightChanged(int type, int height) {
                // 输入面板弹出后，把列表滚动到待回复的位置
                if (type == 1 || type == 2) {
                    if (pendingScrollOffset != 0) {
                        mListView.smoothScrollBy(0, pendingScrollOffset - (screenHeight - height));
                        pendingScrollOffset = 0;
                    }
                }
            }
        });

        setupCommentList();
        // The retry reloads the full post when one is held, otherwise it falls back to the topic
        // id and type.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                if (socialModel != null) {
                    presenter.loadPostDetail(socialModel.modelId, socialModel.modelType);
                } else {
                    presenter.loadPostDetail(topicModelId, topicModelType);
                }
            }
        });
    }

    /**
     * target is the post for a top-level comment or the comment being answered; the panel closes
     * before the request starts.
     */
    protected void sendComment(CharSequence content, SocialModel target, int targetType) {
        showDialog();
        commentPanel.dismiss();
        presenter.publishComment(target.modelId, content.toString(), targetType);
    }

    @Override
    public void showLoadError(String error) {
        dismissDialog();
        setStatus(PageStatus.STATUS_ERROR);
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        ToastUtils.showWarning(error);
    }

    @Override
    public void onCommentPublished(SocialModel newComment) {
        dismissDialog();
        dataChanged = true;
        addComment(newComment);
        if (replyTarget != null) {
            int index = 0;
            SocialModelSummary rawComment = replyTarget.getRawComment();
            // A raw comment means the target sits inside a thread: the top-level item whose id
            // matches the raw comment or the target's root gets the reply. For list [A, B, C] with
            // root B, the reply joins B's children and item 1 is refreshed. If no item matches,
            // index stays 0.
            if (rawComment != null) {
                List<SocialModel> items = commentAdapter.getData();
                int length = items.size();
                for (int i = 0; i < length; i++) {
                    SocialModel item = items.get(i);
                    if (item.modelId.equals(rawComment.modelId)
                            || (replyTarget.getRootComment() != null
                            && item.modelId.equals(replyTarget.getRootComment().modelId))) {
                        SocialModel.AppRelated appRelated = item.getAppRelated();
                        List<SocialModel> childComments = appRelated.getChildComments();
                        if (childComments == null) {
                            childComments = new ArrayList<>(1);
                            appRelated.setChildComments(childComments);
                        }
                        childComments.add(newComment);
                        index = i;
                        break;
                    }
                }
                commentAdapter.notifyItemChangedAt(index);
            } else {
                // Without a raw comment the target is a top-level item, so the reply joins its own
                // children and that item is refreshed.
                List<SocialModel> childComments = replyTarget.getAppRelated().getChildComments();
                if (childComments == null) {
                    childComments = new ArrayList<>(1);
                    replyTarget.getAppRelated().setChildComments(childComments);
                }
                childComments.add(newComment);
                index = commentAdapter.getData().indexOf(replyTarget);
                commentAdapter.notifyItemChangedAt(index);
            }
        } else {
            commentAdapter.addItem(newComment);
        }
    }

    @Override
    public void onCommentClick(SocialModel comment, SocialModel rawComment, int viewType,
                               int position, boolean isChildItem) {
        // Logged-out users are sent to the default login screen instead of replying.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }

        // When a raw comment is given it becomes the target instead of the tapped comment.
        if (rawComment != null) {
            comment = rawComment;
        }
        replyTarget = comment;
        // Tapping one's own comment offers deletion instead of a reply; only the first menu entry
        // deletes.
        if (App.getAccountUser().equals(comment.author)) {
            // 评论的是自己
            final SocialModel commentRef = comment;
            DeleteDialog.show(this, new com.orhanobut.dialogplus.OnItemClickListener() {
                @Override
                public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int position) {
                    if (position == 0) {
                        showDialog();
                        presenter.deleteComment(commentRef);
                        dialog.dismiss();
                    }
                }
            }, false);
            return;
        }
        // The viewType value is kept as the pending scroll offset that the panel height listener
        // in initView uses.
        pendingScrollOffset = viewType;
        commentPanel.show();
        commentPanel.setInputContent("");
        commentPanel.setInputHint("回复" + comment.getAuthor().getNickname() + ":");
        final SocialModel commentRef = comment;
        commentPanel.setInputListener(new InputView.SendListener() {
            @Override
            public void onSend(CharSequence content) {
                sendComment(content, commentRef, commentRef.getModelType());
            }
        });
    }

    @Override
    public void showComments(List<SocialModel> socialModelList) {
        dismissDialog();
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        commentAdapter.setData(CommentUtils.arrangeComments(socialModelList));
        if (socialModel.commentInfo == null) {
            socialModel.commentInfo = new CommentInfo();
        }
        socialModel.commentInfo.commentList = socialModelList;
        socialModel.commentInfo.commentNumber = socialModelList.size();
    }

    @Override
    public void onLikeChanged(boolean isLike) {
        dismissDialog();
        mLike.setImageLevel(isLike ? 1 : 0);
        // Adds the current user at the front of the liked list, or removes them, and changes
        // adoredNumber by one to match.
        socialModel.adorableStatus.adored = isLike;
        if (isLike) {
            socialModel.adorableStatus.adoredUserList.add(0, App.getAccountUser());
            socialModel.adorableStatus.adoredNumber++;
        } else {
            socialModel.adorableStatus.adoredUserList.remove(App.getAccountUser());
            socialModel.adorableStatus.adoredNumber--;
        }
        // adorableView is null until the header has been bound.
        if (adorableView != null) {
            adorableView.bindData(this, socialModel);
        }
        dataChanged = true;
    }

    @Override
    public void showLikeError(String error) {
        dismissDialog();
        ToastUtils.showWarning(error);
    }

    @Override
    public void showDeleteError(String error) {
        dismissDialog();
        ToastUtils.showWarning(error);
    }

    @Override
    public void onCommentDeleted(SocialModel comment) {
        dismissDialog();
        dataChanged = true;
        SocialModelSummary rootComment = comment.getRootComment();
        SocialModelSummary rawComment = comment.getRawComment();
        if (rootComment != null || rawComment != null) {
            if (rootComment == null) {
                rootComment = rawComment;
            }
            // If no item matches the root id, index stays 0 and the first item is refreshed.
            int index = 0;
            List<SocialModel> items = commentAdapter.getData();
            int length = items.size();
            for (int i = 0; i < length; i++) {
                SocialModel item = items.get(i);
                if (item.modelId.equals(rootComment.modelId)) {
                    item.getAppRelated().getChildComments().remove(comment);
                    index = i;
                    break;
                }
            }
            commentAdapter.notifyItemChangedAt(index);
        } else {
            commentAdapter.removeItem(comment);
        }
        removeComment(comment);
    }

    /**
     * The adapter must exist before bindPostHeader, which attaches the header to it; the header is
     * bound here only when the post arrived with the arguments.
     */
    private void setupCommentList() {

        commentAdapter = new CommentAdapter(this, commentList);
        commentAdapter.setOnCommentClickListener(this);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewHelper.showLoadMoreFooter(commentAdapter, mListView);
        commentAdapter.setEmptyEnable(true);
        View emptyView = RecyclerViewHelper
                .createEmptyView(layoutInflater, mListView, "快来发表你的评论吧", 0);
        emptyView.setBackgroundColor(0xffffffff);
        commentAdapter.setEmptyView(emptyView);
        mListView.setAdapter(commentAdapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button shows once the list has scrolled more than half the
                // screen height; on a 1920 px screen that is past 960 px.
                if (RecyclerViewHelper.getScrollOffset(recyclerView) > KeyboardUtils.getScreenHeight(getContext()) / 2) {
                    mImageTop.setVisibility(View.VISIBLE);
                } else {
                    mImageTop.setVisibility(View.GONE);
                }
            }
        });

        if (socialModel != null) {
            bindPostHeader();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // Back navigation goes through the activity's onBackPressed so a changed post is still
        // reported back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
    }
}
