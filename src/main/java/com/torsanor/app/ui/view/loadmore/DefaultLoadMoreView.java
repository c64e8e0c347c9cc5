/*
 * Default footer for a load-more list: a single text line whose string and visibility are switched
 * for the loading, done and failed states. It is created by LoadMoreAdapter and updated through
 * LoadMoreWrapper.
 */
package com.torsanor.app.ui.view.loadmore;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsanor.app.R;
import com.torsanor.app.holder.SingleTextBaseBinding;

public class DefaultLoadMoreView implements LoadMoreView {
    private SingleTextBaseBinding mBinding;

    /**
     * createView must run before any show method, because they all read mBinding. Each call
     * replaces the stored binding, so only the most recently created footer is updated.
     */
    @Override
    public View createView(ViewGroup parent) {
        mBinding = DataBindingUtil.inflate(LayoutInflater
                .from(parent.getContext()),
                R.layout.item_load_more_data, parent, false);
        return mBinding.getRoot();
    }

    public SingleTextBaseBinding getBinding() {
        return mBinding;
    }

    @Override
    public void showLoading() {
        getBinding().text.setText(R.string.loading_more_data);
        getBinding().getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void showComplete(boolean isCompleted) {
        // With nothing left to load it shows the completion text. Otherwise the footer is hidden.
        if (isCompleted) {
            getBinding().text.setText(R.string.load_more_data_complete);
            getBinding().getRoot().setVisibility(View.VISIBLE);
        } else {
            getBinding().getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * The throwable is not read; every failure shows the same text.
     */
    @Override
    public void onFailed(Throwable e) {
        getBinding().text.setText(R.string.load_more_data_failed);
        getBinding().getRoot().setVisibility(View.VISIBLE);
    }
}
