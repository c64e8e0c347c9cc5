/*
 * Shows the user's saved route plans as a paged list with pull-to-refresh and loading of further
 * pages on scroll. startLoad fetches a page of ten from the route API on an I/O thread and
 * rebuilds plans of type 2 from their stored route data. The record is then delivered on the
 * fragment's handler to onDataLoaded, which replaces or extends the plans list that the adapter
 * displays. updateLoadState stops the spinner and redraws the list. A plan chosen through the
 * adapter is remembered so that a successful result for request 200 can remove it locally.
 */
package com.torsanor.app.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.PathPlan;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyRouteFragment extends BaseListFragment<RouteApi.PlanRecord> implements
    MyRouteAdapter.RouteListener {

  /**
   * The same list instance is given to the adapter, so changes made here appear once
   * updateLoadState calls notifyDataSetChanged.
   */
  private final List<PathPlan> plans = new ArrayList<>();
  @Bind(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @Bind(R.id.list)
  RecyclerView mList;
  private PathPlan selectedPlan;
  /**
   * The last page loaded successfully, counting from 1. A More load requests the page after it.
   */
  private int pageIndex = 1;

  @Override
  public void showEmpty(boolean reload) {
    super.showEmpty(reload);
    ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_nothing_route);
    ((TextView) rootView.findViewById(R.id.tips)).setText("");
  }

  @Override
  protected boolean hasData() {
    // Emptiness is judged by the accumulated list, not by the latest record.
    return plans.size() > 0;
  }

  @Override
  public boolean canLoadMore() {
    // Scroll paging is refused while the pull-to-refresh spinner is showing.
    return !UiHelper.isRefreshing(mRefreshLayout);
  }

  @Override
  protected void updateLoadState() {
    super.updateLoadState();
    // The spinner is left running while a load is still in flight.
    if (!isLoading()) {
      mRefreshLayout.setRefreshing(false);
    }
    mList.getAdapter().notifyDataSetChanged();
  }

  @Override
  protected String getPageName() {
    return "";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    // With RESULT_OK and request code 200, the plan last passed to setSelectedPlan is removed. If
    // that leaves the list empty, page 1 is fetched again as a refresh.
    if (requestCode == 200) {
      // 删除当前路线
      plans.remove(selectedPlan);
      updateLoadState();
      if (plans.size() == 0) {
        startLoad(LoadType.Refresh);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.init(getActivity());
    // The first load starts here, before the view and its adapter exist.
    startLoad(LoadType.New);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    UiHelper.setStatusBarLight(this, true);
    getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
    getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    UiHelper.addTitleView(getActivity(), getToolbar(), "");
    mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Reset before loading, so if the refresh fails pageIndex still reads 1 and the next More
        // load asks for page 2.
        pageIndex = 1;
        startLoad(LoadType.Refresh);
      }
    });

    mList.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The adapter gets this fragment as its RouteListener and shares the plans list.
    mList.setAdapter(new MyRouteAdapter(this, plans));
    mList.addOnScrollListener(new EndlessScrollListener(this));
  }

  @Override
  public boolean hasMore() {
    return hasMore;
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_my_route, container, false);
  }

  @Override
  protected void startLoad(LoadType loadType) {
    // A request made while another is in flight is dropped, whatever its load type.
    if (isLoading()) {
      return;
    }
    super.startLoad(loadType);
    // For example, a More load with pageIndex 3 requests page 4, while New and Refresh always
    // request page 1.
    final int page = loadType == LoadType.More ? pageIndex + 1 : 1;
    addCallback(ApiFactory.createRouteApi()
        .getPlanList(page, 10)
        .doOnNext(new Action1<RouteApi.PlanRecord>() {
          @Override
          public void call(RouteApi.PlanRecord record) {
            final ArrayList<PathPlan> list = record.getData();
            final ArrayList<PathPlan> tempList = new ArrayList<>();
            // A failed record or one with null data passes through unchanged. Otherwise the list
            // is rebuilt in its original order.
            if (record.isSuccess() && list != null) {
              for (PathPlan plan : list) {
                // navigation plans are rebuilt from their stored route data
                if (plan.getType() == 2) {
                  RouteInfo route = plan.getPlanData();
                  PathPlan navPlan = NavigationPlugSelectFragment.buildPathPlan(route, null, route.getAMapNaviPathList());
                  navPlan.setId(plan.getId());
                  navPlan.setType(2);
                  // only the strategy goes along: RouteInfo's LatLng and CheckableSpot fields are not Serializable
                  RouteInfo planData = new RouteInfo();
                  planData.setStrategy(route.getStrategy());
                  navPlan.setPlanData(planData);
                  navPlan.setDuration(route.getDuration());
                  navPlan.setDistance(route.getDistance());
                  navPlan.setDistansList(route.getDistansList());
                  tempList.add(navPlan);
                } else {
                  tempList.add(plan);
                }
              }
              record.setData(tempList);
            }
          }
        })
        .subscribeOn(Schedulers.io())
        .retry(HttpUtils.retryOnTimeout())
        .observeOn(HandlerScheduler.create(getHandler()))
        .subscribe(new Action1<RouteApi.PlanRecord>() {
          @Override
          public void call(RouteApi.PlanRecord record) {
            if (record.isSuccess()) {
              // pageIndex only advances on success, so a failed More load asks for the same next
              // page again.
              pageIndex = page;
            }
            // The record is stamped with the kind of load that produced it before being handed on.
            record.setLoadType(loadType);
            onDataLoaded(record);
          }
        }, new Action1<Throwable>() {

          @Override
          public void call(Throwable throwable) {
            onLoadError(throwable);
          }
        }));
  }


  @Override
  protected void onDataLoaded(RouteApi.PlanRecord record) {
    if (record.isSuccess()) {
      // A page of exactly 10 counts as possibly having more. For example, 7 items sets hasMore
      // false, while 10 sets it true even if the next page turns out empty.
      hasMore = record.getData() != null && record.getData().size() == 10;
      if (record.getData() != null) {
        // A More record appends. Any other record replaces the list, so a refresh drops plans
        // loaded from later pages.
        if (record.isMore()) {
          plans.addAll(record.getData());
        } else {
          plans.clear();
          plans.addAll(record.getData());
        }
      }
    } else {
      // On failure the list is left as it was and the server's message is shown.
      ToastUtils.showMessage(record.getMessage());
    }
    // The base class runs last, after plans already holds the new data.
    super.onDataLoaded(record);
  }

  @Override
  protected void onLoadError(Throwable e) {
    // Every error, including a timeout that outlasts the retry policy, shows the same network
    // message and is logged before the base class handles it.
    ToastUtils.showNetworkError();
    LogUtils.logError(e);
    super.onLoadError(e);
  }

  /**
   * Records which plan a successful request 200 result removes from the list.
   */
  public void setSelectedPlan(PathPlan selectedPlan) {
    this.selectedPlan = selectedPlan;
  }
}
