/*
 * Fills an ArticleHolder's views from its row layout. bind first lets the CommonHolder binder fill
 * the shared fields, then looks up the grid and root views, and unbind clears them in the same
 * order. A missing id throws, and the message names the field.
 */
package com.torsanor.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyCollectArticleAdapter$ArticleHolder$$ViewBinder<T extends MyCollectArticleAdapter.ArticleHolder> extends com
        .torsanor.app.ui.my
        .collect.MyCollectArticleAdapter$CommonHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // mGridView is cast to GridView, while root stays a plain View and needs no cast.
        view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mGridView = null;
        target.root = null;
    }
}
