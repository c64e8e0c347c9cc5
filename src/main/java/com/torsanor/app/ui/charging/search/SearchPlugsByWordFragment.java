/*
 * Searches places by keyword through the AMap POI service and lists the results page by page.
 * Three paths start a search: typed text, which is debounced and drops older searches; the
 * keyboard's search action; and scrolling near the end to fetch the next page. Each path runs
 * searchPois off the main thread and hands the outcome to applyResult, or to finishLoading on
 * failure, on the handler thread. The fields loading, hasMore, loadType, pageIndex and poiItems
 * are shared by these paths, and poiItems is the very list the adapter shows. A location listener
 * supplies the city that limits each query.
 */
package com.torsanor.app.ui.charging.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torsanor.app.R;
import com.torsanor.app.dao.Word;
import com.torsanor.app.location.LocationManager;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchPlugsByWordFragment extends BaseFragment implements AMapLocationListener,
        EndlessScrollListener.LoadMoreCallback {

    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(R.id.empty_search_word)
    View mEmptySearchWord;

    private EditText searchInput;

    /**
     * City from the last usable location fix; it stays null until a fix arrives and is passed
     * unchanged into every POI query.
     */
    private String city;

    /**
     * loading keeps the scroll listener from starting a second request; hasMore is true when the
     * last page came back full.
     */
    private boolean loading, hasMore;

    /**
     * Kind of the latest request; isAutoLoadEnabled reads it to keep the load-more row visible
     * while a More request is running.
     */
    private LoadType loadType;

    /**
     * Zero-based number of the last page merged into poiItems.
     */
    private int pageIndex = 0;

    /**
     * Shared with the adapter, which displays this list directly.
     */
    private List<PoiItem> poiItems = new ArrayList<PoiItem>();

    /**
     * Optional word from the "word" argument, used to prefill the input.
     */
    private Word initialWord;

    public SearchPlugsByWordFragment() {
    }

    /**
     * 是否有数据
     */
    private boolean hasPoiItems() {
        return poiItems.size() > 0;
    }

    private void setupSearch() {
        // Typed-text path: it acts only after 300 ms without a change, so each keystroke does not
        // start its own request.
        RxTextView
                .textChanges(searchInput)
                .subscribeOn(HandlerScheduler.create(getHandler()))
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(HandlerScheduler.create(getHandler()))
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence query) {
                        // Blank or whitespace-only text clears the results and paging state and
                        // shows the empty view instead of searching.
                        if (query.toString().trim().length() == 0) {
                            poiItems.clear();
                            hasMore = false;
                            loading = false;
                            ((SearchPlugsByWordAdapter) mList.getAdapter()).clearItems();
                            mEmptySearchWord.setVisibility(View.VISIBLE);
                            return false;
                        } else {
                            mEmptySearchWord.setVisibility(View.GONE);
                            ((SearchPlugsByWordAdapter) mList.getAdapter()).setSearchWord(new Word(query.toString()));
                            return true;
                        }
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<SearchResult>>() {
                    // Runs once per accepted text. switchMap unsubscribes from the previous inner
                    // search, so a slower earlier query cannot overwrite a newer one.
                    @Override
                    public Observable<SearchResult> call(final CharSequence s) {
                        stopLocating();
                        loading = true;
                        loadType = LoadType.New;
                        Observable<SearchResult> result = Observable.create(new Observable.OnSubscribe<SearchResult>() {
                            @Override
                            public void call(Subscriber<? super SearchResult> subscriber) {
                                try {
                                    subscriber.onNext(searchPois(s.toString(), LoadType.New));
                                } catch (AMapException e) {
                                    // The AMap checked exception is wrapped so it can travel down
                                    // the stream as an Rx error.
                                    throw Exceptions.propagate(e);
                                }
                            }
                        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchResult>>() {
                            @Override
                            public Observable<? extends SearchResult> call(Throwable throwable) {
                                // A failed search becomes a null result, so the outer text stream
                                // keeps running and the next change can still search.
                                return Observable.just(null);
                            }
                        }).subscribeOn(Schedulers.io());
                        return result;
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult result) {
                        // A null result means the search failed; finishLoading shows the network
                        // error and updates the empty view.
                        if (result != null) {
                            applyResult(result, LoadType.New);
                        } else {
                            finishLoading();
                        }
                    }
                });


        // Keyboard search-action path.
        RxTextView
                .editorActionEvents(searchInput, new Func1<TextViewEditorActionEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewEditorActionEvent event) {
                        // Only the search action with non-blank text passes; other actions, or
                        // blank text, return false and are not handled.
                        if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                            String text = searchInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(text)) {
                                KeyboardUtils.hideKeyboard(getActivity(), searchInput);
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<TextViewEditorActionEvent, SearchResult>() {
                    @Override
                    public SearchResult call(TextViewEditorActionEvent s) {
                        // The query is read again from the input here rather than taken from the
                        // event.
                        String query = searchInput.getText().toString().trim();
                        try {
                            return searchPois(query, LoadType.New);
                        } catch (AMapException e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult result) {
                        applyResult(result, LoadType.New);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        finishLoading();
                    }
                });
    }

    /**
     * Failure path shared by all searches. It shows the network error toast and shows the empty
     * view only when nothing is listed, so earlier results stay visible. It also clears loading so
     * that scrolling can try again.
     */
    private void finishLoading() {
        ToastUtils.showNetworkError();
        if (!hasPoiItems()) {
            mEmptySearchWord.setVisibility(View.VISIBLE);
        } else {
            mEmptySearchWord.setVisibility(View.GONE);
        }
        loading = false;
    }

    /**
     * Listening starts in onResume and stops in onPause, on the first usable fix, or when a search
     * begins.
     */
    public void startLocating() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    public void stopLocating() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public boolean canLoadMore() {
        // Loading more is always allowed here; whether it happens depends on hasMore and loading.
        return true;
    }

    @Override
    public boolean isAutoLoadEnabled() {
        // Keeps the load-more row while pages remain, and also while a More request is loading
        // even if hasMore is false at that moment.
        return hasMore() || (loadType == LoadType.More && isLoading());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // getArguments must be non-null. A missing "word" leaves initialWord null and the input
        // empty.
        initialWord = (Word) getArguments().getSerializable("word");
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix with zero longitude or latitude is treated as unusable; it is ignored and
        // listening continues.
        if (location == null || location.getLongitude() == 0 || location.getLatitude() == 0) {
            return;
        }
        stopLocating();
        city = location.getCity();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocating();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLocating();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        UiHelper.setStatusBarLight(this, true);
        ViewGroup contentGroup = getToolbar();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The search header is inflated into the toolbar and added so that it fills it.
        View header = inflater.inflate(R.layout.header_search_word, contentGroup, false);
        contentGroup.addView(header, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams
                .MATCH_PARENT));

        // The fragment both owns the data, through poiItems, and acts as the load-more callback.
        // The adapter also provides the divider and its margins to the decoration.
        SearchPlugsByWordAdapter adapter = new SearchPlugsByWordAdapter(this, poiItems, this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addItemDecoration(new ListDividerDecoration(adapter, adapter, new ListDividerDecoration.DefaultProvider()));
        mList.setAdapter(adapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Example: with 41 rows, stopping with the last visible row at position 38 or later
            // loads the next page. Nothing happens while loading is true or hasMore is false.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // load the next page when scrolling stops near the end of the list
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !loading
                        && hasMore() && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= recyclerView
                        .getAdapter().getItemCount() - 3) {
                    loadMore();
                }
            }
        });

        searchInput = (EditText) header.findViewById(R.id.edit_query);
        searchInput.setHint("输入关键字查找");
        if (initialWord != null) {
            searchInput.setText(initialWord.getText());
            // Places the cursor after the prefilled text.
            searchInput.setSelection(initialWord.getText().length());
        }
        searchInput.requestFocus();
        ImageView mDelete = (ImageView) header.findViewById(R.id.delete);
        mDelete.setVisibility(View.VISIBLE);
        UiHelper.bindClearButton(searchInput, mDelete);

        TextView cancel = (TextView) header.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen with RESULT_OK, while back closes it without setting a
                // result.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        ImageView back = (ImageView) header.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        RxView.touches(mList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboard(getActivity(), searchInput);
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard is hidden.
                return false;
            }
        }).subscribe();

        // Must run after searchInput and the adapter exist, because both pipelines read them.
        // textChanges emits the current text on subscribe, so a prefilled word is searched once
        // the debounce passes.
        setupSearch();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void loadMore() {
        // Marks a request as running before it starts, so the scroll listener does not trigger
        // another one meanwhile.
        loading = true;
        loadType = LoadType.New;
        fetchPage(LoadType.More);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.content_search_plugs_by_word, container, false);
    }

    private void fetchPage(final LoadType type) {
        stopLocating();
        // Takes the input text as it is at call time, searches on an io thread and applies the
        // result on the handler thread.
        addCallback(Observable.just(searchInput.getText().toString())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, SearchResult>() {
                    @Override
                    public SearchResult call(String query) {
                        // loading and loadType are set again on the worker thread, so loadType
                        // ends up as the kind this request asked for.
                        loading = true;
                        loadType = type;
                        try {
                            return searchPois(query, type);
                        } catch (AMapException e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                }).observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult result) {
                        applyResult(result, type);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        finishLoading();
                    }
                }));
    }

    /**
     * Blocking network call, so it may only run off the main thread, as all three callers do. It
     * returns a wrapper whose list may be null.
     */
    private SearchResult searchPois(final String query, final LoadType type) throws AMapException {
        // 初始化 PoiSearch
        PoiSearch.Query poiQuery = new PoiSearch.Query(query, "", city);
        com.amap.api.services.poisearch.PoiSearch poiSearch = new com.amap.api.services
                .poisearch.PoiSearch(getActivity(), poiQuery);
        // 每页显示数量
        poiQuery.setPageSize(20);
        // 开始搜锁页码，累加
        if (LoadType.Refresh == type || LoadType.New == type) {
            // New and refreshed searches start at page 0. A More request asks for pageIndex + 1,
            // so after the first page (index 0) it requests page 1.
            poiQuery.setPageNum(0);
        } else {
            poiQuery.setPageNum(pageIndex + 1);
        }
        // 搜索完成后获取结果
        PoiResult result = poiSearch.searchPOI();
        SearchResult searchResult = new SearchResult();
        searchResult.setPoiItemList(result.getPois());
        return searchResult;
    }

    private void applyResult(SearchResult result, LoadType type) {
        List<PoiItem> items = result.getPoiItemList();
        // Example: a More page of 20 items is appended, pageIndex goes from 1 to 2 and hasMore
        // stays true. A page of 13 sets hasMore false, which removes the load-more row.
        if (null != items) {
            hasMore = items.size() >= 20; // 判断是否可以继续加载
            if (LoadType.More == type) { // 是否加载更多
                poiItems.addAll(items); // 在结果后添加
                pageIndex++; // 加载过页数自增
            } else { // 新搜索异或下拉刷新
                poiItems.clear(); // 清空已加载结果
                poiItems.addAll(items); // 在清空后添加
                pageIndex = 0;
            }
        } else {
            // A null list keeps what is already shown and ends paging.
            hasMore = false;
            loading = false;
        }

        if (!hasPoiItems()) {
            mEmptySearchWord.setVisibility(View.VISIBLE);
        } else {
            mEmptySearchWord.setVisibility(View.GONE);
        }

        // The adapter reads poiItems directly, so it is refreshed only after the list has been
        // updated.
        mList.getAdapter().notifyDataSetChanged();
        loading = false;
    }

    @Override
    protected String getPageName() {
        return "充电站搜索历史";
    }

    /**
     * Holds one search outcome as it passes from the worker thread to the handler thread; a null
     * list means the service returned no items.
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
