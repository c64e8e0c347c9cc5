/*
 * Supplies two fixed tabs for one brand. The first is a dynamic feed built from the brand and an
 * empty timeline category; the second is a news page that receives the brand id as the carBrandId
 * argument.
 */
package com.torsanor.app.ui.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.community.dynamic.category.DynamicFeedFragment;
import com.torsanor.app.ui.community.topic.NewsFragment;

public class CommunityPagerAdapter extends FragmentPagerAdapter {


    /**
     * FragmentPagerAdapter calls getItem only when its manager has no fragment for a position, so
     * existing pages keep the brand captured here.
     */
    private VehicleBrand vehicleBrand;

    public CommunityPagerAdapter(FragmentManager fm, VehicleBrand brand) {
        super(fm);
        this.vehicleBrand = brand;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 and 1 give a null title.
        CharSequence pageTitle = null;
        switch (position) {
            case 0:
                pageTitle = "动态";
                break;
            case 1:
                pageTitle = NewsFragment.NEWS_TITLE;
                break;
        }
        return pageTitle;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = DynamicFeedFragment.newInstance(vehicleBrand, new TimelineCategory());
                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("carBrandId", vehicleBrand.getId());
                fragment = new NewsFragment();
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
