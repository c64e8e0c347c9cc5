/*
 * Content fragment for category type 0, created through newInstance, which stores the vehicle
 * brand and timeline category as serializable arguments under "carBrand" and "timelineCategory".
 * onNotify re-declares Otto's @Subscribe and forwards to the base class, because Otto looks up
 * subscriber methods on the registered object's own class.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.VehicleBrand;
import com.obvezo.appbase.bus.TaggedEvent;

public class AllCategoryFragment extends BaseDynamicContentFragment {

    @Override
    protected int getCategoryType() {
        return 0;
    }

    public static Fragment newInstance(VehicleBrand vehicleBrand, TimelineCategory category) {
        AllCategoryFragment fragment = new AllCategoryFragment();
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
}
