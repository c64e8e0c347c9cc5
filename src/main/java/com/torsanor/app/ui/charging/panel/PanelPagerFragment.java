/*
 * Hosts a charging spot's screen as three tabs (detail, parking, comments) in a ViewPager inside a
 * parent PanelFragment, with a toolbar for back, favorite and share. The spot comes from the
 * parent in onCreate and again in refreshSpot, and the operator detail comes from the arguments
 * built by newInstance. onViewCreated builds the toolbar, pager and tabs only when a spot is
 * present. The parent drives later updates through refreshSpot, refreshDetail, setupTabs and the
 * collect toggles. Favorite and share taps are passed back to the parent, and an event with code
 * 102 closes the screen through the activity's back action.
 */
package com.torsanor.app.ui.charging.panel;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.panel.comment.CommentListFragment;
import com.torsanor.app.ui.charging.panel.detail.DetailFragment;
import com.torsanor.app.ui.charging.panel.parking.ParkingFragment;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

import java.util.List;

public class PanelPagerFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.tool_bar)
    Toolbar mToolBar;
    /**
     * Favorite toggle, set in onViewCreated and nulled in onDestroyView, so disableCollect and
     * enableCollect only work while the view exists and a spot was present.
     */
    private View collectLayout;
    private ChargingOperatorDetail operatorDetail;
    private Spot spot;

    public Spot getSpot() {
        return spot;
    }

    public void disableCollect() {
        collectLayout.setEnabled(false);
    }

    public void enableCollect() {
        collectLayout.setEnabled(true);
        // The toggle shows as selected only when the spot's favorite value is exactly 1.
        collectLayout.setSelected(1 == spot.getFavorite());
    }

    public void setupTabs() {
        // Re-linking rebuilds the tabs from the adapter, so titles such as the comment count are
        // read again before the parent updates its own count.
        mTab.setupWithViewPager(mPager);
        ((PanelFragment) getParentFragment()).updateCommentCount();
    }

    public void refreshDetail() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // A null list means no child pages exist yet, so there is nothing to refresh.
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof DetailFragment) {
                ((DetailFragment) fragment).planRoute();
            }
        }
    }

    public void refreshSpot() {
        // The spot is pulled first so both the Showable pages and the rebuilt tab titles read the
        // new data.
        spot = ((PanelFragment) getParentFragment()).getSpot();

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            // Detached pages are skipped; only attached pages that implement Showable redraw.
            if (fragment instanceof Showable && !fragment.isDetached()) {
                ((Showable) fragment).show();
            }
        }

        // Rebuilding the tabs makes the comment tab title reflect the new spot's count.
        mTab.setupWithViewPager(mPager);
    }

    public void setCurrentPage(int i) {
        mPager.setCurrentItem(i);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_layout:
                // Both actions are only logged here; the parent fragment carries them out.
                AnalyticsHelper.onEvent(getActivity(), "");
                ((PanelFragment) getParentFragment()).toggleFavorite();
                break;
            case R.id.share_layout:
                AnalyticsHelper.onEvent(getActivity(), "");
                ((PanelFragment) getParentFragment()).showShareDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and needs a parent that is a PanelFragment and arguments
        // set by newInstance.
        spot = ((PanelFragment) getParentFragment()).getSpot();
        operatorDetail = (ChargingOperatorDetail) getArguments().getSerializable(ChargingOperatorDetail.class.getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_detail_pager_panel, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // collectLayout belongs to the destroyed view hierarchy, so it is dropped together with
        // the ButterKnife-bound views.
        collectLayout = null;
        ButterKnife.unbind(this);
    }

    @Subscribe
    public void onNotify(BaseEntity entity) {
        switch (entity.getCode()) {
            case 102:
                // Code 102 leaves the screen by the same path as the system back key; other codes
                // are ignored.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a spot nothing is set up: the toolbar, pager and tabs stay unconfigured and
        // collectLayout stays null.
        if (spot == null) {
            return;
        }

        mToolBar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The back arrow defers to the parent BaseFragment's own back handling.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((BaseFragment) PanelPagerFragment.this.getParentFragment()).onBackPressed();
            }
        });

        UiHelper.addTitleView(getActivity(), mToolBar, "");

        // The menu is inflated against the toolbar so it gets Toolbar.LayoutParams, which lets the
        // next line pin it to the end edge, centered vertically.
        View menuLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.header_collect_share_menu, mToolBar, false);
        ((Toolbar.LayoutParams) menuLayout.getLayoutParams()).gravity = Gravity.END
                | Gravity.CENTER_VERTICAL;
        mToolBar.addView(menuLayout);

        collectLayout = view.findViewById(R.id.collect_layout);
        View commentCountLayout = view.findViewById(R.id.comment_count_layout);
        // The comment count is hidden on this screen, because the comment tab title already shows
        // it.
        commentCountLayout.setVisibility(View.GONE);
        View shareLayout = view.findViewById(R.id.share_layout);

        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        collectLayout.setSelected(1 == spot.getFavorite());

        // A child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        PanelPagerAdapter adapter = new PanelPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        mTab.setTabMode(TabLayout.MODE_FIXED);

        // TabLayout keeps its tab strip private, so reach it by reflection to add dividers
        try {
            LinearLayout tabStrip = (LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip");
            tabStrip.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13.0F));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field lookup fails, the tabs simply show no dividers and the error is logged.
            LogUtils.logError(e);
        }

        // Tabs are created from the adapter only after it is attached, giving three fixed-width
        // tabs titled by getPageTitle.
        mTab.setupWithViewPager(mPager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // mPager is null once the views are unbound, so the check skips a late page
                // change; otherwise each page switch hides the keyboard.
                if (mPager != null) {
                    KeyboardUtils.hideKeyboard(PanelPagerFragment.this.getActivity(), mPager);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Only the first tab gets an icon, and setTabIcon must run after setupWithViewPager
        // because it reads the tabs that call creates.
        setTabIcon(0, R.drawable.bg_charger_menu_detail);
        // Posting delays the jump to the requested page until a later message on the application's
        // handler, after the pager and tabs are in place.
        BaseApplication.getHandler().post(new Runnable() {
            public void run() {
                mPager.setCurrentItem(getArguments().getInt("position"));
            }
        });
    }

    public ChargingOperatorDetail getOperatorDetail() {
        return operatorDetail;
    }

    /**
     * position picks the starting page (0 detail, 1 parking, 2 comments), and operatorDetail is
     * stored under its class's simple name, the key onCreate reads.
     */
    public static Fragment newInstance(int position, ChargingOperatorDetail operatorDetail) {
        Fragment fragment = new PanelPagerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable(ChargingOperatorDetail.class.getSimpleName(), operatorDetail);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void setTabIcon(int i, @DrawableRes int drawableId) {
        try {
            // The tab's private view and its text view are read by reflection so the label can be
            // centered with an icon at its start; a missing field is logged, not rethrown.
            LinearLayout tabStrip = (LinearLayout) ReflectionUtils.getFieldValue(mTab.getTabAt(i), "mView");
            TextView tabTextView = (TextView) ReflectionUtils.getFieldValue(tabStrip, "mTextView");
            tabTextView.setGravity(Gravity.CENTER);
            // Below API 17 the relative-drawable call does not exist, so the icon goes on the
            // left; later versions put it at the start, which follows layout direction.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Drawable icon = getResources().getDrawable(drawableId);
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                tabTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.space_mini));
            } else {
                tabTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
                tabTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.space_mini));
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtils.logError(e);
        }
    }

    /**
     * FragmentPagerAdapter over three fixed pages; the fragment manager keeps each page that
     * getItem creates and reuses it.
     */
    class PanelPagerAdapter extends FragmentPagerAdapter {

        PanelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "";
                case 1:
                    return "";
                case 2:
                    // Comment counts above 99 are passed as "99+"; for example 150 gives "99+" and
                    // 42 gives 42.
                    return String.format("", (spot.getSimpleInfo().getNumOfComments() > 99) ? "99+"
                            : spot.getSimpleInfo().getNumOfComments());
                default:
                    // Any position outside 0 to 2 is rejected, matching getCount of 3.
                    throw new IllegalStateException();
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new DetailFragment();
                case 1:
                    return new ParkingFragment();
                case 2:
                    return new CommentListFragment();
                default:
                    // Same range as getPageTitle; each call builds a new page, which the fragment
                    // manager then keeps.
                    throw new IllegalStateException();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
