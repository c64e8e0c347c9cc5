/*
 * Connects SetLoginPasswordFragment's annotated fields and click method to the views it is given.
 * bind looks up each view by id and stores it in the matching field. For sure, protocol and
 * bg_view it also installs a listener that forwards clicks to the fragment's single onClick, which
 * then switches on the view id. unbind clears the eight fields again.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class SetLoginPasswordFragment$$ViewBinder<T extends SetLoginPasswordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so
        // every id listed here must exist in the view being bound.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        // castView converts the view to the field's declared type; a widget of another type fails
        // here with the quoted description.
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.set_password, "field 'mSetPassword'");
        target.mSetPassword = finder.castView(view, R.id.set_password, "field 'mSetPassword'");
        view = finder.findRequiredView(source, R.id.set_password_del, "field 'mSetPasswordDel'");
        target.mSetPasswordDel = finder.castView(view, R.id.set_password_del, "field 'mSetPasswordDel'");
        view = finder.findRequiredView(source, R.id.set_password_again, "field 'mSetPasswordAgain'");
        target.mSetPasswordAgain = finder.castView(view, R.id.set_password_again, "field 'mSetPasswordAgain'");
        view = finder.findRequiredView(source, R.id.set_password_again_del, "field 'mSetPasswordAgainDel'");
        target.mSetPasswordAgainDel = finder.castView(view, R.id.set_password_again_del, "field 'mSetPasswordAgainDel'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
        target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
        // DebouncingOnClickListener filters rapid repeat clicks, so a double tap on sure does not
        // submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onClick'");
        target.mProtocol = finder.castView(view, R.id.protocol, "field 'mProtocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // bg_view has no field and is bound only so its taps reach onClick.
        view = finder.findRequiredView(source, R.id.bg_view, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mSetPassword = null;
        target.mSetPasswordDel = null;
        target.mSetPasswordAgain = null;
        target.mSetPasswordAgainDel = null;
        target.mContent = null;
        target.mSure = null;
        target.mProtocol = null;
    }
}
