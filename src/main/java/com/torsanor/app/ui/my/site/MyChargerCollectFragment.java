/*
 * Lists the user's favourite charging stations with pull-to-refresh and batch deletion. startLoad
 * fetches every favourite in one request and loads the city map into the adapter on the I/O
 * thread. handleSpotList then replaces or appends spots, the list ChargerCollectAdapter shows. A
 * toolbar Edit button flips editMode, and updateDeleteBar recounts the checked spots into
 * selectedIds and selectedCount for the delete button. Once the user confirms and the server
 * accepts, edit mode is left and the list reloads.
 */
package com.torsanor.app.ui.my.site;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.my.DialogHelper;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.CityUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * 我的收藏
 */
public class MyChargerCollectFragment extends BaseListFragment<MyApi.FavoriteSpotListJ> implements OnClickListener {

  @Bind(R.id.list)
  RecyclerView mList;
  @Bind(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @Bind(R.id.cancel_collect_layout)
  View mCancelLayout;
  @Bind(R.id.cancel_collect)
  TextView mCancel;
  private TextView headerEditButton;

  /**
   * Set to 1 after a New or Refresh load and advanced by one after a More load.
   */
  private int page = 1;
  private List<Spot> spots = new ArrayList<>();
  private boolean editMode = false;
  private ChargerCollectAdapter adapter;
  /**
   * Comma-joined ids of the checked spots, paired with their count in selectedCount. Both are
   * rebuilt by updateDeleteBar and are empty and 0 when nothing is checked.
   */
  private String selectedIds;
  private int selectedCount;

  /**
   * updateDeleteBar runs before the adapter is told, so the delete bar and the selection count
   * follow the new mode.
   */
  private void toggleEditMode() {
    editMode = !editMode;
    headerEditButton.setText(editMode ? "完成" : "编辑");
    updateDeleteBar();
    // Called from the header button, which ignores taps while spots is empty, and after a
    // successful delete.
    ChargerCollectAdapter adapter = (ChargerCollectAdapter) mList.getAdapter();
    adapter.setEditMode(editMode);
  }

  @Override
  public void showEmpty(boolean forceClearHint) {
    super.showEmpty(forceClearHint);
    ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_plug_empty);
    ((TextView) emptyView.findViewById(R.id.tips)).setText("还没有收藏充电站");
  }

  @Override
  protected boolean hasData() {
    return spots.size() > 0;
  }

  @Override
  public boolean canLoadMore() {
    return !UiHelper.isRefreshing(mRefreshLayout);
  }

  @Override
  protected void updateLoadState() {
    super.updateLoadState();
    if (!isLoading()) {
      mRefreshLayout.setRefreshing(false);
    }
    mList.getAdapter().notifyDataSetChanged();
  }

