/*
 * Sets the window's keyboard behaviour once the activity exists, and keeps the keyboard closed
 * when the page opens.
 */
package com.obvezo.app;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A {@link CommonActivity} for pages with text input at the bottom: the window shrinks when the
 * keyboard opens, so the input stays visible, and the swipe-back gesture is off so dragging over
 * the text does not close the page.
 */
public class CommonPanActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, as beforeCreate says, so the swipe-back layer is not
        // set up.
        disableSwipe();
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
