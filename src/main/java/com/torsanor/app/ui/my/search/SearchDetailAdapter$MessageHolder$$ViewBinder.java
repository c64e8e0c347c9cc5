/*
 * Looks up the seven views of a message search row and assigns them to the holder. This row
 * differs from the others: it has an unread-count label, content and date, but no message button.
 * `unbind` nulls the same seven fields. The adapter reads `unredCount`, `mContent` and `mDate`
 * only on rows bound here.
 */
package com.torsanor.app.ui.my.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchDetailAdapter$MessageHolder$$ViewBinder<T extends SearchDetailAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * `unredcount` and `date` are required like the rest. A message row layout without either of
     * them fails when the holder is created, not when the count or date is first set.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.unredcount, "field 'unredCount'");
        target.unredCount = (TextView) finder.castView(view, R.id.unredcount, "field 'unredCount'");
        view = (View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
        view = (View) finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
        view = (View) finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = (TextView) finder.castView(view, R.id.content, "field 'mContent'");
        view = (View) finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
        view = (View) finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        target.mUserCertifyIcon = (ImageView) finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (View) view;
    }

    /**
     * Resets all seven fields, including `root`, which is looked up last in `bind`.
     */
    @Override
    public void unbind(T target) {
        target.unredCount = null;
        target.mIcon = null;
        target.mName = null;
        target.mContent = null;
        target.mDate = null;
        target.mUserCertifyIcon = null;
        target.root = null;
    }
}
