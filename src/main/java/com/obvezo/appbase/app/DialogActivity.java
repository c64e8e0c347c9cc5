/*
 * Activity that stretches its window to match the parent in both directions after the normal
 * BaseActivity setup.
 */
package com.obvezo.appbase.app;

import android.os.Bundle;
import android.view.ViewGroup.MarginLayoutParams;

public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }
}
