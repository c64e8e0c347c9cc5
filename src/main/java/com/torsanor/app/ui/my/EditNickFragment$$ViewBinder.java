/*
 * ButterKnife binder for EditNickFragment: bind finds the nickname edit box and the clear icon by
 * id in the source and stores them in the fragment's package-visible fields, and unbind nulls
 * them. findRequiredView fails when an id is absent, naming the quoted field.
 */
package com.torsanor.app.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class EditNickFragment$$ViewBinder<T extends EditNickFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nick_edit, "field 'mNick'");
        target.mNick = finder.castView(view, R.id.nick_edit, "field 'mNick'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mSearchDel'");
        target.mSearchDel = finder.castView(view, R.id.delete, "field 'mSearchDel'");
    }

    @Override
    public void unbind(T target) {
        target.mNick = null;
        target.mSearchDel = null;
    }
}
