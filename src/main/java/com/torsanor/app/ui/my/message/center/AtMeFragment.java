/*
 * Shows the community feed list filtered to category type 4, with the base list's header view
 * removed. Each lazy load also clears the system notification posted under tag "atMe" with id
 * 10000.
 */
package com.torsanor.app.ui.my.message.center;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torsanor.app.ui.community.dynamic.category.BaseDynamicContentFragment;

public class AtMeFragment extends BaseDynamicContentFragment {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Passing null drops the header view that the base class's initView may have set on the
        // shared adapter, so this must run after super.initView.
        adapter.setHeaderView(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        NotificationManager manager = (NotificationManager)
                getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every lazy load, so opening this page clears any pending notification with this
        // tag and id.
        manager.cancel("atMe", 10000);
    }

    @Override
    protected int getCategoryType() {
        // The base class uses this value to pick which category of content to load.
        return 4;
    }
}
