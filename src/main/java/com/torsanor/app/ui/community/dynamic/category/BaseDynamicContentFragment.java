/*
 * Shows a paged timeline list for one community category and keeps it in step with app-wide
 * events. The subclass picks a category type, and that number decides several things: the request
 * path, the empty view, and whether MainActivity's footer moves as the list scrolls. Type 4 pages
 * only by time and calls refresh; other types send brand, category and an optional city and call
 * loadMore. Results come back through showTimelines or showError, which either replace the
 * adapter's data or append a page, depending on whether a load-more is running. Bus events and
 * activity results go to helpers that find rows by timeline id, model id or author and then change
 * or remove them.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialAction;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.LazyFragment;
import com.torsanor.app.ui.community.CommunityActionMenu;
import com.torsanor.app.ui.community.Refreshable;
import com.torsanor.app.ui.community.RecyclerViewTranslationScrollListener;
import com.torsanor.app.ui.community.dynamic.DynamicFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicContentFragment extends LazyFragment<DynamicCategoryView, DynamicCategoryPresenter> implements DynamicCategoryView, BaseRecyclerAdapter.OnLoadMoreListener, UserInfoView.OnSocialItemListener, Refreshable {

    @Bind(R.id.location_stub)
    public View mLocationLayout;
    @Bind(R.id.list)
    public RecyclerView mList;

    public TimelineAdapter adapter;
    @Bind(R.id.refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * lazyLoad sets this on its first call so the first fetch happens only once. Later fetches
     * come from pull-to-refresh, retry clicks, reload and load-more.
     */
    public boolean initialLoadDone = false;

    /**
     * Starts empty and is handed to the adapter in initView. Later pages reach the adapter through
     * setData and appendData.
     */
    private List<TimelineModel> timelineModels = new ArrayList<>();

    public TimelineCategory timelineCategory;
    public VehicleBrand vehicleBrand;

    /**
     * One request object is reused for every fetch. requestTimeline resets its paging fields, and
     * onLoadMore only moves lastTime forward.
     */
    private CategoryRequest query = new CategoryRequest();

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_articles;
    }

    @Override
    protected BaseMvpFragment.PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    /**
     * 删除对应timelineId的数据
     */
    private void removeModelByTimelineId(String timelineId) {
        // Removes only the first row whose timelineId matches. Rows with a null id are skipped,
        // and nothing happens when no row matches.
        int pos = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            TimelineModel model = adapter.getItem(i);
            if (model.timelineId == null || !model.timelineId.equals(timelineId)) {
                continue;
            }
            pos = i;
            break;
        }
        if (pos != -1) {
            adapter.removeAt(pos);
        }
    }

    private void removeModelById(SocialAction socialAction) {
        // Same first-match removal as above, but keyed on modelData.modelId; dispatchSocialAction
        // uses it for action 8.
        int pos = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            TimelineModel model = adapter.getItem(i);
            if (model.modelData.modelId == null || !model.modelData.modelId.equals(socialAction.modelId)) {
                continue;
            }
            pos = i;
            break;
        }
        if (pos != -1) {
            adapter.removeAt(pos);
        }
    }

    private void updateFavorite(SocialAction socialAction) {
        boolean favorite;
        // 6: 收藏, 7: 取消收藏
        if (socialAction.action == 6) {
            favorite = true;
        } else {
            favorite = false;
        }
        // Changes the favourite flag of the first row with the same modelId and stops there.
        // Unlike hideModel and replaceModel, it sends no item-change notification.
        for (int i = 0; i < adapter.getData().size(); i++) {
            TimelineModel model = adapter.getItem(i);
            if (model.modelData.modelId == null || !model.modelData.modelId.equals(socialAction.modelId)) {
                continue;
            }
            model.modelData.favoriteStatus.setFavorite(favorite);
            break;
        }
    }

    private void updateFollow(SocialAction socialAction) {
        int action;
        // 4: 关注, 5: 取消关注
        if (socialAction.action == 4) {
            action = 1;
        } else {
            action = 0;
        }
        // This loop has no break, so every row by the same author gets the new follow flag: action
        // 4 stores 1 and any other action stores 0.
        for (int i = 0; i < adapter.getData().size(); i++) {
            AccountUser author = adapter.getItem(i).modelData.author;
            if (author == null || !author.getId().equals(socialAction.modelId)) {
                continue;
            }
            adapter.getItem(i).modelData.author.setIsFollow(action);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry an Intent are handled; request code 12 is accepted
        // and ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 10:
                    // Request 10 returns a chosen TimelineCategory under "data". The parent
                    // DynamicFragment is told about the new category, and the list reloads in a
                    // later message on the fragment's handler.
                    timelineCategory = (TimelineCategory) data.getSerializableExtra("data");
                    ((DynamicFragment) getParentFragment()).replaceCategory(timelineCategory);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            reload();
                        }
                    });
                    break;

                case 12:
                    break;
                case 13:
                    // Request 13 returns an AccountUser. Its follow flag becomes a made-up action
                    // (1 becomes 4, anything else becomes 5) so that updateFollow can update every
                    // row by that user.
                    AccountUser user = (AccountUser) data.getSerializableExtra("user");
                    if (user == null) {
                        return;
                    }
                    SocialAction socialAction = new SocialAction();
                    socialAction.modelId = user.getId();
                    if (user.getIsFollow() == 1) {
                        socialAction.action = 4;
                    } else {
                        socialAction.action = 5;
                    }
                    updateFollow(socialAction);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are read under the keys that DynamicFeedFragment.newInstance writes.
        // requestTimeline reads vehicleBrand and timelineCategory for every category type other
        // than 4.
        vehicleBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
        timelineCategory = (TimelineCategory) getArguments().getSerializable("timelineCategory");
    }

    @Override
    public void onDestroyView() {
        // The adapter is dropped before the list releases it. The feed subclass checks adapter for
        // null before it applies post-event updates.
        adapter = null;
        mList.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
        // Handling is posted to the fragment's handler, so list changes run in a later message
        // rather than inside the bus callback. Code 303 carries a timeline id, 304 a SocialAction,
        // and 305 a replacement SocialModel.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (event.getCode()) {

                    case 303:
                        String timelineId = (String) event.getData();
                        removeModelByTimelineId(timelineId);
                        break;
                    case 304:
                        SocialAction socialAction = (SocialAction) event.getData();
                        dispatchSocialAction(socialAction);
                        break;
                    case 305:
                        SocialModel model = (SocialModel) event.getData();
                        replaceModel(model);
                        break;
                }
            }
        });
    }

    private void dispatchSocialAction(SocialAction socialAction) {
        // Actions 4 and 5 update follows, 6 and 7 update favourites, 8 removes the row, and 9 and
        // 10 hide or show it; any other code is ignored.
        switch (socialAction.action) {
            case 4:
                updateFollow(socialAction);
                break;
            case 5:
                updateFollow(socialAction);
                break;
            case 6:
                updateFavorite(socialAction);
                break;
            case 7:
                updateFavorite(socialAction);
                break;
            case 8:
                removeModelById(socialAction);
                break;

            case 9:
                hideModel(socialAction);
                break;
            case 10:
                hideModel(socialAction);
                break;
        }
    }

    private void replaceModel(SocialModel model) {
        // The first row with the same modelId gets the new SocialModel, and only that row is
        // redrawn.
        for (int i = 0; i < adapter.getData().size(); i++) {
            TimelineModel timelineModel = adapter.getItem(i);
            if (adapter.getItem(i).modelData.modelId == null || !adapter.getItem(i).modelData.modelId.equals(model.modelId)) {
                continue;
            }
            timelineModel.modelData = model;
            adapter.notifyItemChangedAt(i);
            break;
        }
    }

    private void hideModel(SocialAction socialAction) {
        boolean hide;
        // 9: 隐藏, 10: 取消隐藏
        if (socialAction.action == 9) {
            hide = true;
        } else {
            hide = false;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            TimelineModel model = adapter.getItem(i);
            if (model.modelData.modelId == null || !model.modelData.modelId.equals(socialAction.modelId)) {
                continue;
            }
            model.modelData.adminStatus.hide = hide;
            adapter.notifyItemChangedAt(i);
            break;
        }
    }

    @Override
    protected void lazyLoad() {
        if (!initialLoadDone) {
            initialLoadDone = true;
            requestTimeline();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The analytics event name is the category name followed by a fixed suffix. It is sent
        // only when the page becomes visible and has a category.
        if (isVisibleToUser && timelineCategory != null) {
            AnalyticsHelper.onEvent(getActivity(), timelineCategory.name + "-" + "动态分类-社区");
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The type 4 page leaves the main footer alone. Other types move MainActivity's footer as
        // the list scrolls, which needs the footer's height.
        if (getCategoryType() != 4 && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            View footer = activity.getFooter();
            int height = footer.getHeight();
            if (height == 0) {
                // 尚未布局时先测量以取得高度
                KeyboardUtils.measureView(footer);
                height = footer.getMeasuredHeight();
            }

            RecyclerViewTranslationScrollListener scrollListener = new RecyclerViewTranslationScrollListener();
            // The footer and its height are registered as a bottom item on the scroll listener,
            // which is attached to the list.
            scrollListener.addBottomItem(new RecyclerViewTranslationScrollListener.TranslateItem(footer, 0, 2, height, 300));
            mList.addOnScrollListener(scrollListener);
        }

        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from the first page, because requestTimeline resets
                // the paging fields.
                requestTimeline();
            }
        });

        adapter = new TimelineAdapter(this, timelineModels);
        // The backing list is still empty here, so load-more starts enabled only if query.limit is
        // zero or less. showTimelines sets it again once a page arrives.
        adapter.setLoadMoreEnable(timelineModels.size() >= query.limit);
        adapter.setOnLoadMoreListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.addItemDecoration(new ListDividerDecoration(adapter));
        mList.setAdapter(adapter);
        RecyclerViewHelper.showLoadMoreFooter(adapter, mList);

        View progressView = layoutInflater.inflate(R.layout.fragment_progress_stub_empty, mList, false);

        // Type 4 gets its own icon and tip text in the empty view. Other types only swap the icon
        // and keep the layout's default text.
        if (getCategoryType() == 4) {
            ImageView iv = (ImageView) progressView.findViewById(R.id.icon);
            iv.setImageResource(R.drawable.ic_articles_empty);
            TextView tv = (TextView) progressView.findViewById(R.id.tips);
            tv.setText("暂无@我的");
        } else {
            ImageView iv = (ImageView) progressView.findViewById(R.id.icon);
            iv.setImageResource(R.drawable.ic_topic_empty);
        }
        // Tapping the empty view, or the error view below, shows the loading state and fetches the
        // first page again.
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                requestTimeline();
            }
        });

        adapter.setEmptyView(progressView);
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                requestTimeline();
            }
        });
        adapter.setUserInfoListener((UserInfoView.OnSocialItemListener) this);
        // The adapter reports a vertical offset, and the list scrolls smoothly by that many
        // pixels.
        adapter.setScrollListener(new TimelineAdapter.OnScrollOffsetListener() {
            @Override
            public void onOffsetChanged(int offsetY) {
                mList.smoothScrollBy(0, offsetY);
            }
        });
    }

    protected abstract int getCategoryType();

    @Override
    public DynamicCategoryPresenterImpl createPresenter() {
        return new DynamicCategoryPresenterImpl(getHandler());
    }

    public void reload() {
        setStatus(PageStatus.STATUS_LOADING);
        requestTimeline();
    }

    private void requestTimeline() {
        // 类型4只按分页请求, 其它类型按车型与分类请求
        if (getCategoryType() == 4) {
            // Type 4 touches only lastTime and limit. The limit of 10 also sets the full-page test
            // used in showTimelines.
            query.lastTime = 0;
            query.limit = 10;
            presenter.refresh(query);
        } else {
            query.brandId = vehicleBrand.getId();
            query.categoryId = timelineCategory.categoryId;
            query.cursor = null;
            query.lastTime = 0;
            query.limit = 10;
            // The city code is sent only for type 1; other types clear it.
            query.cityCode = getCategoryType() == 1 ? timelineCategory.cityCode : null;
            presenter.loadMore(query);
        }

    }

    @Override
    public void refresh() {
        // Scrolls back to the top only when the list is showing content. Loading and error states,
        // and a destroyed view, are left alone.
        if (status == PageStatus.STATUS_NORMAL && mList != null) {
            mList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onItemAction(SocialModel model, int position) {
        // The menu gets the timeline row at the clicked position rather than the SocialModel
        // argument, and it is tagged with the category type.
        CommunityActionMenu menu = new CommunityActionMenu(this, adapter.getItem(position));
        menu.setSource(getCategoryType());
        menu.showMenu();
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is turned off during a page fetch; stopRefreshing turns it back on when
        // the result or error arrives.
        mRefreshLayout.setEnabled(false);
        // The next page starts after the last loaded row's timelineTime. This reads the last item,
        // so the list must hold at least one row when load-more fires.
        query.lastTime = adapter.getItem(adapter.getData().size() - 1).timelineTime;
        if (4 == getCategoryType()) {
            presenter.refresh(query);
        } else {
            presenter.loadMore(query);
        }
    }

    @Override
    public void showTimelines(List<TimelineModel> data) {
        stopRefreshing();
        setStatus(PageStatus.STATUS_NORMAL);
        // A running load-more means this is a further page, so it is appended; otherwise it
        // replaces the list. Load-more stays on only for a full page: with limit 10, a page of 10
        // keeps it on and a page of 7 ends paging.
        if (adapter.isLoading()) {
            adapter.appendData(data.size() == query.limit, data);
        } else {
            adapter.setLoadMoreEnable(data.size() == query.limit);
            adapter.setData(data);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showMessage(msg);
        stopRefreshing();
        // A failed load-more keeps the existing rows and shows the load end. A failed first load
        // shows the error page only when there is nothing to display.
        if (adapter.isLoading()) {
            setStatus(PageStatus.STATUS_NORMAL);
            adapter.showLoadEnd();
        } else {
            if (adapter.getData().size() > 0) {
                setStatus(PageStatus.STATUS_NORMAL);
            } else {
                setStatus(PageStatus.STATUS_ERROR);
            }
        }
    }

    private void stopRefreshing() {
        mRefreshLayout.setEnabled(true);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
