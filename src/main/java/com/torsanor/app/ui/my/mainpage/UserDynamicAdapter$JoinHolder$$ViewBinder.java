/*
 * Binds JoinHolder's one text field to the join_time view, failing if the view is absent or not a
 * TextView, and clears it on unbind so the holder drops the view.
 */
package com.torsanor.app.ui.my.mainpage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class UserDynamicAdapter$JoinHolder$$ViewBinder<T extends UserDynamicAdapter.JoinHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.join_time, "field 'joinTime'");
        target.joinTime = (TextView) finder.castView(view, R.id.join_time, "field 'joinTime'");
    }

    @Override
    public void unbind(T target) {
        target.joinTime = null;
    }
}
