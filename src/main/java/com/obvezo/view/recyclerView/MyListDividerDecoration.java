/*
 * A ListDividerDecoration that uses the app's "divider" drawable, themed by the fragment's
 * activity.
 */
package com.obvezo.view.recyclerView;

import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;

import com.obvezo.R;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

/**
 * The standard list divider (drawable "divider") between the rows.
 */
public class MyListDividerDecoration extends ListDividerDecoration {

    public MyListDividerDecoration(Fragment fragment) {
        // The fragment must be attached, because the drawable is resolved against its activity's
        // theme.
        super(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, fragment.getActivity().getTheme()));
    }
}
