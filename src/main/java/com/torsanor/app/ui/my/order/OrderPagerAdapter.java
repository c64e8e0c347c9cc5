package com.torsanor.app.ui.my.order;

import android.support.v4.app.g_2;
import android.support.v4.app.m;
import android.support.v4.app.q;

/**
 * Three tabs at positions 0 to 2. Adding a tab means extending both switches and the count of 3.
 * Any other position gets a null page and a null title.
 */
class OrderPagerAdapter extends q {

    OrderPagerAdapter(m fm) {
        super(fm);
    }

    @Override
    public g_2 c(int position) {
        switch (position) {
            case 0:
                return new ChargingOrderFragment();
            case 1:
                return new ErrorOrderFragment();
            case 2:
                return new FinishOrderFragment();
        }
        return null;
    }

    @Override
    public int a() {
        return 3;
    }

    @Override
    public CharSequence a(int position) {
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
