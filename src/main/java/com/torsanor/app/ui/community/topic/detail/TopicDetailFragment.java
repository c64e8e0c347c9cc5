/*
 * Shows one community topic: a header with cover, title, popularity, summary, fans and pinned
 * posts, above a paged post list that can be filtered to elite posts. Arguments read in onCreate
 * fix the topic, the brand and whether the page is embedded. lazyLoad then requests the detail
 * once, and the TopicDetailView callbacks fill the header and lists. Event-bus notifications and
 * activity results patch single posts in place. Standalone, a scroll listener fades the toolbar in
 * over the header; embedded, the toolbar and post button are hidden and scrolling moves the main
 * activity's footer.
 */
package com.torsanor.app.ui.community.topic.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.FavoriteStatus;
import com.torsanor.app.bean.SocialAction;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.TopicActivityInfo;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.LazyFragment;
import com.torsanor.app.ui.BaseMvpFragment.PageStatus;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.torsanor.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.torsanor.app.ui.community.CommunityActionMenu;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.Refreshable;
import com.torsanor.app.ui.community.RecyclerViewTranslationScrollListener;
import com.torsanor.app.ui.community.SendPostDialog;
import com.torsanor.app.ui.community.dynamic.category.TimelineAdapter;
import com.torsanor.app.ui.community.post.PostFragment;
import com.torsanor.app.ui.community.post.PublishPost;
import com.torsanor.app.ui.community.topic.adapter.TopTopicAdapter;
import com.torsanor.app.ui.dialog.AlertDialogs;
import com.torsanor.app.ui.dialog.share.ShareActionListener;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.view.FansView;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.post.PostEvent;
import com.obvezo.appbase.post.PostState;
import com.obvezo.app.ActivityHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailFragment extends LazyFragment<TopicDetailView, TopicDetailPresenter>
        implements TopicDetailView, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        BaseRecyclerAdapter.OnLoadMoreListener, Refreshable {

    /**
     * Initial lists handed to the two adapters in initAdapters; later code reads and changes posts
     * through postAdapter.getData() and topPostAdapter.getData() rather than through these fields.
     */
    private List<TimelineModel> topPosts = new ArrayList<>();
    private List<TimelineModel> posts = new ArrayList<>();
    private TopicDetailAdapter postAdapter;
    private TopTopicAdapter topPostAdapter;

    private View backgroundView;
    private View emptyView;

    /**
     * Set by the first lazyLoad so the detail request goes out once per instance; pull-to-refresh
     * and error retry call the presenter directly instead.
     */
    private boolean dataLoaded = false;
    /**
     * resetPage sets this to 0 and addPosts increments it for every delivered batch. onLoadMore
     * sends the last item's timestamp instead of this value.
     */
    private int page = 1;
    private TextView toolbarTitle;
    private ImageView followIcon;
    private ImageView shareIcon;
    private ImageView showIcon;
    private ImageView coverImage;
    private TextView titleText;
    private TextView popularityText;
    private TextView summaryText;
    private TextView activityDetailText;
    private TextView activityStatusText;

    private SocialModel topic;
    private String topicId;
    private String carBrandId;
    /**
     * Toolbar top margin set in initViews; TopicScrollListener adds it when deciding whether the
     * header title has moved under the toolbar.
     */
    private int statusBarHeight;
    /**
     * Read from topicInDynamicFragment. When true, the toolbar and post button are hidden,
     * scrolling moves MainActivity's footer, and onNotify handles only removals and social
     * changes.
     */
    private boolean inDynamicFragment;
    private FansView fansView;
    private RecyclerView topPostList;
    /**
     * Read from topicNeedReturn. When true, tapping the detail link goes back instead of opening
     * TopicNewsDetailFragment; this page sets the same flag when it opens that page.
     */
    private boolean needReturn;
    private CheckBox showOnlyElite;

    @Bind(R.id.fab_topic_detail_post)
    ImageView mFabPost;
    @Bind(R.id.recycler_topic_detail_post)
    RecyclerView mPostRecycler;
    @Bind(R.id.refresh_topic_detail)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.tool_bar_topic_detail)
    Toolbar mToolbar;

    /**
     * Must run before createHeaderView, which attaches topPostAdapter to the header's list and its
     * divider. Load-more starts enabled only if the initial list already holds a full page of 10.
     */
    private void initAdapters() {
        topPostAdapter = new TopTopicAdapter(this, topPosts);
        topPostAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A pinned post opens its detail with request code 2; onActivityResult writes the
                // returned model back into topPostAdapter.
                Bundle data = new Bundle();
                data.putSerializable("data", topPostAdapter.getData()
                        .get(position).modelData);
                ActivityLauncher.startFragmentForResult(TopicDetailFragment.this, PostDetailFragment
                        .class, data, 2);
            }
        });
        postAdapter = new TopicDetailAdapter(this, posts);
        postAdapter.setLoadMoreEnable(posts.size() >= 10);
        postAdapter.setOnLoadMoreListener(this);
        postAdapter.setEmptyEnable(true);
    }

    /**
     * Runs from onCreate, so these fields are set before initViews and lazyLoad use them. The keys
     * match those written by newInstance.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        topicId = arguments.getString("topicModelId");
        carBrandId = arguments.getString("carBrandId");
        inDynamicFragment = arguments.getBoolean("topicInDynamicFragment", false);
        categoryName = arguments.getString("data", "");
        needReturn = arguments.getBoolean("topicNeedReturn", false);
    }

    /**
     * Keeps references to the header views for showTopicDetail and TopicScrollListener. The
     * pinned-post list has auto-measure on and nested scrolling off, so it lays out at full height
     * inside the outer list instead of scrolling on its own.
     */
    private View createHeaderView() {
        View header = layoutInflater.inflate(R.layout.item_header_topic_detail, mPostRecycler, false);
        coverImage = (ImageView) header.findViewById(R.id.img_topic_detail_icon);
        titleText = (TextView) header.findViewById(R.id.title);
        popularityText = (TextView) header.findViewById(R.id.popularity);
        summaryText = (TextView) header.findViewById(R.id.topic_summary);
        activityDetailText = (TextView) header.findViewById(R.id.tv_topic_news_activity_detail);
        activityStatusText = (TextView) header.findViewById(R.id.tv_topic_news_activity_status);
        activityDetailText.setOnClickListener(this);
        followIcon = (ImageView) header.findViewById(R.id.follow);
        followIcon.setOnClickListener(this);
        fansView = (FansView) header.findViewById(R.id.fans);

        topPostList = (RecyclerView) header.findViewById(R.id.top_post_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        topPostList.setLayoutManager(linearLayoutManager);
        topPostList.addItemDecoration(new ListDividerDecoration(topPostAdapter));
        topPostList.setNestedScrollingEnabled(false);
        topPostList.setAdapter(topPostAdapter);

        // Toggling the box reloads the list from the start through onCheckedChanged.
        showOnlyElite = (CheckBox) header.findViewById(R.id.show_only_elite);
        showOnlyElite.setOnCheckedChangeListener(this);

        return header;
    }

    /**
     * Removes the first post whose timelineId equals modelId; an id not found leaves the list
     * unchanged. It matches on timelineId, whereas removePostByAction matches on
     * modelData.modelId.
     */
    private void removePostById(String modelId) {
        List<TimelineModel> data = postAdapter.getData();

        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            String timelineId = postAdapter.getItem(i).timelineId;
            if (timelineId != null && timelineId.equals(modelId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            postAdapter.removeAt(index);
        }
    }

    /**
     * Builds the page once the view exists. initAdapters comes first because the header,
     * decorations and empty view all attach to the adapters. The toolbar and scroll listeners then
     * differ by inDynamicFragment.
     */
    private void initViews() {
        initAdapters();
        mPostRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mPostRecycler.addItemDecoration(new ListDividerDecoration(postAdapter));

        View headerView = createHeaderView();
        postAdapter.setHeaderView(headerView);

        // Standalone, the empty view invites joining the topic with the post button drawable;
        // embedded, it only says there is no related content. Both report clicks to this fragment,
        // whose onClick opens the publish dialog for R.id.layout_empty.
        if (!inDynamicFragment) {
            emptyView = RecyclerViewHelper.createEmptyView(layoutInflater, mPostRecycler, "点" +
                    "此参与话题", R.drawable.bg_selector_post);
        } else {
            emptyView = RecyclerViewHelper.createEmptyView(layoutInflater, mPostRecycler, "暂无相关内容", R.drawable.ic_topic_empty);
        }
        emptyView.setOnClickListener(this);
        postAdapter.setEmptyView(emptyView);
        RecyclerViewHelper.showLoadMoreFooter(postAdapter, mPostRecycler);
        // The action button in a post's author row opens a CommunityActionMenu for the post at
        // that adapter position.
        postAdapter.setUserInfoListener(new UserInfoView.OnSocialItemListener() {
            @Override
            public void onItemAction(SocialModel socialModel, int position) {
                TimelineModel timelineModel = postAdapter.getItem(position);
                CommunityActionMenu menu = new CommunityActionMenu(TopicDetailFragment.this,
                        timelineModel, true);
                menu.showMenu();
            }
        });
        mPostRecycler.setAdapter(postAdapter);
        // Offsets the adapter reports are applied as a smooth vertical scroll of the post list.
        postAdapter.setScrollListener(new TimelineAdapter.OnScrollOffsetListener() {
            @Override
            public void onOffsetChanged(int offset) {
                mPostRecycler.smoothScrollBy(0, offset);
            }
        });


        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setProgressViewEndTarget(false, KeyboardUtils.dpToPx(getContext(), 120.0F));
        // Pull-to-refresh resets the page counter and reloads the detail with page size 10,
        // keeping the current elite filter.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetPage();
                presenter.loadTopicDetail(carBrandId, topicId, 10, showOnlyElite.isChecked());
            }
        });
        // The status bar view and toolbar start transparent over the header cover;
        // TopicScrollListener fades both to white.
        backgroundView = getStatusBarView();
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        getLoadingView().setVisibility(View.GONE);
        setToolbarOverlay(true);
        // Because the toolbar overlays the content, its top margin is set to the status bar height
        // so it sits below the status bar.
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
        this.statusBarHeight = statusBarHeight;
        mToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
        // getPageName returns an empty string, so the title has no text until showTopicDetail sets
        // it. It starts invisible and TopicScrollListener reveals it.
        toolbarTitle = UiHelper.addTitleView(getActivity(), mToolbar, getPageName());
        toolbarTitle.setMaxEms(10);
        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls to the top only when more than 6 posts are loaded.
                if (mPostRecycler != null && postAdapter != null && postAdapter
                        .getData().size() > 6) {
                    mPostRecycler.smoothScrollToPosition(0);
                }
            }
        });
        toolbarTitle.setVisibility(View.INVISIBLE);
        if (!inDynamicFragment) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            // The share and show-again icons are added at the toolbar's end. TopicScrollListener
            // swaps their images, which is why it is registered only in this branch, where they
            // exist.
            View actionView = layoutInflater.inflate(R.layout.header_topic_detail, mToolbar, false);
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) actionView
                    .getLayoutParams();
            params.gravity = Gravity.END;
            mToolbar.addView(actionView);

            shareIcon = (ImageView) actionView.findViewById(R.id.img_topic_detail_share);
            shareIcon.setOnClickListener(this);
            showIcon = (ImageView) actionView.findViewById(R.id.img_topic_detail_show);
            showIcon.setOnClickListener(this);

            mPostRecycler.addOnScrollListener(new TopicScrollListener());
        } else {
            mToolbar.setVisibility(View.GONE);
            mFabPost.setVisibility(View.GONE);
        }
        // Embedded, the list slides MainActivity's footer away; a footer not yet laid out
        // reports 0, so it is measured by hand.
        if (inDynamicFragment && getActivity() instanceof MainActivity) {
            View navigationView = ((MainActivity) getActivity()).getFooter();
            int navigationH = navigationView.getHeight();
            if (navigationH == 0) {
                KeyboardUtils.measureView(navigationView);
                navigationH = navigationView.getMeasuredHeight();
            }
            RecyclerViewTranslationScrollListener scrollListener = new RecyclerViewTranslationScrollListener();
            scrollListener.addBottomItem(new RecyclerViewTranslationScrollListener.TranslateItem(
                    navigationView, 0, 2, navigationH, 300));
            mPostRecycler.addOnScrollListener(scrollListener);
        }
        // Retrying from the error page shows the loading state and repeats the detail request with
        // the current elite filter.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                presenter.loadTopicDetail(carBrandId, topicId, 10, showOnlyElite.isChecked());
            }
        });
    }

    /**
     * Fades the toolbar in while scrolling and toggles the post button.
     */
    private class TopicScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Alpha from the previous scroll event. Dark icons are set only on the step from 0 to a
         * positive value, so the images are not reset on every scroll.
         */
        private int alpha;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // With no posts the button is hidden. Otherwise scrolling up (dy < 0) fades it in and
            // scrolling down fades it out, each only when its shown state actually changes.
            if (postAdapter.getData().size() == 0) {
                mFabPost.setVisibility(View.GONE);
            } else if (dy < 0 && !mFabPost.isShown()) {
                mFabPost.setVisibility(View.VISIBLE);
                mFabPost.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
            } else if (dy > 0 && mFabPost.isShown()) {
                mFabPost.setVisibility(View.GONE);
                mFabPost.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
            }
            // Alpha follows the scroll distance relative to the toolbar height: with a 112 px
            // toolbar, an offset of 56 gives 56 / 112 * 255 = 127, any offset of 112 or more
            // clamps to 255, and negative values clamp to 0.
            int scrollOffset = RecyclerViewHelper.getScrollOffset(mPostRecycler);
            float height = mToolbar.getHeight();
            int alpha = (int) ((float) scrollOffset / height * 255);
            if (alpha > 255) {
                alpha = 255;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            // At 0 the bars are transparent and the white icons return. At 255 the status bar
            // background becomes solid white and setStatusBarLight gets true; values in between
            // tint it partly.
            if (alpha == 0) {
                UiHelper.setStatusBarLight(TopicDetailFragment.this, false);
                backgroundView.setBackgroundColor(Color.TRANSPARENT);
                mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
                shareIcon.setImageResource(R.drawable.ic_share_white);
                showIcon.setImageResource(R.drawable.ic_show_white);
            } else {
                if (alpha == 255) {
                    backgroundView.setBackgroundColor(Color.WHITE);
                    UiHelper.setStatusBarLight(TopicDetailFragment.this, true);
                } else {
                    backgroundView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                }
                if (this.alpha == 0) {
                    mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
                    shareIcon.setImageResource(R.drawable.ic_share_normal);
                    showIcon.setImageResource(R.drawable.ic_show_gray);
                }
            }
            mToolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            // The toolbar title replaces the header title once the header title's scrolled top
            // reaches the point where the text would sit vertically centred in the toolbar below
            // the status bar.
            if ((titleText.getTop() - scrollOffset) <= (statusBarHeight + (height - toolbarTitle.getTextSize()) / 2)) {
                toolbarTitle.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.INVISIBLE);
            } else {
                toolbarTitle.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
            // Stored after all checks above, so the next event compares against this frame's
            // value.
            this.alpha = alpha;
        }
    }

    /**
     * Logged-out users are sent to login with request code 1, and onActivityResult reopens this
     * dialog on success. Type 0 opens the editor as type 1 and type 1 as type 2; other types do
     * nothing.
     */
    private void showPublishDialog() {
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(this, 1);
            return;
        }
        SendPostDialog sendPostDialog = new SendPostDialog(getActivity(), new SendPostDialog
                .OnPostTypeSelectedListener() {

            @Override
            public void onTypeSelected(Dialog dialog, int type) {
                switch (type) {
                case 0:
                    openPostEditor(1);
                    break;
                case 1:
                    openPostEditor(2);
                    break;
                }
            }
        });
        sendPostDialog.show();
    }

    /**
     * The brand is sent as a VehicleBrand holding only the id. topic is whatever showTopicDetail
     * last stored, and it is null before the first detail arrives.
     */
    private void openPostEditor(int editType) {
        Bundle bundle = new Bundle();
        VehicleBrand brand = new VehicleBrand();
        brand.setId(carBrandId);
        bundle.putSerializable("carBrand", brand);
        bundle.putInt("postType", editType);
        bundle.putSerializable("topic", topic);
        ActivityLauncher.startFragment(this, PostFragment.class, bundle);
    }

    /**
     * Returns -1 when no item has the model's id. Items without a modelData.modelId (a post still
     * being sent) are skipped.
     */
    private int findModelIndex(List<TimelineModel> timeline, SocialModel newModel) {
        int i = -1;

        for (int j = 0, size = timeline.size(); j < size; j++) {
            TimelineModel timelineModel = timeline.get(j);
            String id = timelineModel.modelData.modelId;
            if (id != null && id.equals(newModel.modelId)) {
                i = j;
                break;
            }
        }
        return i;
    }

    /**
     * Setting 0 here and incrementing in addPosts leaves page at 1 once the first batch of a
     * reload is shown.
     */
    private void resetPage() {
        page = 0;
    }

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * Only RESULT_OK results are handled. Codes 12 and 2 write an edited post back into the main
     * or pinned list, 1 reopens the publish dialog after login, and 13 turns a returned user's
     * follow flag into a follow action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // Replaces the matching post's model and redraws that row; a post that is not in the
            // list is ignored.
            case 12:
                if (data != null) {
                    SocialModel model = (SocialModel) data.getSerializableExtra("data");
                    int index = findModelIndex(postAdapter.getData(), model);
                    if (index == -1) {
                        break;
                    }
                    postAdapter.getData().get(index).setModelData(model);
                    postAdapter.notifyItemChangedAt(index);
                }
                break;
            case 1:
                showPublishDialog();
                break;
            // The pinned post's data is replaced, but no item-change notification is sent for this
            // list.
            case 2:
                if (data != null) {
                    SocialModel model = (SocialModel) data.getSerializableExtra("data");
                    int index = findModelIndex(topPostAdapter.getData(), model);
                    if (index == -1) {
                        break;
                    }
                    topPostAdapter.getData().get(index).setModelData(model);
                }
                break;
            case 13:
                if (data != null) {
                    AccountUser user = (AccountUser) data.getSerializableExtra("user");
                    SocialAction action = new SocialAction();
                    action.modelId = user.getId();
                    // isFollow 1 maps to action 4 and any other value to 5, the codes
                    // updateAuthorFollow reads as follow and unfollow.
                    action.action = (user.getIsFollow() == 1) ? 4 : 5;
                    updateAuthorFollow(action);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A filter change starts over: the counter is reset and the refresh spinner shows until
        // the matching show or error callback stops it.
        resetPage();
        mRefreshLayout.setRefreshing(true);
        if (isChecked) {
            AnalyticsHelper.onEvent(getActivity(), "只看精华-话题主页");
            // This passes page, just set to 0, in the argument where onLoadMore passes the last
            // item's timestamp.
            presenter.loadEssencePosts(carBrandId, topicId, page, 10);
        } else {
            presenter.loadNormalPosts(carBrandId, topicId, page, 10);
        }
    }

    /**
     * ButterKnife binds this to the post button, and it is also set as the listener of the empty
     * view, follow icon, detail link and toolbar icons. Every branch first requires login and
     * otherwise opens the default login.
     */
    @OnClick(R.id.fab_topic_detail_post)
    @Override
    public void onClick(View v) {
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }
        switch (v.getId()) {
        case R.id.layout_empty:
        case R.id.fab_topic_detail_post:
            AnalyticsHelper.onEvent(getActivity(), "发帖-话题主页");
            showPublishDialog();
            break;
        case R.id.follow:
            // A progress dialog shows while the opposite of the current follow state is requested;
            // setFollowState or showFollowError dismisses it.
            showDialog();
            presenter.followTopic(topicId, !topic.follow);
            break;
        case R.id.img_topic_detail_share:
            SocialShareDialog dialog = new SocialShareDialog(this);
            dialog.setShareModel(new ShareModel(topic, 0));
            dialog.setActionListener(new ShareActionListener(){
                @Override
                public void onToggleFavorite() {
                    // A topic without a FavoriteStatus gets a new one here, so setCollectState
                    // later has an object to update.
                    FavoriteStatus favoriteStatus = topic.getFavoriteStatus();
                    if (favoriteStatus == null) {
                        favoriteStatus = new FavoriteStatus();
                        topic.setFavoriteStatus(favoriteStatus);
                    }
                    presenter.collectPost(topicId, topic.modelType, !favoriteStatus.isFavorite());
                }
            });
            dialog.showShareList();
            break;
        case R.id.img_topic_detail_show:
            // The confirm text says the topic's posts will show again under "all". Confirming
            // calls deleteTopic, and onTopicDeleted then hides this icon and clears the ignore
            // flag.
            AlertDialogs.showConfirm(getActivity(), "话题恢复显示", "\"" + topic.name + "\"的所有帖子将在\"全部\"分类里恢复显示。",
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.deleteTopic(topicId);
                        }
                    });
            break;
        case R.id.tv_topic_news_activity_detail:
            // With needReturn set, going back returns to the page that opened this one instead of
            // stacking another detail page.
            if (needReturn) {
                getActivity().onBackPressed();
                break;
            }
            // Bundle sized for the four values that follow.
            Bundle bundle = new Bundle(4);
            bundle.putString("topicModelId", topicId);
            bundle.putInt("topicModelType", topic.modelType);
            bundle.putString("carBrandId", carBrandId);
            bundle.putBoolean("topicNeedReturn", true);
            ActivityLauncher.startFragment(this, TopicNewsDetailFragment.class, bundle);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before any view work.
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        readArguments();
        // Only standalone pages mark themselves visible here; embedded pages depend on their host
        // for the hint. The override below also logs an analytics event when a category name is
        // present.
        if (!inDynamicFragment) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Both adapters are detached from their lists before super releases the views. Afterwards
        // postAdapter is null, which the posting branches of onNotify check for.
        postAdapter = null;
        topPostAdapter = null;
        mPostRecycler.setAdapter(null);
        topPostList.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(final TaggedEvent eventData) {
        super.onNotify(eventData);
        // Handling is posted to getHandler() rather than done inside the bus call. Embedded pages
        // handle only removals (303) and social changes (304); standalone pages also track
        // publishing (302).
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (inDynamicFragment) {
                    switch (eventData.getCode()) {
                    // post removed, identified by timeline id
                    case 303:
                        String modelId = (String) eventData.getData();
                        removePostById(modelId);
                        break;
                    // social state of a post or its author changed
                    case 304:
                        SocialAction socialAction = (SocialAction) eventData.getData();
                        handleSocialAction(socialAction);
                        break;
                    }
                    return;
                }
                switch (eventData.getCode()) {
                case 304:
                    SocialAction socialAction = (SocialAction) eventData.getData();
                    handleSocialAction(socialAction);
                    break;
                case 303:
                    String modelId = (String) eventData.getData();
                    removePostById(modelId);
                    break;
                // publishing progress of a new post
                case 302:
                    // A new post makes the post button and the elite filter row visible again if
                    // an empty first page had hidden them.
                    if (mFabPost.getVisibility() == View.GONE) {
                        mFabPost.setVisibility(View.VISIBLE);
                        ((ViewGroup) showOnlyElite.getParent()).setVisibility(View.VISIBLE);
                    }
                    PostEvent postEvent = (PostEvent) eventData.getData();
                    PublishPost publishPost = (PublishPost) postEvent.getTarget();

                    TimelineModel timelineModel;
                    switch (postEvent.getState()) {
                    // The outgoing post is inserted at the top and scrolled to. FAIL and SUCCESS
                    // later find this same object with indexOf.
                    case POSTING:
                        if (postAdapter != null && mPostRecycler != null && isViewCreated()) {
                            postAdapter.addItemAt(publishPost, 0);
                            mPostRecycler.smoothScrollToPosition(0);
                        }
                        break;
                    // A failed send marks the row as failed and redraws it; a post no longer in
                    // the list is skipped.
                    case FAIL:
                        if (postAdapter != null && mPostRecycler != null && isViewCreated()) {
                            List<TimelineModel> data = postAdapter.getData();
                            int index = data.indexOf(publishPost);
                            if (index == -1) {
                                break;
                            }
                            timelineModel = data.get(index);
                            timelineModel.postStatus = PostState.FAIL;
                            postAdapter.notifyItemChangedAt(index);
                        }
                        break;
                    case SUCCESS:
                        // The adapter may be gone by now, so data and index are derived with null
                        // checks. If the post is not found, only a failure message is shown.
                        CommunityApi.PublishResult result =
                                (CommunityApi.PublishResult) postEvent.getData();
                        List<TimelineModel> data = postAdapter == null ? null : postAdapter.getData();
                        int index = data == null ? -1 : data.indexOf(publishPost);
                        if (index == -1) {
                            if (!result.isSuccess()) {
                                ToastUtils.showMessage(result.getMessage());
                            }
                            break;
                        }
                        timelineModel = data.get(index);
                        // On success the row takes the server's model and the success state; on
                        // failure the message is shown and the row is marked failed.
                        if (result.isSuccess()) {
                            if (postAdapter != null && mPostRecycler != null && isViewCreated()) {
                                ToastUtils.showMessage("发送成功");
                                timelineModel.modelData = result.data;
                                timelineModel.postStatus = PostState.SUCCESS;
                            }
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                            if (postAdapter != null && mPostRecycler != null && isViewCreated()) {
                                timelineModel.postStatus = PostState.FAIL;
                            }
                        }
                        // Reached only when index was found, which needs a non-null adapter.
                        postAdapter.notifyItemChangedAt(index);
                        break;
                    }
                    break;
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initViews();
    }

    @Override
    protected void lazyLoad() {
        // The first load always asks for all posts (elite off) with page size 10.
        if (!dataLoaded) {
            presenter.loadTopicDetail(carBrandId, topicId, 10, false);
            dataLoaded = true;
        }
    }

    /**
     * Category name from the data argument, used only for the visibility analytics event; an empty
     * value skips the event.
     */
    private String categoryName;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !TextUtils.isEmpty(categoryName)) {
            AnalyticsHelper.onEvent(getActivity(), categoryName + "-动态分类-社区");
        }
    }

    @Override
    public void refresh() {
        // Scrolls to the top only while the page shows content and its list still exists.
        if (status == PageStatus.STATUS_NORMAL && mPostRecycler != null) {
            mPostRecycler.smoothScrollToPosition(0);
        }
    }

    /**
     * Fills the header and stores the topic for follow, share, posting and collect actions.
     * Activity and news topics label the detail link; other topics show their label if any and
     * hide the link. The detailUrl check then decides the link's visibility for every kind, so an
     * ordinary topic with a detailUrl still shows it.
     */
    @Override
    public void showTopicDetail(SocialModel socialModel) {
        setStatus(PageStatus.STATUS_NORMAL);
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        topic = socialModel;
        String title = "#" + topic.name + "#";
        toolbarTitle.setText(title);
        titleText.setText(title);
        popularityText.setText("热度" + topic.popularity);
        summaryText.setText(topic.summary);
        if (SocialModel.isActivityTopic(topic)) {
            activityDetailText.setText("活动详情");
            activityStatusText.setVisibility(View.VISIBLE);
            activityStatusText.setText(TopicActivityInfo.getActivityDesc(socialModel
                    .getActivityInfo()));
        } else if (SocialModel.isNewsTopic(topic)) {
            activityStatusText.setVisibility(View.GONE);
            activityDetailText.setText("资讯详情");
        } else {
            if (TextUtils.isEmpty(topic.topicLabel)) {
                activityStatusText.setVisibility(View.GONE);
            } else {
                activityStatusText.setVisibility(View.VISIBLE);
                activityStatusText.setText(topic.topicLabel);
            }
            activityDetailText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(topic.detailUrl)) {
            activityDetailText.setVisibility(View.GONE);
        } else {
            activityDetailText.setVisibility(View.VISIBLE);
        }
        followIcon.setImageResource(topic.follow ? R.drawable.bg_selector_topic_detail_followed :
                R.drawable.bg_selector_topic_detail_follow);
        com.bumptech.glide.Glide.with(getContext()).load(this.topic.coverUrl).into(coverImage);

        // The show-again icon exists only standalone and appears when the user has hidden this
        // topic.
        if (!inDynamicFragment) {
            if (socialModel.isUserIgnore()) {
                showIcon.setVisibility(View.VISIBLE);
            } else {
                showIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTopicDeleted() {
        // The stored topic is updated too, so later actions see it as no longer hidden.
        ToastUtils.showMessage("解除屏蔽成功");
        showIcon.setVisibility(View.GONE);
        topic.setUserIgnore(false);
    }

    @Override
    public void showCollectError(String message) {
        ToastUtils.showWarning(message);
    }

    /**
     * Pages by the timelineTime of the last loaded post rather than by page number, using
     * whichever filter the checkbox currently shows.
     */
    @Override
    public void onLoadMore() {
        int size = postAdapter.getData().size();
        long timestamp = postAdapter.getItem(size - 1).timelineTime;
        if (showOnlyElite.isChecked()) {
            presenter.loadEssencePosts(carBrandId, topicId, timestamp, 10);
        } else {
            presenter.loadNormalPosts(carBrandId, topicId, timestamp, 10);
        }
    }

    @Override
    public void showDeleteError(String message) {
        ToastUtils.showWarning(message);
    }

    @Override
    public void showFollowError(String message) {
        dismissDialog();
        ToastUtils.showMessage(message);
    }

    @Override
    public TopicDetailPresenter createPresenter() {
        return new TopicDetailPresenterImpl(getHandler());
    }

    /**
     * showNormalError delegates here. If the failure came from a load-more, the footer moves to
     * its end state instead of staying in loading.
     */
    @Override
    public void showEssenceError(String message) {
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        ToastUtils.showMessage(message);
        if (postAdapter.isLoading()) {
            postAdapter.showLoadEnd();
        }
    }

    @Override
    public void showDetailError(String message) {
        setStatus(PageStatus.STATUS_ERROR);
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        ToastUtils.showMessage(message);
    }

    @Override
    public void showNormalError(String message) {
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        showEssenceError(message);
    }

    /**
     * Values are stored with putSerializable and read back by readArguments with getString and
     * getBoolean, which works because they are Strings and a Boolean.
     */
    public static Fragment newInstance(String carBrandId, TimelineCategory category,
            boolean inDynamicFragment) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrandId", carBrandId);
        bundle.putSerializable("topicModelId", category.topicId);
        bundle.putSerializable("topicInDynamicFragment", inDynamicFragment);
        bundle.putSerializable("data", category.name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every batch increments page. During load-more the batch is appended, otherwise it replaces
     * the list. A batch of exactly 10 keeps load-more on, so 10 items means more may follow, while
     * 7 turns it off.
     */
    private void addPosts(List<TimelineModel> list) {
        page++;
        if (postAdapter.isLoading()) {
            postAdapter.appendData(list.size() == 10, list);
        } else {
            postAdapter.setLoadMoreEnable(list.size() == 10);
            postAdapter.setData(list);
        }
    }

    @Override
    public void showNormalPosts(List<TimelineModel> list) {
        setStatus(PageStatus.STATUS_NORMAL);
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        // Must be read before addPosts, which ends the loading state. In standalone mode an empty
        // first page shows the empty view and hides the post button and elite row.
        boolean firstPage = !postAdapter.isLoading();
        addPosts(list);
        if (firstPage && !inDynamicFragment) {
            View parent = (View) showOnlyElite.getParent();
            if (list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                mFabPost.setVisibility(View.GONE);
                parent.setVisibility(View.GONE);
            } else {
                mFabPost.setVisibility(View.VISIBLE);
                parent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setCollectState(boolean isCollect) {
        ToastUtils.showMessage(isCollect ? "收藏成功" : "取消收藏成功");
        FavoriteStatus favoriteStatus = topic.getFavoriteStatus();
        favoriteStatus.setFavorite(isCollect);
        favoriteStatus.setFavoriteTime(System.currentTimeMillis());

    }

    @Override
    public void setFollowState(boolean followed) {
        dismissDialog();
        topic.follow = followed;
        followIcon.setImageResource(topic.follow ? R.drawable.bg_selector_topic_detail_followed :
                R.drawable.bg_selector_topic_detail_follow);
    }

    @Override
    public void showTopicFans(List<AccountUser> list) {
        // The topic id is passed along with the fans list.
        setStatus(PageStatus.STATUS_NORMAL);
        fansView.setData(this, list, topicId);
    }

    @Override
    public void showTopPosts(List<TimelineModel> list) {
        setStatus(PageStatus.STATUS_NORMAL);
        // Replaces the pinned list wholesale.
        topPostAdapter.setData(list);
    }

    /**
     * Unlike showNormalPosts, this hides the empty view whatever the result size and leaves the
     * post button and elite row unchanged.
     */
    @Override
    public void showEssencePosts(List<TimelineModel> list) {
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        emptyView.setVisibility(View.GONE);
        addPosts(list);
    }

    private void handleSocialAction(SocialAction socialAction) {
        // Unknown action codes are ignored.
        switch (socialAction.action) {
        // author followed / unfollowed
        case 4:
        case 5:
            updateAuthorFollow(socialAction);
            break;
        // post favorited / unfavorited
        case 6:
        case 7:
            updateFavorite(socialAction);
            break;
        // post to be removed
        case 8:
            removePostByAction(socialAction);
            break;
        // post hidden / shown
        case 9:
        case 10:
            updateHide(socialAction);
            break;
        default:
            break;
        }
    }

    /**
     * Removes only the first post whose modelData.modelId matches.
     */
    private void removePostByAction(SocialAction socialAction) {
        switch (socialAction.action) {
        case 8:
            List<TimelineModel> data = postAdapter.getData();
            int index = -1;
            for (int i = 0; i < data.size(); i++) {
                String modelId = postAdapter.getItem(i).modelData.modelId;
                if (modelId != null && modelId.equals(socialAction.modelId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                postAdapter.removeAt(index);
            }
            break;
        }
    }

    /**
     * Action 6 sets the favorite flag and 7 clears it on the first matching post; no redraw is
     * requested.
     */
    private void updateFavorite(SocialAction socialAction) {
        boolean isFavorite = socialAction.action == 6;
        for (int j = 0; j < postAdapter.getData().size(); j++) {
            String modelId = postAdapter.getItem(j).modelData.modelId;
            if (modelId != null && modelId.equals(socialAction.modelId)) {
                postAdapter.getItem(j).modelData.favoriteStatus.setFavorite(isFavorite);
                break;
            }
        }
    }

    /**
     * Action 9 hides and 10 shows the first matching post, and that row is redrawn.
     */
    private void updateHide(SocialAction socialAction) {
        boolean hide = socialAction.action == 9;
        for (int j = 0; j < postAdapter.getData().size(); j++) {
            String modelId = postAdapter.getItem(j).modelData.modelId;
            if (modelId != null && modelId.equals(socialAction.modelId)) {
                postAdapter.getItem(j).modelData.adminStatus.hide = hide;
                postAdapter.notifyItemChangedAt(j);
                break;
            }
        }
    }

    /**
     * Unlike the other updaters this does not stop at the first match: every post by that author
     * gets 1 for action 4 and 0 otherwise, with no redraw.
     */
    private void updateAuthorFollow(SocialAction socialAction) {
        int follow = socialAction.action == 4 ? 1 : 0;
        for (int j = 0; j < postAdapter.getData().size(); j++) {
            AccountUser author = postAdapter.getItem(j).modelData.author;
            if (author != null && author.getId().equals(socialAction.modelId)) {
                postAdapter.getItem(j).modelData.author.setIsFollow(follow);
            }
        }
    }
}
