/*
 * Finds the score, name and time text views by id in the given source and assigns them to a
 * DataHolder. unbind clears all three.
 */
package com.torsanor.app.ui.my.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyIntegralDetailAdapter$DataHolder$$ViewBinder<T extends MyIntegralDetailAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so item_my_integral_detail must contain score, name and time or
        // binding fails with the quoted field name.
        target.mScore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.score, "field 'mScore'"), R.id.score, "field 'mScore'");
        target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
        target.mTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the holder's references to the row's views.
        target.mScore = null;
        target.mName = null;
        target.mTime = null;
    }
}
