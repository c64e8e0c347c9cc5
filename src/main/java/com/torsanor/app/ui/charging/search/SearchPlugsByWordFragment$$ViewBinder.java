/*
 * ButterKnife binder for the search screen. bind finds the result list and the empty-state view by
 * ID and stores them, casting the list to its field type while keeping the empty view as a plain
 * View. unbind nulls both fields.
 */
package com.torsanor.app.ui.charging.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchPlugsByWordFragment$$ViewBinder<T extends SearchPlugsByWordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.empty_search_word, "field 'mEmptySearchWord'");
        target.mEmptySearchWord = view;
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mEmptySearchWord = null;
    }
}
