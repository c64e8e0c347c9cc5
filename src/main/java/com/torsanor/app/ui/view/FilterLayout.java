/*
 * Header bar with three entries, tagged "nearby", "sort" and "filtering", each tied to a panel in
 * R.id.filter_container. setupTabs builds the PagerNavigator that holds the panels. It must run
 * before any click, closeFilter call or restore with a saved tag, because those use the navigator
 * without a null check. A click goes through onClick to switchTab, which hides the open panel or
 * shows the clicked one. The navigator's tab-change callback reaches setSelected, which marks the
 * matching header entry and tells the OnSelectedListener. The open tag is kept across state saving
 * through SavedState.
 */
package com.torsanor.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.ui.charging.filter.FilteringFragmentNearby;
import com.torsanor.app.ui.charging.filter.FilteringFragmentSelector;
import com.torsanor.app.ui.charging.filter.FilteringFragmentSmart;
import com.obvezo.app.PagerNavigator;
import com.obvezo.utils.KeyboardUtils;

public class FilterLayout extends LinearLayout implements TabHost.OnTabChangeListener {

    /**
     * Null until setupTabs runs; only onSaveInstanceState checks it for null.
     */
    private PagerNavigator mFragmentSwitcher;

    private OnSelectedListener mListener;

    @Bind(R.id.near_name) TextView mNearName;
    @Bind(R.id.layout_near) LinearLayout mLayoutNear;
    @Bind(R.id.sort_name) TextView mSortName;
    @Bind(R.id.layout_sort) LinearLayout mLayoutSort;
    @Bind(R.id.layout_filter) LinearLayout mLayoutFilter;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FilterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public FilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View inflate = inflate(getContext(), R.layout.sub_plug_filter_header, this);
        ButterKnife.bind(this, inflate);
        setBackgroundResource(R.drawable.bg_toolbar);

        // Dividers are drawn only between the header entries, not before the first or after the
        // last, and are inset by 10dp at each end.
        setDividerDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.divider, getContext().getTheme()));
        setDividerPadding(KeyboardUtils.dpToPx(getContext(), 10));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

    }

    /**
     * Each entry is selected only when its tag matches, so one call also clears the other two. A
     * null tag clears all three and does not call the listener.
     */
    private void setSelected(String tag) {
        mLayoutNear.setSelected("nearby".equals(tag));
        mLayoutSort.setSelected("sort".equals(tag));
        mLayoutFilter.setSelected("filtering".equals(tag));
        if (tag != null) {
            if (mListener != null) {
                mListener.onSelected(tag);
            }
        }
    }

    /**
     * Unknown tags are ignored. This only shows or hides the header entry and does not touch its
     * panel.
     */
    public void setItemVisibility(String tag, int visibility) {
        if ("nearby".equals(tag)) {
            mLayoutNear.setVisibility(visibility);
        } else if ("sort".equals(tag)) {
            mLayoutSort.setVisibility(visibility);
        } else if ("filtering".equals(tag)) {
            mLayoutFilter.setVisibility(visibility);
        }
    }

    public void setupTabs(FragmentManager fragmentManager) {
        mFragmentSwitcher = new PagerNavigator(getContext(), fragmentManager, R.id.filter_container);
        // The nearby and filtering panels use the slide-from-top animations; the sort panel is
        // added without them.
        mFragmentSwitcher.addAnimatedTab("nearby", FilteringFragmentNearby.class, R.anim.slide_in_top_filter_layout, R.anim.slide_out_top_filter_layout, null);
        mFragmentSwitcher.addTab("sort", FilteringFragmentSmart.class, null);
        mFragmentSwitcher.addAnimatedTab("filtering", FilteringFragmentSelector.class, R.anim.slide_in_top_filter_layout, R.anim.slide_out_top_filter_layout, null);
        mFragmentSwitcher.setOnTabChangeListener(this);

    }

    @OnClick({R.id.layout_near, R.id.layout_sort, R.id.layout_filter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_near:
                switchTab(v.getId(), "nearby");
                break;
            case R.id.layout_sort:
                switchTab(v.getId(), "sort");
                break;
            case R.id.layout_filter:
                switchTab(v.getId(), "filtering");
                break;
        }
    }

    // Clicking the tab that is already open closes it, otherwise the clicked tab is opened
    private void switchTab(int id, String tag) {
        // Example: with "sort" open, a sort click hides it, while a nearby click falls through to
        // show("nearby").
        if (id == R.id.layout_near && "nearby".equals(mFragmentSwitcher.getCurrentTag())) {
            mFragmentSwitcher.hideCurrent(PagerNavigator.Direction.OUT);
        } else if (id == R.id.layout_sort && "sort".equals(mFragmentSwitcher.getCurrentTag())) {
            mFragmentSwitcher.hideCurrent(PagerNavigator.Direction.OUT);
        } else if (id == R.id.layout_filter && "filtering".equals(mFragmentSwitcher.getCurrentTag())) {
            mFragmentSwitcher.hideCurrent(PagerNavigator.Direction.OUT);
        } else {
            mFragmentSwitcher.show(tag, PagerNavigator.Direction.IN);
        }
    }

    /**
     * Returns true only when the navigator reported a current tag and hideCurrent was called, and
     * false when no tag was current.
     */
    public boolean closeFilter() {
        if (mFragmentSwitcher.getCurrentTag() != null) {
            mFragmentSwitcher.hideCurrent(PagerNavigator.Direction.OUT);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below. Parent state is restored
        // first. The saved tag is then handed back to the navigator and closeFilter is called at
        // once, so a restore ends by hiding that tag.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (ss.mSelectedTag != null) {
            mFragmentSwitcher.setCurrentTag(ss.mSelectedTag);
            closeFilter();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // If setupTabs never ran, mSelectedTag stays null and the restore leaves the navigator
        // alone.
        if (mFragmentSwitcher != null) {
            ss.mSelectedTag = mFragmentSwitcher.getCurrentTag();
        }

        return ss;
    }

    @Override
    public void onTabChanged(String tabId) {
        setSelected(tabId);

    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void setNearName(String nearName) {
        mNearName.setText(nearName);
    }

    public void setSortName(String sortName) {
        mSortName.setText(sortName);
    }

    public interface OnSelectedListener {
        void onSelected(String tag);
    }

    /**
     * Holds the open tag across recreation. writeToParcel and the Parcel constructor must keep the
     * same order, parent state first and then the tag, which may be null.
     */
    public static class SavedState extends BaseSavedState {
        String mSelectedTag;

        public SavedState(Parcelable superState) {
            super(superState);
        }


        public SavedState(Parcel in) {
            super(in);
            mSelectedTag = in.readString();
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(mSelectedTag);
        }


        /**
         * Android's Parcelable handling looks up the CREATOR field to rebuild a SavedState from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }
}
