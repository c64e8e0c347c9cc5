/*
 * A sort panel shown inside a FilterPanel parent fragment. It reads the sort code from the
 * parent's shared FilterItem and highlights the matching row: 0 is smart, 1 distance, 2 score and
 * 3 price low to high. A tap writes the new code and asks the parent to apply the filter or
 * cancel. onViewCreated records the code at open time so that onClick can tell whether it changed.
 * The same lifecycle methods dim the backdrop and slide the content in on entry, and reverse both
 * on exit.
 */
package com.torsanor.app.ui.charging.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.ui.charging.FilterItem;

public class FilteringFragmentSmart extends FilterBaseActivity {
    @Bind(R.id.smart_sort_layout)
    RelativeLayout smartSort;
    @Bind(R.id.distance_sort_layout)
    RelativeLayout distanceSort;
    @Bind(R.id.score_sort_layout)
    RelativeLayout scoreSort;
    @Bind(R.id.price_low_to_high_sort_layout)
    RelativeLayout priceLowSort;
    @Bind(R.id.price_explain_layout)
    LinearLayout priceExplain;
    @Bind(R.id.root)
    View mRoot;
    @Bind(R.id.content)
    View mContent;

    /**
     * Sort code captured in onViewCreated. onClick compares the current code against it to choose
     * between onCancel and applyFilter.
     */
    private int initialSort;

    @Override
    protected void openOperatorPopup() {

    }

    @Override
    protected void openBrandPopup() {

    }

    @Override
    protected String getPageName() {
        // The page name is the sort title held by the shared FilterItem, so it follows whatever
        // sort the parent currently stores.
        return getFilterItem().getTitleSort();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_smart, container, false);
    }

    @Override
    protected FilterItem createFilterItem() {
        // The panel reuses the parent's FilterItem instead of holding its own, so a sort written
        // here is immediately visible to FilterPanel. The parent fragment must be a FilterPanel
        // for this cast to succeed.
        return ((FilterPanel) getParentFragment()).getFilterItem();
    }

    /**
     * Clears all four rows before one is selected, so that at most one row appears selected.
     */
    private void clearSelection() {
        smartSort.setSelected(false);
        distanceSort.setSelected(false);
        scoreSort.setSelected(false);
        priceLowSort.setSelected(false);
    }

    @OnClick({R.id.smart_sort_layout, R.id.distance_sort_layout, R.id.score_sort_layout, R.id.price_low_to_high_sort_layout, R.id.root})
    public void onClick(final View v) {
        // Each sort row clears the others, selects itself and stores its code. Root leaves the
        // code unchanged, and any other id returns without closing the panel.
        switch (v.getId()) {
            case R.id.smart_sort_layout:
                clearSelection();
                smartSort.setSelected(true);
                getFilterItem().setSort(0);
                break;

            case R.id.distance_sort_layout:
                clearSelection();
                distanceSort.setSelected(true);
                getFilterItem().setSort(1);
                break;

            case R.id.score_sort_layout:
                clearSelection();
                scoreSort.setSelected(true);
                getFilterItem().setSort(2);
                break;

            case R.id.price_low_to_high_sort_layout:
                clearSelection();
                priceLowSort.setSelected(true);
                getFilterItem().setSort(3);
                break;

            // A backdrop tap changes nothing, so the code still equals initialSort and the panel
            // closes through onCancel.
            case R.id.root:

                break;
            default:
                return;
        }

        // Example: the panel opens with sort 1. Tapping distance again leaves 1 == 1, so onCancel
        // runs. Tapping score stores 2, which differs from 1, so applyFilter runs.
        if (initialSort == getFilterItem().getSort()) {
            ((FilterPanel) getParentFragment()).onCancel();
        } else {
            ((FilterPanel) getParentFragment()).applyFilter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entry keeps the default animation. Exit returns an alpha 1-to-1 animation so the view
        // stays visible for 200 ms while the fade and slide started in onDestroyView play.
        if (enter) {
            return super.onCreateAnimation(transit, true, nextAnim);
        } else {
            //退出时保持完全可见 200ms
            Animation anim = new AlphaAnimation(1, 1);
            anim.setDuration(200);
            return anim;
        }
    }

    @Override
    public void onDestroyView() {
        // The backdrop fade and content slide-out are started before super.onDestroyView, while
        // mRoot and mContent are still bound.
        int duration = getResources().getInteger(R.integer.anim_filter_layout_in_out_duration);
        mRoot.animate().setDuration(duration).alpha(0).start();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top_filter_layout);
        mContent.startAnimation(animation);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every row starts deselected so that a recreated view shows only the stored sort.
        smartSort.setSelected(false);
        distanceSort.setSelected(false);
        scoreSort.setSelected(false);
        priceLowSort.setSelected(false);

        int sort = getFilterItem().getSort();
        initialSort = sort;
        // A code outside 0 to 3 leaves every row deselected.
        switch (sort) {
            case 0:
                smartSort.setSelected(true);
                break;

            case 1:
                distanceSort.setSelected(true);
                break;

            case 2:
                scoreSort.setSelected(true);
                break;

            case 3:
                priceLowSort.setSelected(true);
                break;
        }

        int duration = getResources().getInteger(R.integer.anim_filter_layout_in_out_duration);
        // The backdrop fades in to 60 % opacity over the shared in/out duration while the content
        // slides down from the top.
        mRoot.animate().setDuration(duration).alpha(0.6f).start();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top_filter_layout);
        mContent.startAnimation(animation);
    }
}
