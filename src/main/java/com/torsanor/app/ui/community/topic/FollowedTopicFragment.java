/*
 * Shows a list of community topics for the carBrandId argument and an optional search key, fetched
 * in pages of 10, with pull-to-refresh and load-more. Each request runs on an io thread, and its
 * result comes back on the fragment's handler to onTopicsLoaded or onLoadError. These use
 * adapter.isLoading() to tell a load-more apart from a first load or refresh. The page field is
 * shared by all three paths. A row's child click unfollows that topic through doSocialAction,
 * keeping the row index in position so the row can be removed once the request succeeds. A plain
 * item click opens the topic's detail screen.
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

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.topic.adapter.TopicNoRankAdapter;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FollowedTopicFragment extends BaseMvpFragment implements View.OnClickListener,
    BaseRecyclerAdapter.OnLoadMoreListener,
    BaseRecyclerAdapter.OnItemClickListener,
    BaseRecyclerAdapter.OnItemChildClickListener {

  @Bind(R.id.recycler_followed_topic)
  RecyclerView mRecyclerView;
  @Bind(R.id.refresh_followed_news)
  SwipeRefreshLayout mRefreshLayout;
  private TopicNoRankAdapter adapter;
  private String carBrandId;
  private List<SocialModel> topics = new ArrayList<>();
  /**
   * Next page to request, counted from 1; each successful load adds one and a refresh sets it back
   * to 1.
   */
  private int page = 1;
  /**
   * Read from the "data" argument in onCreate and passed to getTopics unchanged, so it stays null
   * when there are no arguments.
   */
  private String searchKey = null;
  /**
   * Row index saved by onItemChildClick and read by onUnfollowed once the async unfollow request
   * succeeds.
   */
  private int position;

  /**
   * Example: the first load asks for page 1, gets 10 items and sets page to 2, so the next scroll
   * to the end loads page 2; if that returns 4 items they are appended and load-more is turned
   * off.
   */
  private void onTopicsLoaded(List<SocialModel> data) {
    stopRefreshing();
    page++;
    // a full page of 10 means more items may follow
    if (adapter.isLoading()) {
      adapter.appendData(data.size() == 10, data);

    } else {
      // A non-loading adapter means a first load or a refresh, so the list is replaced and the
      // page status leaves loading or error.
      setStatus(PageStatus.STATUS_NORMAL);
      adapter.setData(data);
      adapter.setLoadMoreEnable(data.size() == 10);
    }
  }

  private void readArguments() {
    carBrandId = getArguments().getString("carBrandId");
    loadTopics();
  }

  /**
   * The success flag of the response decides between showing data and showing its message; a
   * thrown error is logged and shown with a fixed message instead.
   */
  private void loadTopics() {
    // The subscription is handed to addCallback right after it is created.
    Subscription subscribe = ApiFactory.createCommunityApi()
        .getTopics(1, carBrandId, searchKey, null, page, 10)
        .subscribeOn(Schedulers.io())
        .observeOn(HandlerScheduler.create(getHandler()))
        .subscribe(new Action1<CommunityApi.Topic>() {
          @Override
          public void call(CommunityApi.Topic topic) {
            if (topic.isSuccess()) {
              onTopicsLoaded(topic.data);
            } else {
              onLoadError(topic.getMessage());
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable t) {
            LogUtils.logError(t);
            onLoadError("查询关注的话题出错");
          }
        });
    addCallback(subscribe);
  }

  /**
   * mRefreshLayout is null whenever the view binder has not bound it, so a response arriving then
   * only skips this step.
   */
  private void stopRefreshing() {
    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
      mRefreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void onLoadMore() {
    loadTopics();
  }

  @Override
  protected PageStatus getInitialStatus() {
    return PageStatus.STATUS_LOADING;
  }

  /**
   * Only the view with id tv_load_more_failure hides the load-end footer; clicks on other views do
   * nothing here.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_load_more_failure) {
      adapter.hideLoadEnd();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.init(getActivity());
    if (getArguments() != null) {
      searchKey = getArguments().getString("data", null);
    }
    // The first request starts here in onCreate, before initView builds the adapter that its
    // result is delivered to.
    readArguments();
  }

  @Override
  public void onDestroyView() {
    // The adapter field is cleared and detached from the recycler view before the base class tears
    // down the view.
    adapter = null;
    mRecyclerView.setAdapter(null);
    super.onDestroyView();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_topic_followed;
  }

  /**
   * Removes the row saved in position; the progress dialog shown by onItemChildClick is dismissed
   * on both success and failure.
   */
  public void onUnfollowed() {
    dismissDialog();
    adapter.removeAt(position);
  }

  public void showUnfollowError(String error) {
    dismissDialog();
    ToastUtils.showMessage(error);
  }

  public void unfollowTopic(String topicId) {

    // Same threading as loadTopics: the request runs on io and the result is delivered on the
    // fragment's handler.
    Subscription subscribe = ApiFactory.createCommunityApi().doSocialAction(topicId, 20, 5)
        .subscribeOn(Schedulers.io())
        .observeOn(HandlerScheduler.create(getHandler()))
        .subscribe(new Action1<CommunityApi.ActionResult>() {
          @Override
          public void call(CommunityApi.ActionResult actionResult) {
            if (actionResult.isSuccess()) {
              onUnfollowed();
            } else {
              showUnfollowError(actionResult.getMessage());
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable t) {
            LogUtils.logError(t);
            showUnfollowError("取消关注失败，请重试");
          }
        });
    addCallback(subscribe);
  }

  @Override
  protected void initView(View view) {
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

    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main_color_normal));
    // Setting page to 1 makes loadTopics fetch the first page again, and because the adapter is
    // not in a load-more state the result replaces the list.
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        page = 1;
        loadTopics();
      }
    });
    // The adapter starts on the empty topics list, so 0 >= 10 is false and load-more stays off
    // until a full page arrives.
    adapter = new TopicNoRankAdapter(topics);
    adapter.setLoadMoreEnable(topics.size() >= 10);
    adapter.setOnLoadMoreListener(this);
    adapter.setOnItemClickListener(this);
    adapter.setOnItemChildClickListener(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter.setLoadingView(layoutInflater.inflate(R.layout.item_load_more, mRecyclerView, false));
    // This failure footer sends its clicks to onClick, which hides it again.
    View view1 = layoutInflater
        .inflate(R.layout.item_load_more_failure, mRecyclerView, false);
    view1.setOnClickListener(this);
    adapter.setLoadEndView(view1);
    adapter.setEmptyView(
        RecyclerViewHelper.createEmptyView(layoutInflater, mRecyclerView, "暂无关注话题", R.drawable.ic_topic_empty));
    mRecyclerView.setAdapter(adapter);
  }

  /**
   * A failed load-more only shows the adapter's load-end footer and keeps the rows already shown;
   * a failed first load or refresh switches the whole page to the error status.
   */
  private void onLoadError(String msg) {
    stopRefreshing();
    ToastUtils.showMessage(msg);
    if (adapter.isLoading()) {
      adapter.showLoadEnd();
    } else {
      setStatus(PageStatus.STATUS_ERROR);
    }
  }

  /**
   * The dialog is shown before the request so it covers the time until onUnfollowed or
   * showUnfollowError dismisses it.
   */
  @Override
  public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
    showDialog();
    this.position = position;
    unfollowTopic(((SocialModel) this.adapter.getItem(position)).modelId);
  }

  /**
   * Opens TopicDetailFragment with the same carBrandId and the clicked topic's modelId.
   */
  @Override
  public void onItemClick(View view, int position) {
    Bundle bundle = new Bundle(2);
    bundle.putString("carBrandId", carBrandId);
    bundle.putString("topicModelId", ((SocialModel) adapter.getItem(position)).modelId);
    ActivityLauncher.startFragment(this, TopicDetailFragment.class, bundle);
  }

  @Override
  protected String getPageName() {
    return "关注的话题";
  }

  /**
   * Returns no presenter; this fragment calls the API itself.
   */
  @Override
  public BasePresenter createPresenter() {
    return null;
  }
}
