/*
 * Two-page pager: position 0 holds a ShareFragment and position 1 a CollectFragment, each with a
 * fixed title. The switches return null for any other position, but getCount of 2 keeps the pager
 * from asking for one. FragmentPagerAdapter calls getItem only when it has no fragment yet for a
 * position.
 */
package com.torsanor.app.ui.my.site;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SitePagerAdapter extends FragmentPagerAdapter {

    public SitePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ShareFragment();
            case 1:
                return new CollectFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return  "充电点分享";
            case 1:
                return "充电站采集";
        }
        return null;
    }

}
