/*
 * Binds the row's TextView with id content into DataHolder.mContent through ButterKnife. unbind
 * clears it again.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SelectAreaDialog$DataHolder$$ViewBinder<T extends SelectAreaDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    }

    @Override public void unbind(T target) {
        target.mContent = null;
    }
}
