/*
 * Pager for a spot's comment pages. Titles carry counts that setCount records by spot type.
 * getItem and getPageTitle handle three positions (comments, verifications, questions), but
 * getCount reports 1, so the pager asks only for position 0.
 */
package com.torsanor.app.ui.my.site;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SpotPagerAdapter extends FragmentPagerAdapter {

    /**
     * All three counts start at 0, so titles read with "(0)" until setCount supplies a value. A
     * negative count drops the number from the title.
     */
    private int pointCount;
    private int verifyCount;
    private int questionCount;

    public SpotPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CommentFragment();
            case 1:
                return new VerifySpotCommentFragment();
            case 2:
                return new QuestionFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;

        switch (position) {
            case 0:
                // For example, pointCount 5 gives "点评(5)" and pointCount -1 gives plain "点评".
                if (pointCount >= 0) {
                    title = String.format("点评(%d)", pointCount);
                } else {
                    title = "点评";
                }
                break;
            case 1:
                if (verifyCount >= 0) {
                    title = String.format("验证(%d)", verifyCount);
                } else {
                    title = "验证";
                }
                break;
            case 2:
                if (questionCount >= 0) {
                    title = String.format("提问(%d)", questionCount);
                } else {
                    title = "提问";
                }
                break;
        }
        return title;
    }

    /**
     * The type codes match the fragments' getSpotType values: 11 for comments, 12 for questions
     * and 13 for verifications. Other codes change nothing but still notify. notifyDataSetChanged
     * makes the pager and its observers read the titles again.
     */
    public void setCount(int count, int type) {
        switch (type) {
            case 11:
                pointCount = count;
                break;
            case 12:
                questionCount = count;
                break;
            case 13:
                verifyCount = count;
                break;
        }
        notifyDataSetChanged();
    }
}
