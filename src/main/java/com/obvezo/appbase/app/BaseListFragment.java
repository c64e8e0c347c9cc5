/*
 * Base for paged list fragments. It keeps a loading flag, a failed flag and the type of the last
 * load, and maps them to one of four view states: content, loading, error or empty. Subclasses
 * start a fetch with startLoad or loadMore and report through onDataLoaded or onLoadError; each of
 * these refreshes the view state once the view exists. hasMore and hasData decide whether endless
 * scrolling keeps loading.
 */
package com.obvezo.appbase.app;

import android.os.Bundle;
import android.view.View;

import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;

/**
 * 分页加载Fragment的基类
 */
public abstract class BaseListFragment<T extends BaseModel> extends BaseFragment
        implements EndlessScrollListener.LoadMoreCallback {

    /**
     * hasMore() returns this flag, so it also gates auto-loading.
     */
    protected boolean hasMore;

    private boolean loading;
    private boolean failed;
    /**
     * Holds New or More; isAutoLoadEnabled reads it to keep auto-loading on while a More load
     * runs.
     */
    private LoadType loadType;

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public void cancelCallbacks() {
        super.cancelCallbacks();
        failed = false;
        loading = false;
    }

    protected void startLoad(LoadType type) {
        loading = true;
        loadType = type;
        // With no view there is nothing to update yet; onActivityCreated applies the state later.
        if (isViewCreated()) {
            updateLoadState();
        }

    }

    protected void stopLoad() {
        loading = false;
        if (isViewCreated()) {
            updateLoadState();
        }
    }

    @Override
    public boolean isAutoLoadEnabled() {
        // Example: after the last page sets hasMore to false, a More load still in flight keeps
        // this true until stopLoad or a result clears loading.
        return hasMore() || (loadType == LoadType.More && isLoading());
    }

    public final boolean hasError() {
        // A failure is hidden while a retry is loading.
        return !loading && failed;
    }

    protected void updateLoadState() {
        performLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLoad(LoadType.New);
            }
        };
        // Tapping the error or empty view restarts loading with LoadType.New.
        setErrorClickListener(clickListener);
        setEmptyClickListener(clickListener);
        updateLoadState();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Test if the controller is currently loading new data.
     */
    @Override
    public final boolean isLoading() {
        return loading;
    }

    @Override
    public void loadMore() {
        startLoad(LoadType.More);
    }

    protected void onDataLoaded(final T result) {
        // An intermediate result keeps loading true, so the loading view stays until a final
        // result arrives, unless data is already shown.
        loading = result.isIntermediate();
        failed = false;
        updateLoadState();
    }

    protected void onLoadError(Throwable e) {
        loading = false;
        failed = true;
        updateLoadState();
        LogUtils.logError(e);
    }

    private void performLoad() {
        // Held data takes priority over loading and error. Error shows only when no load is
        // running; with neither, the list is empty.
        if (hasData()) {
            showContent();
        } else if (loading) {
            showLoading(false);
        } else if (failed) {
            showError();
        } else {
            showEmpty();
        }
    }

    /**
     * True when the list holds data (every page answers e.g. items.size() > 0).
     */
    protected abstract boolean hasData();
}
