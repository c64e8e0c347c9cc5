/*
 * Shows the community topic page for one car brand: a banner carousel, chips for followed topics,
 * and lists of hot topics, news and activities inside one scrolling, pull-to-refresh layout. The
 * brand id comes from the arguments in onCreate. The first lazyLoad asks the presenter to load
 * everything, builds the list adapters and restores banners or followed topics kept from an
 * earlier view. The presenter answers section by section through the TopicView show methods, each
 * leaving the loading state and stopping the refresh spinner. Taps open detail or full-list
 * fragments, always passing carBrandId along.
 */
package com.torsanor.app.ui.community.topic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.Banner;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.BaseMvpFragment.PageStatus;
import com.torsanor.app.ui.LazyFragment;
import com.torsanor.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.torsanor.app.ui.community.ItemTranslationScrollListener;
import com.torsanor.app.ui.community.topic.adapter.ActivityListAdapter;
import com.torsanor.app.ui.community.topic.adapter.NewsListAdapter;
import com.torsanor.app.ui.community.topic.adapter.TopicHotAdapter;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.view.NextStepItemView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.viewpager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends LazyFragment<TopicView, BaseTopicPresenter> implements TopicView {

    private TopicHotAdapter hotTopicAdapter;
    private NewsListAdapter newsAdapter;
    private ActivityListAdapter activityAdapter;
    /**
     * Set on the first lazyLoad so the initial load request is sent once per fragment instance;
     * refreshes and error retries call the presenter directly.
     */
    private boolean loaded2 = false;

    @Bind(R.id.refresh_topic)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.scrollview)
    NestedScrollView mScrollView;

    @Bind(R.id.banner_pager)
    AutoScrollViewPager mBannerPager;//轮播图页面
    @Bind(R.id.banner_indicator)
    CirclePageIndicator mBannerIndicator;//页面下方的小点点
    @Bind(R.id.banner_layout)
    FrameLayout mBannerLayout;//轮播图布局
    /**
     * Kept beyond the view's life so lazyLoad can put the last received banners back on a newly
     * created pager.
     */
    private BannerAdapter bannerAdapter;

    @Bind(R.id.layout_topic_followed)
    View mFollowedTopic;//我关注的话题区域

    @Bind(R.id.show_follow_topic)
    NextStepItemView mShowFollowTopic;//我关注的话题的"全部"按钮

    @Bind(R.id.tagLayout)
    FlexboxLayout mFlexboxLayout;//flex流式布局，用于放我关注的话题

    @Bind(R.id.hot_topic_list)
    RecyclerView mListHotTopic;//热门话题列表
    /**
     * Starting data for the hot topic adapter built in lazyLoad; later results reach the adapter
     * through setData, not through this list.
     */
    private List<SocialModel> hotTopics = new ArrayList<>();
    @Bind(R.id.news_list)
    RecyclerView mListNews;
    private List<SocialModel> newsList = new ArrayList<>();

    @Bind(R.id.activity_list)
    RecyclerView mListActivity;
    private List<SocialModel> activityList = new ArrayList<>();

    /**
     * Last list from showFollowedTopics, re-rendered by lazyLoad when the view is rebuilt; null
     * until the first answer.
     */
    private List<SocialModel> followedTopics;

    /**
     * Read once in onCreate and attached to every fragment launched from this page.
     */
    private String carBrandId;

    /**
     * Every branch passes the brand id via buildCarBrandArgs; the first three also log an
     * analytics event before launching.
     */
    @OnClick({R.id.show_hot_topic, R.id.show_news, R.id.show_activity, R.id.show_follow_topic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_hot_topic://所有话题
                AnalyticsHelper.onEvent(getActivity(),"全部-话题");
                ActivityLauncher.startFragment(this, AllTopicFragment.class, buildCarBrandArgs());
                break;
            case R.id.show_activity://全部活动
                AnalyticsHelper.onEvent(getActivity(),"全部活动-话题");
                ActivityLauncher.startFragment(this, ActivitiesFragment.class, buildCarBrandArgs());
                break;
            case R.id.show_news://全部资讯
                AnalyticsHelper.onEvent(getActivity(),"全部资讯-话题");
                ActivityLauncher.startFragment(this, NewsFragment.class, buildCarBrandArgs());
                break;
            // Reachable only with six or more followed topics, since renderFollowedTopics makes
            // this entry unclickable otherwise; unlike the other three it logs no event.
            case R.id.show_follow_topic://我关注的话题
                ActivityLauncher.startFragment(this, FollowedTopicFragment.class, buildCarBrandArgs());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected PageStatus getInitialStatus() {
        // The page stays in loading until the first show method sets STATUS_NORMAL or showError
        // sets STATUS_ERROR.
        return PageStatus.STATUS_LOADING;
    }

    private Bundle buildCarBrandArgs() {
        Bundle args = new Bundle(1);
        args.putString("carBrandId", carBrandId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments hold a VehicleBrand under "carBrand"; without them
        // readCarBrand throws a NullPointerException.
        readCarBrand(savedInstanceState);
        // Opened on its own, not as a pager page, the page is visible at once.
        if (getParentFragment() == null) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        // The adapters are dropped and detached from their lists while the list fields are still
        // set; lazyLoad builds new ones for the next view.
        hotTopicAdapter = null;
        mListHotTopic.setAdapter(null);
        newsAdapter = null;
        mListNews.setAdapter(null);
        activityAdapter = null;
        mListActivity.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    @Subscribe
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    protected void lazyLoad() {
        if (!loaded2) {
            presenter.loadTopics(carBrandId);
            loaded2 = true;
        }

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main_color_normal));
        // A pull reloads every section; each show method then clears the spinner through
        // stopRefreshing.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadTopics(carBrandId);
            }
        });

        // The footer that slides away on scroll is MainActivity's; other hosts have none.
        if (getActivity() instanceof MainActivity) {
            // Before the footer is laid out its height is 0, so it is measured explicitly and the
            // measured height is handed to the scroll listener.
            View footerView = ((MainActivity) getActivity()).getFooter();
            int height = footerView.getHeight();
            if (height == 0) {
                KeyboardUtils.measureView(footerView);
                height = footerView.getMeasuredHeight();
            }
            ItemTranslationScrollListener scrollListener = new ItemTranslationScrollListener();
            scrollListener.addBottomItem(new ItemTranslationScrollListener.TranslateItem(((MainActivity) getActivity()).getFooter(), 0, 2, height, 300));
            mScrollView.setOnScrollChangeListener(scrollListener);
        }

        ((TextView) rootView.findViewById(R.id.news_title).findViewById(R.id.title)).setText("资讯快读");
        ((TextView) rootView.findViewById(R.id.activity_title).findViewById(R.id.title)).setText("活动详情");

        // An adapter from an earlier view is reattached, with the carousel hidden when it holds no
        // banners. With no adapter, the carousel stays hidden until showBanners runs.
        if(bannerAdapter != null){
            mBannerLayout.setVisibility(bannerAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            setupBanners(bannerAdapter);
        }else{
            mBannerLayout.setVisibility(View.GONE);
        }
        // Redraws followed topics kept from before; with null the section is hidden.
        renderFollowedTopics(followedTopics);
        // The adapters must exist before any showHotTopics, showNews or showActivities call, since
        // those feed them through setData.
        hotTopicAdapter = new TopicHotAdapter(hotTopics);
        newsAdapter = new NewsListAdapter(newsList);
        activityAdapter = new ActivityListAdapter(activityList);
        bindAdapterListeners();
        mListHotTopic.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so these lists move with the outer NestedScrollView instead of
        // scrolling on their own.
        mListHotTopic.setNestedScrollingEnabled(false);
        mListHotTopic.setAdapter(hotTopicAdapter);
        mListNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListNews.setNestedScrollingEnabled(false);
        mListNews.setAdapter(newsAdapter);
        mListActivity.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListActivity.setNestedScrollingEnabled(false);
        mListActivity.setAdapter(activityAdapter);

    }

    private void bindAdapterListeners() {
        hotTopicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openTopicDetail(hotTopicAdapter.getItem(position));
            }
        });

        hotTopicAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Following needs a signed-in user; otherwise the login screen opens and no
                // request is sent.
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterDefault(TopicFragment.this);
                    return;
                }
                SocialModel topic = (SocialModel) ((TopicHotAdapter) adapter).getData().get(position);
                showDialog();
                // The request asks for the opposite of the current state, so a followed topic
                // (follow true) is sent false. The dialog stays up until showMessage or
                // startRefresh dismisses it.
                presenter.followTopic(topic.modelId, !topic.follow);
            }
        });

        newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SocialModel model = newsAdapter.getItem(position);
                // Items without a detailUrl open the topic detail page; those with one open the
                // news detail page, which also receives the model type.
                if(TextUtils.isEmpty(model.detailUrl)){
                    openTopicDetail(model);
                }else{
                    openTopicNews(model);
                }
            }
        });

        activityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SocialModel model = activityAdapter.getItem(position);
                if(TextUtils.isEmpty(model.detailUrl)){
                    openTopicDetail(model);
                }else{
                    openTopicNews(model);
                }
            }
        });
    }

    /**
     * Same keys as buildTopicArgs, filled from a model instead of a bare id.
     */
    private void openTopicDetail(SocialModel topic) {
        Bundle args = new Bundle(2);
        args.putString("carBrandId", carBrandId);
        args.putString("topicModelId", topic.modelId);
        ActivityLauncher.startFragment(this, TopicDetailFragment.class, args);
    }

    private void openTopicNews(SocialModel topic) {
        Bundle args = new Bundle(3);
        args.putString("topicModelId", topic.modelId);
        args.putInt("topicModelType", topic.modelType);
        args.putString("carBrandId", carBrandId);
        ActivityLauncher.startFragment(this, TopicNewsDetailFragment.class, args);
    }


    @Override
    public void startRefresh(boolean clearCache) {
        // Dismisses a pending follow dialog and shows the spinner before reloading every section.
        dismissDialog();
        mRefreshLayout.setRefreshing(true);
        presenter.loadTopics(carBrandId);
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // Any section's arrival ends the loading state, even if other sections are still pending.
        setStatus(PageStatus.STATUS_NORMAL);
        stopRefreshing();
        // A non-empty list gets a new adapter, which is kept in bannerAdapter for later views;
        // otherwise the carousel is hidden.
        if (banners != null && banners.size() > 0) {
            mBannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter = new BannerAdapter(getActivity(), banners, TopicFragment.this);
            setupBanners(bannerAdapter);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFollowedTopics(List<SocialModel> topics) {
        setStatus(PageStatus.STATUS_NORMAL);
        stopRefreshing();
        // Cached so lazyLoad can redraw the chips after the view is recreated.
        followedTopics = topics;
        renderFollowedTopics(topics);
    }

    @Override
    public void showHotTopics(List<SocialModel> topics) {
        setStatus(PageStatus.STATUS_NORMAL);
        stopRefreshing();
        // The "all" entry for hot topics appears only when there is data; on null or empty,
        // setData is skipped and the entry is hidden.
        View view = getView().findViewById(R.id.show_hot_topic);
        if (topics != null && topics.size() > 0) {
            view.setVisibility(View.VISIBLE);
            hotTopicAdapter.setData(topics);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNews(List<SocialModel> news) {
        setStatus(PageStatus.STATUS_NORMAL);
        stopRefreshing();
        View view = getView().findViewById(R.id.show_news);
        if (news != null && news.size() > 0) {
            view.setVisibility(View.VISIBLE);
            newsAdapter.setData(news);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivities(List<SocialModel> activities) {
        setStatus(PageStatus.STATUS_NORMAL);
        stopRefreshing();
        View view = getView().findViewById(R.id.show_activity);
        if (activities != null && activities.size() > 0) {
            view.setVisibility(View.VISIBLE);
            activityAdapter.setData(activities);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        dismissDialog();
        ToastUtils.showMessage(message);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showMessage(msg);
        stopRefreshing();
        setStatus(PageStatus.STATUS_ERROR);
        // The error view retries by returning to the loading state and reloading all sections.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                presenter.loadTopics(carBrandId);
            }
        });
    }

    @Override
    public TopicHomePresenter createPresenter() {
        return new TopicHomePresenter(getHandler());
    }

    private TextView createTagView(String text, final String id) {
        Context context = getActivity();
        TextView textView = new TextView(context);
        FlexboxLayout.LayoutParams flexboxLp = new FlexboxLayout.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // 5 dp on each side between chips, 8 dp padding inside each.
        flexboxLp.rightMargin = flexboxLp.leftMargin = flexboxLp.topMargin
                = flexboxLp.bottomMargin = KeyboardUtils.dpToPx(context, 5);
        int padding = KeyboardUtils.dpToPx(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        // A topic named Road trips shows as "#Road trips#"; the plain name is kept as the tag,
        // while the click uses the id, not the tag.
        textView.setText("#" + text + "#");
        textView.setTag(text);
        textView.setBackgroundResource(R.drawable.bg_tag_corners3);
        textView.setTextColor(context.getResources().getColorStateList(R.color.selector_tag));
        textView.setLayoutParams(flexboxLp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startFragment(TopicFragment.this, TopicDetailFragment.class, buildTopicArgs(id));
            }
        });
        return textView;
    }

    private void renderFollowedTopics(List<SocialModel> topics) {
        // Cleared first so repeated calls, from the presenter and from lazyLoad, do not stack
        // duplicate chips.
        mFlexboxLayout.removeAllViews();
        if (topics != null && topics.size() > 0) {
            mFollowedTopic.setVisibility(View.VISIBLE);
            // Below six topics the "all" entry is inert, with no arrow or text; at six or more it
            // becomes clickable and reads 全部. Every topic gets a chip either way.
            if (topics.size() < 6) {
                mShowFollowTopic.setClickable(false);
                mShowFollowTopic.setNextVisibility(false);
                mShowFollowTopic.setContent("");
            } else {
                mShowFollowTopic.setClickable(true);
                mShowFollowTopic.setNextVisibility(true);
                mShowFollowTopic.setContent("全部");
            }
            for (SocialModel topic : topics) {
                TextView textView = createTagView(topic.name, topic.modelId);
                mFlexboxLayout.addView(textView);
            }
        } else {
            mShowFollowTopic.setClickable(false);
            mFollowedTopic.setVisibility(View.GONE);
        }
    }

    private void readCarBrand(Bundle savedInstanceState) {
        // Only the brand's id is kept; the VehicleBrand object itself is not stored.
        carBrandId = ((VehicleBrand) getArguments().getSerializable("carBrand")).getId();
    }

    private Bundle buildTopicArgs(String topicId) {
        Bundle bundle = new Bundle(2);
        bundle.putString("carBrandId", carBrandId);
        bundle.putString("topicModelId", topicId);
        return bundle;
    }

    private void stopRefreshing() {
        // Only ends a refresh that is running, and does nothing if the layout field is null.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void setupBanners(BannerAdapter adapter) {
        mBannerPager.setAdapter(adapter);
        // One banner does not scroll and needs no dots. Any other count starts auto-scroll and
        // attaches the indicator, including 0 from a restored empty adapter, though the caller has
        // hidden the layout in that case.
        if (adapter.getCount() == 1) {
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
        }
    }
}
