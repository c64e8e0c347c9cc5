/*
 * Builds one page fragment per category, choosing the fragment class by the category's type field
 * and passing the brand and category to each. The list is held by reference, and page titles come
 * from the category names.
 */
package com.torsanor.app.ui.community.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.community.dynamic.category.AllCategoryFragment;
import com.torsanor.app.ui.community.dynamic.category.DynamicFeedFragment;
import com.torsanor.app.ui.community.dynamic.category.LocationCategoryFragment;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;

import java.util.List;

public class DynamicPagerAdapter extends FragmentPagerAdapter {

    private List<TimelineCategory> categories;
    private VehicleBrand vehicleBrand;

    public DynamicPagerAdapter(FragmentManager fm, List<TimelineCategory> categories, VehicleBrand vehicleBrand) {
        super(fm);
        this.categories = categories;
        this.vehicleBrand = vehicleBrand;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; getItem and getPageTitle assume a non-null list and a
        // valid index.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Type 0 and any unlisted type give AllCategoryFragment, 1 gives LocationCategoryFragment,
        // 2 gives TopicDetailFragment with the brand id and a true flag, and 3 gives
        // DynamicFeedFragment. vehicleBrand must be non-null for every type.
        int type = categories.get(position).type;
        switch (type) {
            case 0:
                return AllCategoryFragment.newInstance(vehicleBrand, categories.get(position));
            case 1:
                return LocationCategoryFragment.newInstance(vehicleBrand, categories.get(position));
            case 2:
                return TopicDetailFragment.newInstance(vehicleBrand.getId(), categories.get(position), true);
            case 3:
                return DynamicFeedFragment.newInstance(vehicleBrand, categories.get(position));
            default:
                return AllCategoryFragment.newInstance(vehicleBrand, categories.get(position));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}
