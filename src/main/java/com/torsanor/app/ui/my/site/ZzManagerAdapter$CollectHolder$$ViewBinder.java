/*
 * ButterKnife view binder for ZzManagerAdapter.CollectHolder. bind finds the four text views in
 * the row by id and casts each into its holder field. findRequiredView throws when an id is
 * absent, and the quoted field name goes into that error. unbind sets the fields back to null so
 * the holder no longer refers to the views.
 */
package com.torsanor.app.ui.my.site;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ZzManagerAdapter$CollectHolder$$ViewBinder<T extends ZzManagerAdapter.CollectHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.apply_time, "field 'mApplyTime'");
        target.mApplyTime = finder.castView(view, R.id.apply_time, "field 'mApplyTime'");
        view = finder.findRequiredView(source, R.id.statu, "field 'mState'");
        target.mState = finder.castView(view, R.id.statu, "field 'mState'");
        view = finder.findRequiredView(source, R.id.statu_info, "field 'mStatuInfo'");
        target.mStatuInfo = finder.castView(view, R.id.statu_info, "field 'mStatuInfo'");
    }

    @Override
    public void unbind(T target) {
        target.mName = null;
        target.mApplyTime = null;
        target.mState = null;
        target.mStatuInfo = null;
    }
}
