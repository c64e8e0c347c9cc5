/*
 * Shows the list of charging plugs, with a status banner and a loading or failure overlay layered
 * over it. Loading starts from the onLocationGranted callback: performLoad registers the fragment
 * as a LocationManager listener, and onPause removes it again. Results come back through
 * onDataLoaded and onLoadError, which clear pendingRefresh. updateLoadState then chooses content,
 * error, empty or loading from hasData, isLoading, currentLatLng and hasError. The banner is
 * recomputed on resume and on two bus event codes, from the login state, the order held by
 * OrderManager and whether a phone number is bound.
 */
package com.torsanor.app.ui.charging.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.order.OrderStatusText;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.ChargingFragment;
import com.torsanor.app.ui.my.UserAccountUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.PaperStore;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.DimmedDialog;

import java.util.Locale;

/**
 * 显示充电中的充电桩列表信息的fragment
 */
public class ChargingPlugsListFragment extends BasePlugsListFragment implements View.OnClickListener {

    /**
     * Created lazily by ensureLoadingHelper the first time loading or failure must be shown. It is
     * dropped in onDestroyView, so a recreated view gets a helper built on its own containers.
     */
    private LoadingHelper loadingHelper;
    /**
     * Set when a load comes from a filter change, so updateLoadState shows the pull-to-refresh
     * spinner while that load runs. Cleared when the load finishes or fails.
     */
    private boolean pendingRefresh;

    private void ensureLoadingHelper() {
        if (loadingHelper == null) {
            // Inflates the loading layout only on first use; later calls reuse the same helper.
            loadingHelper = new LoadingHelper(this, mListContainer, mLoadingLayout.inflate());
        }
    }

    private void hideStatusView() {
        statusView.setVisibility(View.GONE);
    }

    /**
     * Inflated from mStatusStub in onViewCreated. updateStatusView and showStatusView dereference
     * it without a check, so they must not run before the view exists.
     */
    private View statusView;

