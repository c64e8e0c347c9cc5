/*
 * Hosts the navigation screen: it sets the base layout and, on first creation, adds the navigation
 * fragment, handing it the launching intent's extras as its arguments.
 */
package com.torsanor.app.ui.charging.nav;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.torsanor.app.R;

/**
 * 导航入口Activity。此页面只负责简单的初始化，其余业务逻辑全在Fragment中
 */
public class NaviActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只是简单设置一下Content View即可。后续逻辑全在Fragment中
        setContentView(R.layout.activity_base);
        NaviFragment naviFragment;
        // Skipped on recreation, where the fragment manager restores the existing fragment; adding
        // another here would stack a second one.
        if (savedInstanceState == null) {
            naviFragment = new NaviFragment();
            naviFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, naviFragment);
            transaction.commit();
        }
    }
}
