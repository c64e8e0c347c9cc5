/*
 * Base for the data behind a pager title bar: subclasses give the count, a title view per index
 * and the indicator. Observers registered here are told by notifyDataSetChanged when that data
 * changes.
 */
package com.torsanor.app.ui.view.indicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class NavigatorAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    public abstract int getCount();

    public abstract IPagerTitleView createTitleView(Context context, int index);

    public abstract IPagerIndicator createNavigator(Context context);
}
