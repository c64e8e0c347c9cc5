/*
 * Supplies the three order tabs of a ViewPager, pairing each position with a new fragment and a
 * fixed title. FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem
 * runs only for a position not yet attached.
 */
package com.torsanor.app.ui.my.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class OrderPagerAdapter extends FragmentPagerAdapter {

    OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ChargingOrderFragment();
            case 1:
                return new ErrorOrderFragment();
            case 2:
                return new FinishOrderFragment();
        }
        // Positions outside 0..2 yield null; a getCount of 3 keeps the pager from asking for them.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "待处理";
            case 1:
                return "结算异常";
            case 2:
                return "已完成";
        }
        return null;
    }
}
