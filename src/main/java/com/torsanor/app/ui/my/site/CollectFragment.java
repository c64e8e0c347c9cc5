/*
 * Shows the user's collected charging stations as a paged list with pull-to-refresh and endless
 * scroll, driven by BaseListFragment's load cycle. startLoad fetches up to 20 items on an I/O
 * thread and fills each item's plug type from the local Spot table. It then hands the result to
 * onDataLoaded on the handler's thread, which appends to or replaces shares, the list ShareAdapter
 * displays. updateLoadState hides the spinner when loading ends and redraws the list. When the
 * list is empty, a button starts the collect flow, and any result for request code 2 triggers a
 * refresh.
 */
package com.torsanor.app.ui.my.site;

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
import com.torsanor.app.bean.PlugShare;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.service.share.LocationSelectFragment;
import com.torsanor.app.ui.service.share.collect.StationInfoWriteFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 充电站采集
 */
public class CollectFragment extends BaseListFragment<MyApi.MyPlugShare> {

  @Bind(R.id.list)
  RecyclerView mList;
  @Bind(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;

  /**
   * ShareAdapter is built over this same instance in onViewCreated, so the list is changed in
   * place with clear and addAll and is never reassigned.
   */
  private List<PlugShare> shares = new ArrayList<>();

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_comment, container, false);
  }

  @Override
  public void showEmpty(boolean forceClearHint) {
    super.showEmpty(forceClearHint);
    // The empty view is inflated again on every call, so the old children are removed before
    // adding it. This keeps exactly one copy in emptyView.
    View view = getActivity().getLayoutInflater().inflate(R.layout.content_share_collect_empty, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((ViewGroup) emptyView).removeAllViews();
    ((ViewGroup) emptyView).addView(view);
    ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_collect_charger_point);
    ((TextView) view.findViewById(R.id.tips_title)).setText("您还没采集过任何充电站");
    TextView button = (TextView) view.findViewById(R.id.resubmit);
    button.setText("采集充电站");
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The bundle names the fragment LocationSelectFragment should open next and the purpose of
        // the selection; request code 2 is matched in onActivityResult.
        bundle.putString("targetFragment", StationInfoWriteFragment.class.getCanonicalName());
        bundle.putString("selectLocationPurpose", "purpose_collect_plug");
        bundle.putBoolean("isFromMy", true);
        ActivityLauncher.startFragmentForResult(CollectFragment.this, LocationSelectFragment.class, bundle, 2);
      }
    });
  }

  @Override
  protected boolean hasData() {
    // True once any station has been loaded into shares.
    return shares.size() > 0;
  }

  @Override
  public boolean canLoadMore() {
    // Endless scrolling is refused while a pull-to-refresh runs, so a More load cannot build on a
    // list that is about to be replaced.
    return !UiHelper.isRefreshing(mRefreshLayout);
  }

  @Override
  protected void updateLoadState() {
    super.updateLoadState();
    if (!isLoading()) {
      // The spinner is hidden only when no load is in flight, but the adapter is notified every
      // time because shares may have changed.
      mRefreshLayout.setRefreshing(false);
    }
    mList.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // resultCode is not checked, so any result for request code 2, including a cancelled collect
    // flow, reloads the list.
    if (requestCode == 2) {
      startLoad(LoadType.Refresh);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The first load starts as soon as the fragment is created, before its view is built.
    startLoad(LoadType.New);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        startLoad(LoadType.Refresh);
      }
    });
    mList.addOnScrollListener(new EndlessScrollListener(this));
    mList.setLayoutManager(new LinearLayoutManager(getActivity()));

    ShareAdapter adapter = new ShareAdapter(this, shares, this);
    mList.setAdapter(adapter);
    mList.addItemDecoration(new ListDividerDecoration(adapter));
  }

  @Override
  public void startLoad(final LoadType loadType) {
    // A call made while a load is in flight is dropped, so scrolling during a refresh cannot start
    // overlapping requests.
    if (isLoading()) {
      return;
    }
    super.startLoad(loadType);
    long start = 0;
    // Paging uses a cursor rather than a page number. A More load passes the created_at of the
    // last item as start, while New and Refresh pass 0. For example, if the last of 20 items has
    // created_at 1500, the next request is start 1500 with limit 20.
    if (loadType == LoadType.More && shares.size() > 0) {
      start = shares.get(shares.size() - 1).getCreated_at();
    }
    addCallback(ApiFactory.createMyApi()
      .getMyCollects(start, 20)
      .subscribeOn(Schedulers.io())
      .retry(HttpUtils.retryOnTimeout())
      .doOnNext(new Action1<MyApi.MyPlugShare>() {
        @Override
        public void call(MyApi.MyPlugShare myPlugShare) {
          if (myPlugShare.getList() == null) {
            return;
          }
          for (PlugShare plugShare : myPlugShare.getList()) {

            // This runs on the I/O thread. Items whose id has no Spot row are skipped and keep
            // their plug type unchanged.
            Spot spot = DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(plugShare.getId());
            if (spot == null) {
              continue;
            }
            int plugType = spot.getSpotType();
            plugShare.setPlugType(plugType);
          }
        }
      })
      .observeOn(HandlerScheduler.create(getHandler()))
      .subscribe(new Action1<MyApi.MyPlugShare>() {
        @Override
        public void call(MyApi.MyPlugShare share) {
          // The result is tagged with the kind of load that produced it before it is handled.
          share.setLoadType(loadType);
          onDataLoaded(share);
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          onLoadError(throwable);
        }
      }));
  }

  @Override
  protected void onDataLoaded(MyApi.MyPlugShare share) {
    if (share.isSuccess()) {
      // Only a full page of 20 leaves hasMore true. For example, 20 items keeps paging on, while 7
      // items or a null list stops it.
      hasMore = share.getList() != null && share.getList().size() == 20;
      if (share.getList() != null) {
        // A More result is appended; any other result replaces the list, so a refresh drops stale
        // items. A null list leaves shares as it was.
        if (share.isMore()) {
          shares.addAll(share.getList());
        } else {
          shares.clear();
          shares.addAll(share.getList());
        }
      }
    } else {
      ToastUtils.showMessage(share.getMessage());
    }
    // The base handler runs after shares is updated, on success and failure alike.
    super.onDataLoaded(share);
  }

  @Override
  protected void onLoadError(Throwable error) {
    ToastUtils.showNetworkError();
    super.onLoadError(error);
  }

  @Override
  protected String getPageName() {
    return "充电站采集";
  }
}