    /**
     * Picks the banner by priority. Logged-out users get no banner, and an order status rejected
     * by isValidStatus hides it. A handled order status shows an order prompt and returns.
     * Anything else falls through to the phone check, which shows the bind prompt or hides the
     * banner.
     */
    private void updateStatusView() {
        if (!App.isLoggedIn()) {
            hideStatusView();
            return;
        }

        OrderManager orderManager = OrderManager.getInstance();
        if (orderManager != null) {
            OrderStatusInfo orderInfo = orderManager.getOrderInfo();
            if (orderInfo != null) {
                // 充电状态
                if (!OrderStatusText.isValidStatus(orderInfo.getStatus())) {
                    hideStatusView();
                    return;
                }
                switch (orderInfo.getStatus()) {
                    case 0:
                    case 100:
                        showStatusView("充电开启中...", "查看订单", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DeepLinkNavigator.openMyOrdersDefault(ChargingPlugsListFragment.this);
                            }
                        });
                        // Each time this branch runs, a BaseEntity with code 206 is posted on the
                        // bus one second later.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getBus().post(new BaseEntity(206));
                            }
                        }, 1000L);
                        return;
                    case 200:
                    case 250:
                        showStatusView("充电进行中...", "查看订单", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DeepLinkNavigator.openMyOrdersDefault(ChargingPlugsListFragment.this);
                            }
                        });
                        return;
                    case 300:
                        if (orderInfo.getCalcFeeIng() == 0) {
                            showStatusView("车位占用中...", "查看订单", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DeepLinkNavigator.openMyOrdersDefault(ChargingPlugsListFragment.this);
                                }
                            });
                            return;
                        }
                        break;
                    case 800:
                        // The count shown is the manager's notify status, with 0 replaced by 1.
                        // For example, notify status 3 gives "3 待支付订单" and 0 gives "1 待支付订单".
                        showStatusView(String.format(Locale.CHINA, "%d 待支付订单", orderManager.getNotifyStatus() == 0 ? 1 : orderManager.getNotifyStatus()), "去支付", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DeepLinkNavigator.openMyOrdersDefault(ChargingPlugsListFragment.this);
                            }
                        });
                        return;
                    default:
                        break;
                }
            }
        }

        // Reached when there is no OrderManager or no order, when a valid status hits the default
        // branch, or for status 300 with a nonzero getCalcFeeIng().
        if (!UserAccountUtils.isPhoneBound()) {
            showStatusView("绑定手机号码 即可扫码充电", "绑定手机", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeepLinkNavigator.openBindPhone(ChargingPlugsListFragment.this, -1);
                }
            });
        } else {
            hideStatusView();
        }
    }

    @Override
    protected void onLocationGranted() {
        super.onLocationGranted();
        // Starting a load here means registering for location updates through performLoad.
        performLoad();
    }

    @Override
    public void showContent(boolean isFullScreen) {
        super.showContent(isFullScreen);
        // Switches the helper back to content only when it exists and the list container is not on
        // screen.
        if (loadingHelper != null && !mListContainer.isShown()) {
            loadingHelper.showContent();
        }
    }

    @Override
    public void showEmpty(boolean isFullScreen) {
        // Empty results reuse the content layout, so an empty list gets no separate empty state.
        showContent(isFullScreen);
    }

    @Override
    public void applyFilter() {
        // Deferred to a later handler turn, so pendingRefresh is set and the base filter logic
        // runs after the current call returns.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                pendingRefresh = true;
                // The qualified super call is needed because a plain super inside the Runnable
                // would refer to Runnable's superclass.
                ChargingPlugsListFragment.super.applyFilter();
            }
        });
    }

    @Override
    public void showLoading(boolean isFullScreen) {
        // The base content layout stays visible and the loading helper is layered on top of it.
        // showError does the same.
        super.showContent(isFullScreen);
        ensureLoadingHelper();
        loadingHelper.showLoading();
    }

    @Override
    protected void updateLoadState() {
        // Data wins over every other state. With no data and no load running, error or empty is
        // shown only once currentLatLng exists. Otherwise, including before the first location
        // fix, the loading overlay is shown.
        if (hasData()) {
            showContent();
        } else if (!isLoading() && currentLatLng != null) {
            if (hasError()) {
                showError();
            } else {
                showEmpty();
            }
        } else {
            showLoading(false);
        }

        // The spinner is stopped whenever no load is running, but started only for loads flagged
        // by pendingRefresh, so other loads rely on the overlay instead.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        } else if (pendingRefresh) {
            mRefreshLayout.setRefreshing(true);
        }

        // Refreshes the adapter on every state update so the rows match the current data.
        mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Paired with unregisterNotify, which removes the same listener in onPause.
     */
    protected void performLoad() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan) {
            AnalyticsHelper.onEvent(getActivity(), "扫一扫-列表-充电");
            requestCamera();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view because the helper holds the old list container and loading
        // layout.
        loadingHelper = null;
    }

    @Override
    @Subscribe
    public void onNotify(TaggedEvent event) {
        // Codes 102 and 212 trigger a banner refresh, posted through getHandler rather than run
        // inside the bus callback.
        int action = event.getCode();
        switch (action) {
            case 102:
            case 212:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateStatusView();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNotify();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the banner each time the fragment resumes, since login, order or phone
        // state may have changed meanwhile.
        updateStatusView();
    }

    @Override
    public void onStart() {
        super.onStart();
        requestLocation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both stubs are inflated once per view, and the scan button sends its clicks to onClick.
        View scanView = mScanStub.inflate();
        scanView.findViewById(R.id.scan).setOnClickListener(this);
        statusView = mStatusStub.inflate();
        // 以固定的测量参数重新测量刷新布局
        mRefreshLayout.measure(0xffffff, 16);

        // If the filter item reports a change, the flag is reset and a refresh load starts with
        // the spinner requested.
        if (getFilterItem().isChanged()) {
            // 重置该标记
            getFilterItem().setChanged(false);
            pendingRefresh = true;
            startLoad(LoadType.Refresh);
        }
    }

    protected void unregisterNotify() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    protected void onDataLoaded(ChargingApi.SpotsJ response) {
        // Cleared before the base handling, so a later updateLoadState no longer requests the
        // spinner for this load.
        pendingRefresh = false;
        super.onDataLoaded(response);
        // The map-mode tips dialog appears only for a LoadType.New result while the stored flag is
        // still true, which is also its default when unset. Both tip flags are written as false
        // before the dialog shows, so later loads skip it.
        if (response.getLoadType() == LoadType.New
                && PaperStore.readOrDefault(CacheKeys.mapModeTipsKey, true)) {
            PaperStore.write(CacheKeys.mapModeTipsKey, false);
            PaperStore.write(CacheKeys.listModeTipsKey, false);

            final DimmedDialog.Builder builder = new DimmedDialog.Builder(getActivity());
            builder.setContentView(R.layout.dialog_content_map_mode_tips);
            final DimmedDialog dialog = builder.build();
            dialog.show();
            // The close button dismisses the dialog and then casts the parent to ChargingFragment
            // to switch to the map tab. Any other parent would throw ClassCastException.
            dialog.getDialog().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.getDialog().dismiss();
                    ((ChargingFragment) getParentFragment()).switchToMapTab();
                }
            });
        }
    }

    @Override
    public void showError(boolean isFullScreen) {
        // Like showLoading, keeps the base content visible and lets the helper draw the failure
        // overlay on top.
        super.showContent(isFullScreen);
        ensureLoadingHelper();
        loadingHelper.showFailure();
    }

    /**
     * The single banner is reused: its text, action label and click listener are replaced on every
     * call, so only the latest listener stays attached.
     */
    private void showStatusView(String message, String action, View.OnClickListener listener) {
        ((TextView) statusView.findViewById(R.id.status_message))
                .setText(message);

        TextView actionLabel = (TextView) statusView.findViewById(R.id.status_action);
        actionLabel.setText(action);
        actionLabel.setOnClickListener(listener);

        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadError(Throwable error) {
        // Cleared before the base error handling, as in onDataLoaded, so a failed refresh does not
        // leave the spinner requested.
        pendingRefresh = false;
        super.onLoadError(error);
    }

}
