/*
 * Defers a subclass's lazyLoad until the page is both visible to the user and has a view, and runs
 * it once per created view. Whichever of setUserVisibleHint and initView sees both conditions last
 * triggers the load, and onDestroyView clears the flag so a recreated view loads again.
 */
package com.torsanor.app.ui;

import android.view.View;

public abstract class LazyFragment<V extends BaseView, T extends BasePresenter<V>> extends BaseMvpFragment<V, T> {

    private boolean loaded;
    private boolean visibleToUser;

    protected abstract void lazyLoad();

    // Loads once, when the page is visible and its view exists
    @Override
    protected void initView(View view) {
        if (!loaded && visibleToUser && getView() != null) {
            lazyLoad();
            loaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (this.visibleToUser && !loaded && getView() != null) {
            lazyLoad();
            loaded = true;
        }
    }
}
