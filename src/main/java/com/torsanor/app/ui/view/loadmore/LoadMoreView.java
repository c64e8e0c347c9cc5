/*
 * Footer contract shared by LoadMoreAdapter and LoadMoreWrapper: createView builds the row, and
 * the other three methods set its content.
 */
package com.torsanor.app.ui.view.loadmore;

import android.view.View;
import android.view.ViewGroup;

public interface LoadMoreView {
    View createView(ViewGroup parent);

    void showLoading();

    void showComplete(boolean isCompleted);

    void onFailed(Throwable e);
}
