/*
 * Shows a brand's activity topics in a pull-to-refresh list, ten per request, and opens a detail
 * page when a row is tapped. onCreate reads the brand id from the arguments and starts the first
 * load. Every answer returns on the fragment's handler and goes to appendTopics or showError. The
 * page field is shared: refresh resets it to 1, load-more reuses it, and only a successful answer
 * moves it forward.
 */
package com.torsanor.app.ui.community.topic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.topic.adapter.ActivityListAdapter;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class ActivitiesFragment extends BaseMvpFragment implements BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnLoadMoreListener {

    private String brandId;

    @Bind(R.id.refresh_topic_activity)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.recycler_topic_activity)
    RecyclerView mRecyclerView;

    /**
     * Empty on first creation, so the load-more check in initView starts out false.
     */
    private List<SocialModel> topics = new ArrayList<>();

    private ActivityListAdapter adapter;

    // 当前分页
    private int page = 1;

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_activity;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "全部活动";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        readArguments();
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void initView(View rootView) {
        // 设置状态栏颜色
        UiHelper.setStatusBarLight(this, true);
        Toolbar toolbar = getToolbar();
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; unless the adapter is mid load-more, the answer
                // replaces the list through the setData branch of appendTopics.
                page = 1;
                loadTopics();
            }
        });

        adapter = new ActivityListAdapter(topics);
        adapter.setLoadMoreEnable(topics.size() >= 10);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewHelper.showLoadMoreFooter(adapter, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View v, int position) {
        SocialModel topic = adapter.getItem(position);
        // TextUtils.isEmpty treats null and an empty string alike, so a topic without a detail
        // link opens TopicDetailFragment and any other opens TopicNewsDetailFragment.
        if (TextUtils.isEmpty(topic.detailUrl)) {
            openTopicDetail(topic);
        } else {
            openTopicNewsDetail(topic);
        }
    }

    private void openTopicDetail(SocialModel topic) {
        // Capacity matches the keys put below; brandId is null if the arguments lacked carBrandId.
        Bundle bundle = new Bundle(2);
        bundle.putString("carBrandId", brandId);
        bundle.putString("topicModelId", topic.modelId);
        ActivityLauncher.startFragment(this, TopicDetailFragment.class, bundle);
    }

    private void openTopicNewsDetail(SocialModel topic) {
        Bundle bundle = new Bundle(3);
        bundle.putString("topicModelId", topic.modelId);
        bundle.putInt("topicModelType", topic.modelType);
        bundle.putString("carBrandId", brandId);
        ActivityLauncher.startFragment(this, TopicNewsDetailFragment.class, bundle);
    }

    private void appendTopics(List<SocialModel> topicList) {
        stopRefreshing();
        // After a first answer of 10 rows, page is 2 and the next load-more asks for page 2; an
        // error leaves it unchanged, so a retry asks for the same page.
        page++;
        // isLoading marks a load-more answer, whose rows are appended; exactly 10 rows keep
        // load-more on, so 4 rows end paging. Otherwise a first load or refresh replaces the list,
        // and an empty answer leaves it empty with load-more off.
        if (adapter.isLoading()) {
            adapter.appendData(topicList.size() == 10, topicList);
        } else {
            setStatus(PageStatus.STATUS_NORMAL);
            adapter.setLoadMoreEnable(topicList.size() == 10);
            adapter.setData(topicList);
        }
    }

    /**
     * 页面进来时 -- 读取参数
     */
    private void readArguments() {
        // The fragment must be started with arguments, because getString is called on them
        // directly.
        brandId = getArguments().getString("carBrandId");
        loadTopics();
    }

    private void loadTopics() {
        // Asks getTopics with 4, the brand id, no other filters, the current page and a size of
        // 10, and observes on the fragment's handler before touching the UI.
        addCallback(ApiFactory.createCommunityApi().getTopics(4, brandId, null, null, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic topic) {
                        if (topic.isSuccess()) {
                            appendTopics(topic.data);
                        } else {
                            showError(topic.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        showError("查询活动出错");
                    }
                }));
    }

    private void stopRefreshing() {
        // The null check lets a late answer pass once the binder's unbind has cleared the field.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        loadTopics();
    }

    private void showError(String msg) {
        stopRefreshing();
        ToastUtils.showMessage(msg);
        // A failed load-more shows the load-end footer and keeps the rows already shown; a failed
        // first load or refresh switches the whole page to the error status.
        if (adapter.isLoading()) {
            adapter.showLoadEnd();
        } else {
            setStatus(PageStatus.STATUS_ERROR);
        }
    }
}
