/*
 * Content fragment for category type 1, created like the all-category variant, with brand and
 * category stored as "carBrand" and "timelineCategory". Once the base view is built, initView
 * places a province header above the list. Tapping it opens ProvinceSelectFragment for a result
 * with request code 10 and passes the brand id. onNotify re-declares @Subscribe and forwards to
 * the base class.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.community.dynamic.province.ProvinceSelectFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.bus.TaggedEvent;

public class LocationCategoryFragment extends BaseDynamicContentFragment {

    @Override
    protected int getCategoryType() {
        return 1;
    }

    public static Fragment newInstance(VehicleBrand vehicleBrand, TimelineCategory category) {
        Fragment fragment = new LocationCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrand", vehicleBrand);
        bundle.putSerializable("timelineCategory", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @com.squareup.otto.Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Inflated against mList with attachToRoot false, so it takes the list's layout parameters
        // but is placed only by the adapter, as its header.
        View headerView = layoutInflater.inflate(R.layout.stub_location_province, mList, false);
        adapter.setHeaderView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // ProvinceSelectFragment reads this "carBrandId" key in onCreate and uses it for
                // its province request.
                bundle.putString(
                        "carBrandId",
                        vehicleBrand.getId()
                );
                ActivityLauncher.startFragmentForResult(
                        LocationCategoryFragment.this, ProvinceSelectFragment.class, bundle,
                        10);
            }
        });
    }
}
