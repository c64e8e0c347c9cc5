/*
 * Hosts the community screen as a single child fragment in a root container. Whenever a brand is
 * chosen, it swaps that child for a new brand-scoped community page. A brand can arrive directly
 * through onBrandSelected or through bus event 301 carrying the brand. The choice is written to
 * the cache before any view check, so it is kept even when the swap is skipped. Back presses and
 * current-page lookups are delegated to the hosted child.
 */
package com.torsanor.app.ui.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.CacheKeys;
import com.obvezo.Cache;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.bus.TaggedEvent;

public class CommunityContainerFragment extends BaseFragment implements OnBrandSelectedListener {

    @Override
    public boolean onBackPressed() {
        // Only a BaseFragment child can consume the back press; otherwise the base behaviour
        // applies.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.root_container);
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onBrandSelected(VehicleBrand vehicleBrand) {
        Cache.write(CacheKeys.carBrandKey, vehicleBrand);
        // Before the view exists, only the cache is updated and no transaction is made.
        if (!isViewCreated()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.root_container, CommunityFragment.newInstance(vehicleBrand));
        transaction.commit();
    }

    public Fragment getCurrentFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.root_container);
        if (fragment instanceof CommunityFragment) {
            // Returns null while the container holds anything other than a community page.
            return ((CommunityFragment) fragment).getCurrentFragment();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated, the child fragment manager has already restored the community shown before.
        if (savedInstanceState != null) {
            return;
        }
        // On first creation the page is built from a newly constructed VehicleBrand, not from the
        // cached choice.
        VehicleBrand vehicleBrand = new VehicleBrand();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.root_container, CommunityFragment.newInstance(vehicleBrand));
        transaction.commit();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_container, container, false);
    }

    @com.squareup.otto.Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
        switch (event.getCode()) {
            case 101:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final VehicleBrand vehicleBrand = (VehicleBrand) Cache.read(CacheKeys.carBrandKey);
                    }
                });
                break;
            case 301:
                // Event 301's data must be a VehicleBrand; it goes through the same cache write
                // and swap.
                final VehicleBrand vehicleBrand = (VehicleBrand) event.getData();
                onBrandSelected(vehicleBrand);
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

}
