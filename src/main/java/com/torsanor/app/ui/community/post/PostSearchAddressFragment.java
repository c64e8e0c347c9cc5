/*
 * Searches points of interest with the AMap POI search and returns the one the user picks. A
 * search starts in one of three ways: from a city given in the arguments, from the city of the
 * first location fix while no query is set, or from search(), which the container calls with typed
 * text. startLoad runs searchPOI on an IO thread in pages of 20, optionally inside a radius around
 * a known point. On the handler thread it then replaces or appends to poiItems, the list the
 * adapter shows. Selecting an item sets RESULT_OK with the item under "poi" and finishes the
 * activity.
 */
package com.torsanor.app.ui.community.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torsanor.app.R;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.ui.searchAddress.PoiSelectListener;
import com.torsanor.app.ui.searchAddress.SearchAddressAdapter;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import android.graphics.drawable.ColorDrawable;

import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class PostSearchAddressFragment extends BaseListFragment<PostSearchAddressFragment.SearchResult>
        implements AMapLocationListener, PoiSelectListener {

    @Bind(R.id.list) RecyclerView mList;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;

    private String query;
    /**
     * Zero-based number of the last page merged into poiItems; it changes only after a successful
     * load.
     */
    private int pageIndex = 0;
    private String city;
    /**
     * When false, startLoad clears city and skips the radius bound, so searches are tied neither
     * to a city nor to a point.
     */
    private boolean searchWithLocation = false;
    private com.amap.api.services.core.LatLonPoint location;
    /**
     * Set only from the arguments, never by a location fix.
     */
    private boolean hasLocation;
    /**
     * Shared by reference with SearchAddressAdapter, so it is changed in place and never
     * reassigned.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private boolean searchWithStart = true;
    private boolean showFlag = false;

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.icon);
        TextView tipsView = (TextView) emptyView.findViewById(R.id.tips);
        // The icon and tip appear only when a search could have run, either automatically at start
        // or for a non-empty query; otherwise the empty view stays blank.
        if (searchWithStart || !TextUtils.isEmpty(query)) {
            imageView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_search_nothing);
            tipsView.setText("抱歉,未找到相关记录");
        } else {
            imageView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasData() {
        return poiItems.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Blocks paging while a pull-to-refresh is in progress.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // Stops the refresh spinner once loading ends, and redraws the whole list because poiItems
        // was changed in place.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Registers this fragment for location updates; stopLocating undoes it, and both onPause and
     * every startLoad call stopLocating.
     */
    public void performLoad() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the error view and the empty view retry by starting a fresh search with the
                // current query.
                startLoad(LoadType.New);
            }
        };
        setErrorClickListener(listener);
        setEmptyClickListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            city = data.getString("city");
            searchWithLocation = data.getBoolean("searchWithLocation", false);
            // getDouble returns 0 for a missing key, so a zero coordinate is taken as no
            // coordinate. Example: lat 30.5 and lng 114.3 set location and hasLocation, which
            // keeps onResume from listening for fixes.
            Double lat = data.getDouble("lat");
            Double lng = data.getDouble("lng");
            showFlag = data.getBoolean("showFlag", false);
            searchWithStart = data.getBoolean("searchWithStart", true);
            if (lat != 0 && lng != 0) {
                location = new com.amap.api.services.core.LatLonPoint(lat, lng);
                hasLocation = true;
            }
            if (!TextUtils.isEmpty(city)) {
                query = city;
                // With a city argument and searchWithStart, the first search runs right away with
                // the city as its query.
                if (searchWithStart) {
                    startLoad(LoadType.New);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with non-zero coordinates that arrives while no query is set is used, and the
        // listener is removed at once, so later fixes do not overwrite a typed search. The fix's
        // city becomes the query only when searchWithStart is true.
        if (TextUtils.isEmpty(query) && aMapLocation != null && aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0) {
            stopLocating();
            location = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            city = aMapLocation.getCity();
            if (searchWithStart) {
                query = city;
                startLoad(LoadType.New);
            }
        }
    }

    @Override
    public void onPause() {
        stopLocating();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fix never sets hasLocation, so each resume without argument coordinates listens again,
        // but fixes are ignored once a query exists.
        if (!hasLocation) {
            performLoad();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 0 and hides the keyboard.
                startLoad(LoadType.Refresh);
                KeyboardUtils.hideKeyboard(getActivity(), mList);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(new SearchAddressAdapter(getActivity(), this, poiItems, showFlag, this));
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.addItemDecoration(new ListDividerDecoration(new ColorDrawable(getResources().getColor(R.color.dividerX1))));
        // Dragging the list hides the soft keyboard.
        com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView.scrollStateChanges(mList).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(getActivity(), mList);
                }
            }
        });
    }

    public void stopLocating() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    /**
     * Stores the query and starts a new search from page 0; an empty query only shows a toast.
     */
    public void search(String query) {
        this.query = query;
        startLoad(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_post_search_address, container, false);
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // Every call ends location updates, even one that the guards below reject.
        stopLocating();
        String query = this.query;
        if (TextUtils.isEmpty(query)) {
            ToastUtils.showMessage("请输入搜索关键字");
            return;
        }
        // A request that arrives while another is in flight is dropped rather than queued.
        if (isLoading()) return;
        // The base class begins its load handling only after both guards pass, so a rejected
        // request leaves its state alone.
        super.startLoad(loadType);
        // For one specific city name, every occurrence of that suffix character is removed from
        // the query before it is sent.
        if (query.trim().equals("武汉市")) {
            query = query.replace("市", "");
        }
        // Clearing the field itself means the city from the arguments or from a location fix is
        // also gone for later searches.
        if (!searchWithLocation) {
            city = null;
        }
        PoiSearch.Query search = new PoiSearch.Query(query, "", city);
        final PoiSearch poiSearch = new PoiSearch(getActivity(), search);
        search.setPageSize(20);
        // New and Refresh request page 0, and More requests the page after pageIndex. Example:
        // after two successful More loads pageIndex is 2, so the next More asks for page 3.
        if (LoadType.Refresh == loadType || LoadType.New == loadType) {
            search.setPageNum(0);
        } else {
            search.setPageNum(pageIndex + 1);
        }
        if (location != null && searchWithLocation) {
            LatLonPoint latLonPoint = location;
            // The bound is a circle of radius 50000 metres around location, and the boolean asks
            // for results ordered by distance.
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(latLonPoint, 50000, true);
            poiSearch.setBound(searchBound);
        }

        addCallback(rx.Observable.just(poiSearch)
                .subscribeOn(Schedulers.io())
                .map(new Func1<PoiSearch, SearchResult>() {
                    @Override
                    public SearchResult call(PoiSearch poiSearch) {
                        try {
                            // searchPOI blocks, which is why the chain subscribes on the IO
                            // scheduler; an AMapException is wrapped so that it reaches the error
                            // action below.
                            PoiResult result = poiSearch.searchPOI();
                            SearchResult searchResult = new SearchResult();
                            searchResult.setPoiItemList(result.getPois());
                            return searchResult;
                        } catch (AMapException e) {
                            throw rx.exceptions.OnErrorThrowable.from(e);
                        }
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult searchResult) {
                        List<PoiItem> newdata = searchResult.getPoiItemList();
                        if (newdata != null) {
                            // A page of 20 or more items means another page may exist. Example: 20
                            // results give hasMore true and 13 give false, while a null list sets
                            // it false and leaves poiItems as it was.
                            hasMore = newdata.size() >= 20;
                            if (LoadType.More == loadType) {
                                poiItems.addAll(newdata);
                                pageIndex += 1;
                            } else {
                                // New and Refresh replace the shown items and reset pageIndex to
                                // 0.
                                poiItems.clear();
                                poiItems.addAll(newdata);
                                pageIndex = 0;
                            }
                        } else {
                            hasMore = false;
                        }
                        hasData();
                        onDataLoaded(searchResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                        // Failures show a network error toast and are passed to onLoadError.
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    public void onPoiSelected(PoiItem poi) {
        Intent intent = new Intent();
        intent.putExtra("poi", poi);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected String getPageName() {
        return "搜索地址";
    }

    /**
     * Wraps a page of POIs as a BaseModel so it can be passed to onDataLoaded.
     */
    public static class SearchResult extends BaseModel {

        private List<PoiItem> poiItemList;

        public List<PoiItem> getPoiItemList() {
            return poiItemList;
        }

        public void setPoiItemList(List<PoiItem> poiItemList) {
            this.poiItemList = poiItemList;
        }

    }

}
