/*
 * Feeds a ViewPager a set number of blank fragment pages, each a plain View filled with one colour
 * resource. setCount changes the number and tells the pager. setBackground only stores the colour;
 * getItem copies it into each new page's arguments, so the colour reaches only pages built after
 * the call.
 */
package com.obvezo.appbase.view.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Empty pages of one background colour, for guides whose content is laid over the pager and
 * animated with {@link PageAnimator}s.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private int count;
    private int backgroundColorRes;

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * @param colorRes a colour resource
     */
    public void setBackground(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(PageFragment.ARG_BACKGROUND, backgroundColorRes);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public and static so the system can recreate it through its empty constructor; the colour
     * travels in the arguments, which survive that recreation.
     */
    public static class PageFragment extends Fragment {
        static final String ARG_BACKGROUND = "background";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(inflater.getContext());
            int colorRes = getArguments() != null ? getArguments().getInt(ARG_BACKGROUND) : 0;
            // 0 means no colour was set or no arguments exist, so the view keeps no background.
            if (colorRes != 0) {
                view.setBackgroundResource(colorRes);
            }
            return view;
        }
    }
}
