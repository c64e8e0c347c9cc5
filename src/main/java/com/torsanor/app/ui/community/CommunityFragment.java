/*
 * Hosts the brand community page. Its toolbar title opens a brand picker popup, a camera button
 * and a fab start the publish flow, and a two-tab ViewPager is built for the selected brand. The
 * brand is read from the "carBrand" argument in onCreate. onBrandSelected replaces it, writes it
 * to PaperStore and posts it on the bus. Publishing needs a login; a logged-out user is sent to
 * login for result, and onActivityResult then reopens the dialog. App bar offset changes, tab
 * selection and post-state events from the bus control fab and camera visibility and which tab is
 * shown.
 */
package com.torsanor.app.ui.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.community.post.PostFragment;
import com.torsanor.app.ui.community.post.PublishPost;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SocialBrandRepository;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.torsanor.app.base.BaseEntity;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.post.PostEvent;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class CommunityFragment extends BaseFragment implements View.OnClickListener, OnBrandSelectedListener {
    @Bind(R.id.tool_bar)
    Toolbar mToolBar;
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.bar_layout)
    AppBarLayout mBarLayout;
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.scrollable_layout)
    CoordinatorLayout mScrollableLayout;
    @Bind(R.id.fab)
    ImageButton mFab;
    private VehicleBrand selectedBrand;
    private TextView titleView;
    private View cameraView;
    private BrandPopup brandPopup;

    /**
     * onCreate reads the brand back from the "carBrand" key, and onViewCreated uses its name, so
     * the fragment expects to be created through this method.
     */
    public static Fragment newInstance(VehicleBrand brand) {
        Fragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putSerializable("carBrand", brand);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens PostFragment with the current brand and a post type; showPublishDialog passes type 1
     * or type 2.
     */
    private void openPost(int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrand", selectedBrand);
        bundle.putInt("postType", type);
        ActivityLauncher.startFragment(this, PostFragment.class, bundle);
    }

    private void showPublishDialog() {
        if (App.isLoggedIn()) {
            SendPostDialog sendPostDialog = new SendPostDialog(getActivity(), new SendPostDialog.OnPostTypeSelectedListener() {
                @Override
                public void onTypeSelected(Dialog dialog, int type) {
                    // Dialog choice 0 opens post type 1 and choice 1 opens post type 2; any other
                    // value opens nothing.
                    switch (type) {
                        case 0:
                            openPost(1);
                            break;
                        case 1:
                            openPost(2);
                            break;
                    }
                }
            });
            sendPostDialog.show();
        } else {
            // request code 100 reopens the publish dialog after login
            DeepLinkNavigator.openLoginOrRegisterForResult(this, 100);
        }
    }

    private void loadBrands() {
        // The first popup is only built after this load returns. On failure the popup still opens,
        // with an empty list, so a title tap always gets a visible response.
        addCallback(SocialBrandRepository.getSocialBrands()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new rx.functions.Action1<List<VehicleBrand>>() {

                    @Override
                    public void call(List<VehicleBrand> data) {
                        showBrandPopup(data);
                    }
                }, new rx.functions.Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        showBrandPopup(new ArrayList<VehicleBrand>());
                    }
                }));
    }

    /**
     * Runs on the handler thread. The camera is hidden while the popup is open. The dismiss
     * listener clears brandPopup and fades the camera back in.
     */
    private void showBrandPopup(List<VehicleBrand> data) {
        final View camera = mToolBar.findViewById(R.id.camera);
        brandPopup = new BrandPopup(this, data);
        brandPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // With brandPopup null, the next toggleBrandPopup call fetches brands again and
                // builds a new popup.
                brandPopup = null;
                camera.setVisibility(View.VISIBLE);
                camera.startAnimation(AnimationUtils.loadAnimation(App.getInstance().getApplicationContext(), android.R.anim.fade_in));
            }
        });
        brandPopup.show(mToolBar);
        camera.setVisibility(View.GONE);
        camera.startAnimation(AnimationUtils.loadAnimation(App.getInstance().getApplicationContext(), android.R.anim.fade_out));

    }

    /**
     * There are three cases. With no popup, brands are loaded and a popup is created. A popup that
     * is showing is hidden. A popup that exists but is hidden is shown again without reloading,
     * and the camera fades out.
     */
    private void toggleBrandPopup() {
        View camera = mToolBar.findViewById(R.id.camera);
        if (brandPopup == null) {
            loadBrands();
        } else {
            if (brandPopup.isShowing()) {
                brandPopup.hide();
            } else {
                brandPopup.show(mToolBar);
                camera.setVisibility(View.GONE);
                camera.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open brand popup and consumes the event; otherwise the base
        // fragment handles it.
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.hide();
            return true;
        }
        return super.onBackPressed();
    }

    public VehicleBrand getSelectedBrand() {
        return selectedBrand;
    }

    public Fragment getCurrentFragment(){
        if(mPager != null){
            // Asks the pager's adapter for the item at the current position; when mPager is not
            // bound, null is returned instead.
            return (Fragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
        }
        return null;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            // Code 100 is the login request from showPublishDialog; the login check runs again,
            // and the dialog appears if it now passes.
            case 100:
                showPublishDialog();
                break;
            case 11:
                // Code 11 carries a serializable list under select_result. It is forwarded to
                // PostFragment as "resource", with post type 1 and the current brand.
                ArrayList selectedData = (ArrayList) data.getExtras().getSerializable("select_result");
                Bundle bundle = new Bundle();
                bundle.putSerializable("carBrand", selectedBrand);
                bundle.putSerializable("resource", selectedData);
                bundle.putInt("postType", 1);
                ActivityLauncher.startFragment(this, PostFragment.class, bundle);

                break;

            case 10:
                Uri uri = data.getData();
                ContentResolver cr = getActivity().getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (null != cursor && cursor.moveToNext()) {
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                break;
        }
    }

    @Override
    @OnClick(R.id.fab)
    public void onClick(View v) {
        // Dispatches by view id. The title view was given R.id.menu in onViewCreated, so a title
        // tap toggles the brand popup. The camera view and the fab both log an analytics event and
        // start the publish flow.
        switch (v.getId()) {
            case R.id.menu:
                toggleBrandPopup();
                break;
            case R.id.camera:
            case R.id.fab:
                AnalyticsHelper.onEvent(getActivity(), "发贴-社区");
                showPublishDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the brand from the arguments; onViewCreated calls getName on it for the title, so
        // the argument must be present.
        selectedBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_community, container, false);
    }

    @Override
    public void onDestroyView() {
        mPager.setAdapter(null);
        super.onDestroyView();
        titleView = null;
    }

    @com.squareup.otto.Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
        final TaggedEvent item = event;
        // The event is re-posted to the handler, so the tab and pager checks run on that handler's
        // thread.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                // Only code 302 is handled, with its data cast to PostEvent. When a post enters
                // POSTING while the page is visible on another tab, the pager jumps back to tab 0.
                // Null checks cover views that are not bound.
                if (item.getCode() == 302) {
                    PostEvent data = (PostEvent) item.getData();
                    PublishPost pub = (PublishPost) data.getTarget();
                    switch (data.getState()) {
                        case POSTING:
                            if (mTab != null && mTab.getSelectedTabPosition() != 0) {
                                if (isVisible()) {
                                    if (mPager != null) {
                                        mPager.setCurrentItem(0);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        // The base header is hidden, and the content is padded by the status bar height so the
        // toolbar sits below the status bar.
        getHeaderView().setVisibility(View.GONE);
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
        titleView = UiHelper.addTitleView(getActivity(), mToolBar, selectedBrand.getName() + "社区");
        // The title gets the id R.id.menu, so onClick routes its taps to toggleBrandPopup.
        titleView.setId(R.id.menu);
        titleView.setOnClickListener(this);
        cameraView = LayoutInflater.from(this.getActivity()).inflate(R.layout.header_community_camera, mToolBar, false);
        // The params are Toolbar.LayoutParams because the view was inflated against mToolBar. END
        // gravity places the camera at the toolbar's trailing edge, centred vertically.
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) cameraView.getLayoutParams();
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        mToolBar.addView(cameraView);
        cameraView.setOnClickListener(this);
        mBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Runs on every offset change unless tab 1 is selected. The fab fades in once the
                // bar is fully collapsed: for a scroll range of 200, an offset of -200 has
                // absolute value 200. It fades out when the bar is fully expanded at offset 0, and
                // the MainActivity footer is then restored. The visibility checks stop each
                // animation from repeating.
                if (mTab == null || mTab.getSelectedTabPosition() != 1) {
                    if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset) && mFab.getVisibility() == View.GONE) {
                        mFab.setVisibility(View.VISIBLE);
                        mFab.startAnimation(AnimationUtils.loadAnimation(CommunityFragment.this.getActivity(), R.anim.fade_in));
                    } else if (verticalOffset == 0 && mFab.getVisibility() == View.VISIBLE) {
                        mFab.setVisibility(View.GONE);
                        mFab.startAnimation(AnimationUtils.loadAnimation(CommunityFragment.this.getActivity(), R.anim.fade_out));
                        ((MainActivity) getActivity()).restoreFooter();
                    }
                }
            }
        });
        mTab.setTabMode(TabLayout.MODE_FIXED);
        try {
            // Reaches TabLayout's private mTabStrip field by reflection to add middle dividers
            // with 13dp padding. If the field is missing or inaccessible, the error is logged and
            // the tabs show without dividers.
            LinearLayout mTabStrip = (LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip");
            mTabStrip.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13));
            mTabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            LogUtils.logError(e);
        } catch (IllegalAccessException e) {
            LogUtils.logError(e);
        }
        // setupWithViewPager must follow setAdapter so the tabs are created from the adapter's
        // pages.
        mPager.setAdapter(new CommunityPagerAdapter(getChildFragmentManager(), getSelectedBrand()));
        mTab.setupWithViewPager(mPager);
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 hides both the fab and the camera. Other tabs only bring the camera back;
                // the fab returns through the offset listener.
                if (tab.getPosition() == 1) {
                    mFab.setVisibility(View.GONE);
                    cameraView.setVisibility(View.GONE);
                    AnalyticsHelper.onEvent(CommunityFragment.this.getActivity(), "进入话题-社区");

                } else {
                    cameraView.setVisibility(View.VISIBLE);
                    AnalyticsHelper.onEvent(CommunityFragment.this.getActivity(), "进入动态-社区");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting tab 0 refreshes the current page when it implements Refreshable;
                // reselecting other tabs does nothing.
                if(tab.getPosition() != 0){
                    return;
                }
                if(getCurrentFragment() != null){
                    if(getCurrentFragment() instanceof Refreshable){
                        ((Refreshable) getCurrentFragment()).refresh();
                    }
                }
            }
        });
    }

    /**
     * Stores the brand under CacheKeys.carBrandKey and posts BaseEntity 301 with it so other
     * listeners follow the change. The title keeps the same name-plus-suffix form set in
     * onViewCreated.
     */
    @Override
    public void onBrandSelected(VehicleBrand selectedBrand) {
        this.selectedBrand = selectedBrand;
        PaperStore.write(CacheKeys.carBrandKey, selectedBrand);
        titleView.setText(String.format("%s社区", selectedBrand.getName()));
        BusProvider.getBus().post(new BaseEntity(301, selectedBrand));
    }

    @Override
    protected String getPageName() {
        // A fixed page name, independent of the brand-based toolbar title.
        return "社区";
    }
}
