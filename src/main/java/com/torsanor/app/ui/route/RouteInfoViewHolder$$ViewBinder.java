/*
 * Binds the five views of a route info item by id. The root is kept as a plain view with no cast;
 * the index and content text views and the delete and icon image views are each cast to their
 * field type. Every id is required, so the layout must hold all five, and unbind sets each field
 * to null.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RouteInfoViewHolder$$ViewBinder<T extends RouteInfoViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        // The root field is declared as View, so the found view is assigned without a cast.
        target.mRoot = view;
        view = finder.findRequiredView(source, R.id.index, "field 'mIndex'");
        target.mIndex = finder.castView(view, R.id.index, "field 'mIndex'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    }

    @Override
    public void unbind(T target) {
        target.mRoot = null;
        target.mIndex = null;
        target.mContent = null;
        target.mDelete = null;
        target.mIcon = null;
    }
}
