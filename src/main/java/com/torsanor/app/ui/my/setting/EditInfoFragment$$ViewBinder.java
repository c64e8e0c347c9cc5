/*
 * Looks up the nick_edit and delete views by id and stores them in the fragment's mNickEdit and
 * mDelete fields, failing with the quoted field name if either view is absent; unbind nulls both
 * so the fragment stops holding views that are gone.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class EditInfoFragment$$ViewBinder<T extends EditInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nick_edit, "field 'mNickEdit'");
        target.mNickEdit = finder.castView(view, R.id.nick_edit, "field 'mNickEdit'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    }

    @Override
    public void unbind(T target) {
        target.mNickEdit = null;
        target.mDelete = null;
    }
}
