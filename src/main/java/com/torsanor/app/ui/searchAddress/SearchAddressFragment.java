/*
 * Searches AMap points of interest by keyword and returns the one the user picks to the calling
 * activity. The first search uses either coordinates passed in the arguments or the first usable
 * location fix, whose city becomes the keyword. After that, the search box, pull-to-refresh, the
 * empty and error views and endless scrolling all go through startLoad. startLoad runs the
 * blocking POI query on an IO thread and merges each page into poiItems through the fragment's
 * handler. poiItems is the same list handed to the adapter, so the notifyDataSetChanged in
 * updateLoadState shows every change. onPoiSelected, the PoiSelectListener this fragment gives its
 * adapter, sets the activity result and finishes.
 */
package com.torsanor.app.ui.searchAddress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.app.ActivityHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import android.graphics.drawable.ColorDrawable;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SearchAddressFragment extends BaseListFragment<SearchAddressFragment.SearchResult>
        implements View.OnClickListener, AMapLocationListener, PoiSelectListener {

    /**
     * Search text for the next query, taken from the search box or, when nothing has been typed,
     * from the located city.
     */
    private String keyword;
    /**
     * City that limits the query; it comes from the arguments or the location fix, and may be
     * null.
     */
    private String city;
    /**
     * Centre of the 50 km search bound; while null the query has no bound.
     */
    private LatLonPoint location;
    /**
     * Page number of the last page merged into poiItems; New and Refresh loads reset it to 0, and
     * it advances only after a More page succeeds.
     */
    private int pageIndex = 0;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter always sees the current items.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * True when the arguments carried non-zero coordinates; onResume then skips the location
     * lookup.
     */
    private boolean hasInitialLocation;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mList;
    private EditText searchEdit;

    @Override
    protected String getPageName() {
        return "搜索地址";
    }

    @Override
    public void showEmpty(boolean visible) {
        // Blanks the tips text in the empty view after the base class shows or hides it.
        super.showEmpty(visible);
        ((TextView) rootView.findViewById(R.id.tips)).setText("");
    }

    @Override
    protected boolean hasData() {
        return this.poiItems.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner stops only once no load is in flight, but the adapter is notified either
        // way, including after startLoad returns early on an empty keyword.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Registers this fragment for location updates; fixes arrive in onLocationChanged, and
     * stopLocation removes the registration.
     */
    public void performLoad() {
        // 开始定位
        LocationManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty and error views both retry as a fresh load, using the search box's current
        // text.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchEdit.getText().toString().trim();
                startLoad(LoadType.New);
            }
        };
        setEmptyClickListener(onClickListener);
        setErrorClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            city = arguments.getString("city");
            Double lat = arguments.getDouble("lat");
            Double lng = arguments.getDouble("lng");
            // Bundle.getDouble gives 0.0 for a missing key, so a zero latitude or longitude counts
            // as no coordinates and the location lookup runs instead.
            if (lat != 0 && lng != 0) {
                location = new LatLonPoint(lat, lng);
                hasInitialLocation = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchEdit = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Acts only while no keyword is set. The first fix with non-zero coordinates unregisters
        // the listener and searches its own city, so later fixes change nothing. For a fix in a
        // city named X, keyword and city both become X and the query is bounded to 50 km around
        // the fix.
        if (TextUtils.isEmpty(keyword) && aMapLocation != null && aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0) {
            stopLocation();
            location = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            city = aMapLocation.getCity();
            keyword = city;
            startLoad(LoadType.New);
        }
    }

    @Override
    public void onPause() {
        // Location updates stop while the fragment is paused; onResume registers again.
        stopLocation();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coordinates from the arguments make the location lookup unnecessary.
        if (!hasInitialLocation) {
            performLoad();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getContentView().setBackgroundColor(Color.WHITE);

        view.setClickable(true);
        UiHelper.setStatusBarLight(this, true);

        final ViewGroup headerContainer = getHeaderView();
        // The default header content is replaced by the search header, whose cancel button
        // finishes the activity through onClick.
        headerContainer.removeAllViews();
        View headView = getActivity().getLayoutInflater().inflate(R.layout.header_search_address, headerContainer, false);
        headerContainer.addView(headView, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));

        searchEdit = (EditText) headView.findViewById(R.id.edit_query);
        ImageView clearView = (ImageView) headView.findViewById(R.id.delete);

        TextView cancel = (TextView) headView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the stored keyword instead of re-reading the search box, so text
                // that was typed but not submitted is not searched.
                startLoad(LoadType.Refresh);
                KeyboardUtils.hideKeyboard(getActivity(), searchEdit);
            }
        });
        UiHelper.bindClearButton(searchEdit, clearView);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets poiItems itself, and the scroll listener gets this fragment, whose
        // canLoadMore gates further pages.
        mList.setAdapter(new SearchAddressAdapter(getActivity(), this, poiItems, false, this));
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.addItemDecoration(new ListDividerDecoration(new ColorDrawable(getResources().getColor(R.color.dividerX1))));
        com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView.scrollStateChanges(mList)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer state) {
                        // Starting a drag hides the keyboard so it does not cover the results.
                        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                            KeyboardUtils.hideKeyboard(getActivity(), searchEdit);
                        }
                    }
                });
        com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(searchEdit, new Func1<com.jakewharton.rxbinding.widget.TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent event) {
                // Only the IME search action is handled, and returning true consumes it; other
                // actions return false and get the default handling.
                if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString().trim();
                    startLoad(LoadType.Refresh);
                    KeyboardUtils.hideKeyboard(getActivity(), searchEdit);
                    return true;
                }
                return false;
            }
        }).subscribe();
    }

    public void stopLocation() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_address, container, false);
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // Location updates stop before every load attempt, even one rejected below for an empty
        // keyword; onResume registers again unless the arguments supplied coordinates.
        stopLocation();
        final String keyword = this.keyword;
        // An empty keyword shows a prompt and calls updateLoadState, which ends any
        // pull-to-refresh spinner without starting a load.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showMessage("请输入搜索关键字");
            updateLoadState();
            return;
        }
        // A load already in flight makes this call do nothing, so overlapping queries cannot race
        // on poiItems and pageIndex.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        final PoiSearch search = new PoiSearch(getActivity(), query);
        // The bound is a 50000 m radius around location, and the third argument asks AMap to sort
        // the results by distance.
        if (location != null) search.setBound(new PoiSearch.SearchBound(location, 50000, true));
        query.setPageSize(20);// 设置每页最多返回多少条poiItem
        // New and Refresh fetch page 0, and More asks for the page after pageIndex. Example: after
        // a refresh pageIndex is 0, so More requests page 1 and sets pageIndex to 1 on success. A
        // failed More leaves pageIndex unchanged, so a retry requests the same page.
        if (LoadType.Refresh == loadType || LoadType.New == loadType) {
            query.setPageNum(0);
        } else {
            query.setPageNum(pageIndex + 1);
        }
        addCallback(
                Observable.just(search)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<PoiSearch, SearchResult>() {
                            @Override
                            public SearchResult call(PoiSearch poiSearch) {
                                try {
                                    // searchPOI blocks until the network answers, which is why the
                                    // chain is subscribed on the IO scheduler.
                                    PoiResult poiResult = poiSearch.searchPOI();
                                    SearchResult searchResult = new SearchResult();
                                    searchResult.setPoiItemList(poiResult.getPois());
                                    return searchResult;
                                } catch (AMapException e) {
                                    // The checked AMapException is wrapped as an unchecked error
                                    // so it reaches the error action below.
                                    throw OnErrorThrowable.from(e);
                                }
                            }
                        })
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<SearchResult>() {
                            @Override
                            public void call(SearchResult searchResult) {
                                List<PoiItem> list = searchResult.getPoiItemList();
                                if (list != null) {
                                    // A full page of 20 means more may follow, and anything
                                    // shorter ends paging; 20 items set hasMore, 7 clear it.
                                    hasMore = list.size() >= 20;
                                    // More appends to the list, while New and Refresh replace it
                                    // and reset pageIndex.
                                    if (LoadType.More == loadType) {
                                        poiItems.addAll(list);
                                        pageIndex++;
                                    } else {
                                        poiItems.clear();
                                        poiItems.addAll(list);
                                        pageIndex = 0;
                                    }
                                } else {
                                    // A null list ends paging and leaves poiItems as it was.
                                    hasMore = false;
                                }
                                // hasData is true while poiItems has items, so this toast
                                // fires only when the list is empty after the merge.
                                if (!hasData()) {
                                    ToastUtils.showMessage("暂无内容");
                                }
                                onDataLoaded(searchResult);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Every error, including a wrapped AMapException, shows the
                                // network toast before it is passed to onLoadError.
                                ToastUtils.showNetworkError();
                                onLoadError(throwable);
                            }
                        })
        );

    }

    @Override
    public void onPoiSelected(PoiItem item) {
        Intent intent = new Intent();
        // The chosen PoiItem goes back under the extra key "poi" with RESULT_OK, so the caller
        // reads it in onActivityResult.
        intent.putExtra("poi", item);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Wraps one page of POIs so it can be passed to onDataLoaded; the list is null whenever the
     * search returned no list.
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
