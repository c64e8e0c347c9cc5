/*
 * Lists a brand's topics ten per request with pull-to-refresh and load-more, opens
 * TopicDetailFragment on a row tap, and toggles following from a row's child view. Loading follows
 * the same path as in ActivitiesFragment: onCreate reads the brand id and loads, and answers on
 * the fragment's handler update the page field and adapter through appendTopics or showError. In
 * the follow flow, onItemChildClick stores the row in clickedPosition and calls followTopic.
 * onFollowChanged or showFollowError then closes the dialog opened at the tap.
 */
package com.torsanor.app.ui.community.topic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.topic.adapter.TopicAdapter;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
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

public class AllTopicFragment extends BaseMvpFragment implements View.OnClickListener, BaseRecyclerAdapter.OnLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemChildClickListener {

    @Bind(R.id.refresh_all_topic)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.recycler_all_topic)
    RecyclerView mRecyclerView;

    private String brandId;

    private List<SocialModel> topics = new ArrayList<>();

    // 当前分页
    private int page = 1;

    private TopicAdapter adapter;

    /**
     * onFollowChanged reads this field, so it always updates the row tapped most recently.
     */
    private int clickedPosition;

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_all;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "全部话题";
    }

    @Override
    public void onClick(View v) {

        // Only a click from a view with id tv_load_more_failure hides the load-end footer.
        if (v.getId() == R.id.tv_load_more_failure){
            adapter.hideLoadEnd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        readArguments();
    }

    @Override
    public void onDestroyView() {
        // Drops the adapter and detaches it from the recycler view before the superclass tears the
        // view down.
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
                page = 1;
                loadTopics();
            }
        });

        adapter = new TopicAdapter(topics);
        adapter.setLoadMoreEnable(topics.size() >= 10);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets loading, load-end and empty views here; the load-end view sends its
        // clicks to onClick above.
        adapter.setLoadingView(layoutInflater.inflate(R.layout.item_load_more, mRecyclerView, false));
        View loadEnd = layoutInflater.inflate(R.layout.item_load_more_failure, mRecyclerView, false);
        loadEnd.setOnClickListener(this);
        adapter.setLoadEndView(loadEnd);
        adapter.setEmptyView(RecyclerViewHelper.createEmptyView(layoutInflater, mRecyclerView, "暂无关注话题", R.drawable.ic_topic_empty));
        mRecyclerView.setAdapter(adapter);
    }

    private void appendTopics(List<SocialModel> topicList) {
        stopRefreshing();
        // page moves on only after success: 10 rows at page 1 leave page at 2 for the next
        // load-more.
        page++;
        // A load-more answer is appended and keeps paging only with exactly 10 rows; a first load
        // or refresh replaces the list and sets the flag from the new size.
        if (adapter.isLoading()) {
            adapter.appendData(topicList.size() == 10, topicList);
        } else {
            setStatus(PageStatus.STATUS_NORMAL);
            adapter.setData(topicList);
            adapter.setLoadMoreEnable(topicList.size() == 10);
        }
    }

    /**
     * 页面进来时 -- 读取参数
     */
    private void readArguments() {
        Bundle args = getArguments();
        // getArguments must not be null; a missing carBrandId leaves brandId null, and it is
        // passed on as is to the request and detail pages.
        brandId = args.getString("carBrandId");
        loadTopics();
    }

    private void loadTopics() {
        // Same request shape as in ActivitiesFragment but with 2 as the first argument.
        addCallback(ApiFactory.createCommunityApi().getTopics(2, brandId, null, null, page, 10)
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
                        showError("查询关注的话题出错");
                    }
                }));
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void followTopic(String topicId, final boolean follow) {
        // The third argument is 4 when follow is true and 5 otherwise; every call sends 20 as the
        // second.
        addCallback(ApiFactory.createCommunityApi().doSocialAction(topicId, 20, follow ? 4 : 5)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            // On success the row is updated from the requested state, not from any
                            // field of the result.
                            onFollowChanged(follow);
                        } else {
                            showFollowError(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        // A thrown error gets a message chosen by direction, while a server
                        // refusal shows the server's own message.
                        String message = follow ? "关注失败,请重试" : "取消关注失败,请重试";
                        showFollowError(message);
                    }
                }));
    }

    public void onFollowChanged(boolean follow) {
        dismissDialog();
        // clickedPosition is an item index, so adding the header count gives the adapter position;
        // with one header, item 3 is redrawn at position 4.
        SocialModel topic = adapter.getItem(clickedPosition);
        topic.follow = follow;
        adapter.notifyItemChanged(clickedPosition + adapter.getHeaderCount());
    }

    @Override
    public void onLoadMore() {
        loadTopics();
    }

    private void showError(String msg) {
        stopRefreshing();
        ToastUtils.showMessage(msg);
        // A failed load-more swaps in the load-end footer and keeps the list; any other failure
        // puts the page into the error status.
        if (adapter.isLoading()) {
            adapter.showLoadEnd();
        } else {
            setStatus(PageStatus.STATUS_ERROR);
        }
    }

    public void showFollowError(String msg) {
        // Closes the dialog opened in onItemChildClick, whichever way the follow request fails.
        dismissDialog();
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
        // Without login no dialog or request is made; the user is sent to login or registration
        // instead.
        if (App.isLoggedIn()) {
            showDialog();
            clickedPosition = position;
            SocialModel topic = adapter.getItem(position);
            // Sends the opposite of the row's current flag, so each tap toggles following.
            followTopic(topic.modelId, !topic.follow);
        } else {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Unlike in ActivitiesFragment, every row opens TopicDetailFragment with the brand id and
        // the tapped topic's model id.
        Bundle bundle = new Bundle(2);
        bundle.putString("carBrandId", brandId);
        bundle.putString("topicModelId", adapter.getItem(position).modelId);
        ActivityLauncher.startFragment(this, TopicDetailFragment.class, bundle);
    }
}
