/*
 * Adds no behaviour: the three constructor arguments go unchanged to PagerNavigator.
 */
package com.obvezo.app;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * {@link PagerNavigator} under the name some screens use.
 */
public class FragmentSwitcher extends PagerNavigator {

    public FragmentSwitcher(Context context, FragmentManager fragmentManager, int containerId) {
        super(context, fragmentManager, containerId);
    }
}