  public void updateDeleteBar() {
    mCancelLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
    // The count is recomputed from every spot's checked flag on each call instead of being
    // tracked, so a caller only needs to call this after a check changes.
    StringBuilder idBuilder = new StringBuilder();
    selectedIds = "";
    selectedCount = 0;
    for (Spot spot : spots) {
      if (spot.isChecked()) {
        selectedCount++;
        idBuilder.append(spot.getId());
        idBuilder.append(",");
      }
    }
    if (selectedCount > 0) {
      mCancel.setEnabled(true);
      mCancel.setText("删除" + selectedCount + "个选中收藏");
      selectedIds = idBuilder.toString();
      // The trailing comma is trimmed: checked ids 12 and 34 build "12,34," and become "12,34".
      if (selectedIds.endsWith(",")) {
        selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
      }
      // A fresh listener is set on each call that finds a selection. With no selection the button
      // is disabled instead, so a stale listener cannot fire.
      mCancel.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads the fields at click time, which hold the values from the latest updateDeleteBar.
          confirmDelete(selectedIds, selectedCount);
        }
      });
    } else {
      mCancel.setEnabled(false);
      mCancel.setText("删除选中收藏");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.init(getActivity());
    // The adapter is created here, before any view, because startLoad's doOnNext writes city info
    // into it; onViewCreated later attaches this same instance.
    adapter = new ChargerCollectAdapter(this, spots, this);
    startLoad(LoadType.New);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    UiHelper.setStatusBarLight(this, true);
    UiHelper.addTitleView(getActivity(), getToolbar(), "站点收藏");
    getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
    getToolbar().setNavigationOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    // The Edit button starts invisible and is shown by handleSpotList once spots holds data.
    headerEditButton = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting, getToolbar(), false);
    headerEditButton.setText("编辑");
    headerEditButton.setTextColor(getResources().getColor(R.color.textColorSelected));
    headerEditButton.setTextSize(16f);
    headerEditButton.setVisibility(View.INVISIBLE);
    // Inflating against the toolbar with attachToRoot false gives Toolbar.LayoutParams, which this
    // cast needs in order to pin the button to the end.
    Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerEditButton.getLayoutParams();
    params.gravity = Gravity.END;
    getToolbar().addView(headerEditButton);

    headerEditButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (spots.size() <= 0) {
          return;
        }
        toggleEditMode();
      }
    });

    mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        startLoad(LoadType.Refresh);
      }
    });
    mList.addOnScrollListener(new EndlessScrollListener(this));
    mList.setLayoutManager(new LinearLayoutManager(getActivity()));
    mList.setAdapter(adapter);
    mList.addItemDecoration(new ListDividerDecoration(adapter));

  }

  protected void handleSpotList(MyApi.FavoriteSpotListJ spotJ) {
    if (spotJ.isSuccess()) {
      // getFavoriteSpotList takes no page and answers every favourite at once, so there is no more to load.
      hasMore = false;
      if (spotJ.getData() != null) {
        // A More result is appended and any other result replaces the list; a null data list
        // clears spots.
        if (spotJ.isMore()) {
          spots.addAll(spotJ.getData());
        } else {
          spots.clear();
          spots.addAll(spotJ.getData());
        }
      } else {
        spots.clear();
      }
      if (spots.size() > 0) {
        headerEditButton.setVisibility(View.VISIBLE);
      }
    } else {
      ToastUtils.showMessage(spotJ.getMessage());
    }
    // The base onDataLoaded is called directly, after spots has been updated.
    super.onDataLoaded(spotJ);
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_charger_collect, container, false);
  }

  @OnClick({})
  @Override
  public void onClick(View v) {

  }

  @Override
  public void startLoad(final LoadType loadType) {
    if (isLoading()) {
      return;
    }
    super.startLoad(loadType);
    // nextPage is 1 for New or Refresh and page + 1 for More, so page 3 becomes 4. It is committed
    // to page only when a result arrives, so a failed load leaves page unchanged.
    final int nextPage = loadType == LoadType.More ? page + 1 : 1;
    addCallback(ApiFactory.createMyApi().getFavoriteSpotList()
      .subscribeOn(Schedulers.io())
      .retry(HttpUtils.retryOnTimeout())
      .doOnNext(spotJ -> {
        // The city map is built off the main thread and handed to the adapter before the result
        // reaches the handler thread.
        Map<String, ConfigCityInfo> cityInfoMap = CityUtils.buildCityMap();
        adapter.setCityInfo(cityInfoMap);
      })
      .observeOn(HandlerScheduler.create(getHandler()))
      .subscribe(spotJ -> {
        spotJ.setLoadType(loadType);
        page = nextPage;
        handleSpotList(spotJ);
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          onLoadError(throwable);
        }
      }));
  }

  @Override
  protected void onLoadError(Throwable error) {
    ToastUtils.showNetworkError();
    super.onLoadError(error);
  }

  private void confirmDelete(final String selectedIds, final int selectedCount) {
    String msg = "确认删除这" + selectedCount + "个选中收藏?";
    DialogHelper.showConfirmDialog(getActivity(), msg, new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A progress dialog covers the delete request and is dismissed on both success and error.
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final com.orhanobut.dialogplus.DialogPlus dialog = baseDialog.getDialog();
        // The ids are the comma-joined string built in updateDeleteBar.
        rx.Subscription subscription = ApiFactory.createMyApi().verifySite(0, selectedIds)
          .subscribeOn(Schedulers.io())
          .retry(HttpUtils.retryOnTimeout())
          .observeOn(HandlerScheduler.create(getHandler()))
          .subscribe(model -> {
            dialog.dismiss();
            if (model.isSuccess()) {
              // toggleEditMode flips the mode, and the delete bar is visible only in edit mode, so
              // this returns the screen to normal mode before reloading without the deleted
              // favourites.
              toggleEditMode();
              startLoad(LoadType.Refresh);
            } else {
              ToastUtils.showMessage(model.getMessage());
            }
          }, (Throwable o) -> {
            dialog.dismiss();
            ToastUtils.showNetworkError();
          });
        // The delete request is registered with addCallback like the list loads.
        addCallback(subscription);
      }
    });
  }

  @Override
  protected String getPageName() {
    return "站点收藏";
  }
}
