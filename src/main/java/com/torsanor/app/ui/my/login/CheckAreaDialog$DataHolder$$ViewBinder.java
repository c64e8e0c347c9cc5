/*
 * Binds the row holder's text view for ButterKnife: bind finds the required R.id.content view in
 * the source and stores it as a TextView in mContent, and unbind clears it.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class CheckAreaDialog$DataHolder$$ViewBinder<T extends CheckAreaDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field name if the row layout lacks R.id.content.
        target.mContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        target.mContent = null;
    }
}
