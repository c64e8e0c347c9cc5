/*
 * Abstract paged list of charging spots that also serves as a filter panel and a map location
 * listener. onCreate takes the shared FilterItem from the parent fragment. onViewCreated wires the
 * filter tabs, pull-to-refresh, endless scrolling and a SpotsAdapter over this fragment's own spot
 * list, then either shows the kept data or starts the first load. startLoad builds a paged geo
 * query from the filter item and the location. Each response is saved on an IO thread and
 * delivered on the fragment handler's thread. onDataLoaded then replaces or extends the spot list.
 * applyFilter, resetAndReload and the first location fix all restart loading at page one.
 */
package com.torsanor.app.ui.charging.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.FilterItemProvider;
import com.torsanor.app.ui.charging.filter.FilterPanel;
import com.torsanor.app.ui.view.FilterLayout;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ItemSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BasePlugsListFragment extends BaseListFragment<ChargingApi.SpotsJ>
        implements AMapLocationListener, FilterPanel {

    @Bind(R.id.list)
    protected RecyclerView mList;
    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.filter_layout)
    protected FilterLayout mFilterLayout;
    @Bind(R.id.status_stub)
    ViewStub mStatusStub;
    @Bind(R.id.scan_stub)
    ViewStub mScanStub;
    @Bind(R.id.filter_container)
    FrameLayout mFilterContainer;
    @Bind(R.id.list_container)
    FrameLayout mListContainer;
    @Bind(R.id.loading_layout)
    ViewStub mLoadingLayout;

    /**
     * Last location reported to onLocationChanged. It becomes the query centre when the filter has
     * no address.
     */
    protected LatLng currentLatLng;
    protected SpotsAdapter spotsAdapter;
    protected FilterItem filterItem;

    /**
     * Kept between calls so that loads of type More reuse the centre and radius chosen by the last
     * page-one load.
     */
    private Double latitude;
    private Double longitude;
    private Integer distance;
    private Subscription requestSubscription;
    /**
     * Page number of the last successful response. A More load requests this value plus one.
     */
    private int currentPage;
    /**
     * Set true by the first successful response and only ever set, never cleared, in this class.
     * hasData returns it.
     */
    private boolean hasLoaded;
    /**
     * The SpotsAdapter is built over this list, and onDataLoaded changes it in place.
     */
    private List<Spot> spots = new ArrayList<>();

    @Override
    public boolean onBackPressed() {
        // If closeFilter reports that it closed the filter, the back press is consumed here and
        // goes no further.
        if (mFilterLayout.closeFilter()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plugs_list_layout, container, false);
    }

    @Override
    public FilterItem getFilterItem() {
        return filterItem;
    }

    @Override
    public void applyFilter() {
        // startLoad returns at once while a load is running, so the running request is stopped
        // first. Otherwise the new filter would be ignored until the old request finished.
        mFilterLayout.closeFilter();
        mFilterLayout.setNearName(filterItem.getTitleNearby());
        mFilterLayout.setSortName(filterItem.getTitleSort());
        stopLoad();
        startLoad(LoadType.New);
    }

    @Override
    protected void stopLoad() {
        // Unsubscribing stops the old request's callbacks from delivering a stale page.
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
        super.stopLoad();
    }

    @Override
    protected boolean hasData() {
        return hasLoaded;
    }

    @Override
    public boolean canLoadMore() {
        // Paging is blocked while pull-to-refresh is running.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected String getPageName() {
        return "列表";
    }

    @Override
    public void onCancel() {
        mFilterLayout.closeFilter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. The parent fragment must implement FilterItemProvider, or
        // this cast throws.
        filterItem = ((FilterItemProvider) getParentFragment()).getFilterItem();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released with the view and built again in onViewCreated.
        spotsAdapter = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // A location fix starts a load only when nothing has loaded yet, nothing is loading and no
        // error is showing. Later fixes only update currentLatLng.
        if (!hasData() && !isLoading() && !hasError()) {
            startLoad(LoadType.New);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFilterLayout.setupTabs(getChildFragmentManager());
        mFilterLayout.setNearName(filterItem.getTitleNearby());
        mFilterLayout.setSortName(filterItem.getTitleSort());
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        spotsAdapter = new SpotsAdapter(this, spots, this, filterItem);
        mList.setAdapter(spotsAdapter);
        mList.addItemDecoration(new ItemSpaceDecoration(spotsAdapter));

        // The spots list and hasLoaded outlive the view, so a recreated view reuses them instead
        // of reloading.
        if (hasData()) {
            updateLoadState();
        } else {
            startLoad(LoadType.New);
        }
    }

    public void resetAndReload() {
        // Does nothing before the view is bound.
        if (mList != null) {
            RecyclerView.LayoutManager layoutManager = mList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                // If the list is far down, it jumps to position 8 first so the smooth scroll to
                // the top stays short. For example, with item 40 first visible, the list jumps to
                // 8 and then animates from 8 to 0.
                if (firstVisibleItemPosition > 8) {
                    mList.scrollToPosition(8);
                }
            }
            mList.smoothScrollToPosition(0);
            startLoad(LoadType.New);
        }
    }

    @Override
    protected void startLoad(final LoadType type) {
        if (isLoading()) {
            return;
        }

        super.startLoad(type);

        int page;
        if (type == LoadType.More) {
            page = currentPage + 1;
        } else {
            page = 1;
            // An address in the filter takes priority, and its distance is multiplied by 1000, so
            // 5 becomes 5000. Without one, the current location is used with no distance. Without
            // either, the previous latitude and longitude stay, and they may still be null.
            if (filterItem.getAddress() != null) {
                latitude = filterItem.getAddress().getLocation().latitude;
                longitude = filterItem.getAddress().getLocation().longitude;
                distance = filterItem.getAddress().getDistance() * 1000;
            } else if (currentLatLng != null) {
                latitude = currentLatLng.latitude;
                longitude = currentLatLng.longitude;
                distance = null;
            } else {
                distance = null;
            }
        }
        // Final copy of the page so the response callback can stamp the page it actually asked
        // for.
        final int requestPage = page;

        // The final two arguments are the page number and a fixed page size of 10.
        requestSubscription = ApiFactory.getChargingApi()
                .getPagedSiteGeoList(latitude, longitude, null, null, filterItem.getParkFree(), null,
                        null, filterItem.getOperatorTypes(), filterItem.getCodeBitList(), filterItem.getPlugType(),
                        filterItem.getOperaType(), filterItem.getTags(), filterItem.getCityCode(), filterItem.getSort(),
                        filterItem.getKeyWord(), distance, page, 10)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<ChargingApi.SpotsJ>() {
                    @Override
                    public void call(final ChargingApi.SpotsJ info) {
                        // Runs on the IO thread before results are moved to the handler's thread.
                        SpotUtils.saveSpots(getContext(), info.getData());
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<ChargingApi.SpotsJ>() {
                    @Override
                    public void call(final ChargingApi.SpotsJ info) {
                        if (info.isSuccess()) {
                            hasLoaded = true;
                            info.setLoadType(type);
                            // The pager's page and size are overwritten with the requested values,
                            // which currentPage then reads.
                            info.getPager().setPage(requestPage);
                            info.getPager().setPageSize(10);
                            // Total pages uses ceiling division: 25 items give (25+9)/10 = 3, 30
                            // give 3, and 0 give 0.
                            info.getPager().setTotalPage((info.getPager().getTotal() + 9) / 10);
                            currentPage = info.getPager().getPage();
                            onDataLoaded(info);
                        } else {
                            String msg = info.getMessage();
                            LogUtils.error(msg);
                            ToastUtils.showNetworkError();
                            // A response that is not successful is passed to the base error path
                            // wrapped in a RuntimeException that carries its message.
                            onLoadError(new RuntimeException(msg));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        ToastUtils.showNetworkError();
                        onLoadError(throwable);
                    }
                });

        addCallback(requestSubscription);
    }

    @Override
    protected void onDataLoaded(ChargingApi.SpotsJ spotsJ) {
        if (spotsJ.isSuccess()) {
            // hasMore comes from the pager that startLoad filled in.
            hasMore = spotsJ.getPager().hasMore();
            if (spotsJ.getData() != null) {
                // A More load appends to the list, and any other load replaces its contents. Null
                // data leaves the list unchanged.
                if (spotsJ.isMore()) {
                    spots.addAll(spotsJ.getData());
                } else {
                    spots.clear();
                    spots.addAll(spotsJ.getData());
                }
            }
        } else {
            ToastUtils.showMessage(spotsJ.getMessage());
        }

        // Called on every path so the base class updates its load state.
        super.onDataLoaded(spotsJ);
    }


}
