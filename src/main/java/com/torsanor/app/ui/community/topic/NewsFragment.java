/*
 * Lists items from the community getTopics call for the carBrandId argument, fetched in pages of
 * 10 with pull-to-refresh and load-more. Unlike the followed-topic list it uses a different first
 * argument and no search key. Responses come back on the fragment's handler to onTopicsLoaded or
 * onLoadError. These branch on adapter.isLoading() to append a page or replace the list. Refresh
 * and load-more share the page counter. A click on an item opens one of two detail screens,
 * depending on whether the item has a detail URL.
 */
package com.torsanor.app.ui.community.topic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.topic.adapter.NewsListAdapter;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.app.ActivityHelper;
import com.obvezo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewsFragment extends BaseMvpFragment implements BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnLoadMoreListener {

  public static final CharSequence NEWS_TITLE = "资讯";
  @Bind(R.id.recycler_topic_news)
  RecyclerView mRecyclerView;
  @Bind(R.id.refresh_topic_news)
  SwipeRefreshLayout mRefreshLayout;

  private NewsListAdapter adapter;
  private String carBrandId;
  private List<SocialModel> topics = new ArrayList<>();
  /**
   * Next page to request, starting at 1; raised after each successful load and reset to 1 by a
   * refresh.
   */
  private int page = 1;

  private void openTopicDetail(SocialModel socialModel) {
    Bundle bundle = new Bundle(2);
    bundle.putString("carBrandId", carBrandId);
    bundle.putString("topicModelId", socialModel.modelId);
    ActivityLauncher.startFragment(this, TopicDetailFragment.class, bundle);
  }

  /**
   * Unlike openTopicDetail, this also passes the item's modelType.
   */
  private void openTopicNewsDetail(SocialModel socialModel) {
    Bundle bundle = new Bundle(3);
    bundle.putString("topicModelId", socialModel.modelId);
    bundle.putInt("topicModelType", socialModel.modelType);
    bundle.putString("carBrandId", carBrandId);
    ActivityLauncher.startFragment(this, TopicNewsDetailFragment.class, bundle);
  }

  /**
   * Example: a refresh that returns 10 items replaces the list, sets page to 2 and turns load-more
   * on; a later load-more returning 3 items appends them and turns it off.
   */
  private void onTopicsLoaded(List<SocialModel> data) {
    stopRefreshing();
    page++;
    // a full page of 10 means more items may follow
    if (adapter.isLoading()) {
      adapter.appendData(data.size() == 10, data);

    } else {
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
   * On success the data goes to onTopicsLoaded; a failed response shows its own message, and a
   * thrown error is logged and shown with a fixed message.
   */
  private void loadTopics() {
    Subscription subscribe = ApiFactory.createCommunityApi()
        .getTopics(3, carBrandId, null, null, page, 10)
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
            onLoadError("查询资讯出错");
          }
        });

    addCallback(subscribe);

  }

  /**
   * mRefreshLayout is null while the view is not bound, so late responses skip this step.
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

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.init(getActivity());
    // The first request starts in onCreate, before initView creates the adapter that receives its
    // result.
    readArguments();
  }

  @Override
  public void onDestroyView() {
    adapter = null;
    mRecyclerView.setAdapter(null);
    super.onDestroyView();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_topic_news;
  }

  @Override
  protected void initView(View view) {
    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main_color_normal));
    // Resetting page to 1 reloads from the start; since no load-more is in progress, the result
    // replaces the current list.
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        page = 1;
        loadTopics();
      }
    });
    // The adapter starts on an empty list, so load-more stays off until a page of 10 arrives.
    adapter = new NewsListAdapter(topics);
    adapter.setLoadMoreEnable(topics.size() >= 10);
    adapter.setOnLoadMoreListener(this);
    adapter.setOnItemClickListener(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    RecyclerViewHelper.showLoadMoreFooter(adapter, mRecyclerView);
    mRecyclerView.setAdapter(adapter);
  }

  /**
   * TextUtils.isEmpty treats a null or empty detailUrl the same, so such items open
   * TopicDetailFragment and all others open TopicNewsDetailFragment.
   */
  @Override
  public void onItemClick(View view, int position) {
    SocialModel item = adapter.getItem(position);
    if (TextUtils.isEmpty(item.detailUrl)) {
      openTopicDetail(item);
    } else {
      openTopicNewsDetail(item);
    }
  }

  /**
   * A failed load-more shows the load-end footer and keeps existing rows; any other failure puts
   * the whole page into the error status.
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

  @Override
  protected String getPageName() {
    return "全部资讯";
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }
}
