/*
 * Shows a community feed split into categories. It loads the category list for the brand passed in
 * its arguments, builds one page fragment per category behind a scrolling title strip, and reacts
 * to bus events by showing a message bar or jumping to a page. The category list, the navigator
 * and the adjustMode and padding layout state are shared by initViewPager, initPages and
 * updateShadows. The required order is onCreate starting the request, initView building an empty
 * pager and navigator, and the response calling initPages, which replaces both adapters and then
 * measures the titles to choose between a spread-out and a scrolling layout.
 */
package com.torsanor.app.ui.community.dynamic;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.Refreshable;
import com.torsanor.app.ui.my.message.center.SocialTipsFragment;
import com.torsanor.app.ui.view.indicator.CommonNavigator;
import com.torsanor.app.ui.view.indicator.CommonPagerTitleView;
import com.torsanor.app.ui.view.indicator.LinePagerIndicator;
import com.torsanor.app.ui.view.indicator.MagicIndicator;
import com.torsanor.app.ui.view.indicator.ViewPagerHelper;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.post.PostEvent;
import com.obvezo.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class DynamicFragment extends BaseMvpFragment implements Refreshable {

    @Bind(R.id.indicator)
    MagicIndicator mIndicator;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.notify)
    TextView mNotify;
    @Bind(R.id.shadow_left)
    ImageView mShadowLeft;
    @Bind(R.id.shadow_right)
    ImageView mShadowRight;
    @Bind(R.id.notify_layout)
    RelativeLayout mNotifyLayout;
    /**
     * Starts empty, so the first initViewPager builds adapters with no pages. showCategories later
     * replaces it with the response list, which is then changed in place.
     */
    private List<TimelineCategory> categories = new ArrayList<>();
    /**
     * Created in initViewPager and reused by initPages; nulled in onDestroyView.
     */
    private CommonNavigator navigator;
    /**
     * Read from the arguments in onCreate. It must be non-null before loadCategories, which calls
     * getId on it, and before any page is built.
     */
    private VehicleBrand vehicleBrand;
    /**
     * True when all titles fit on screen and are spread out. It and padding outlive the view, so
     * initViewPager reapplies them when the view is rebuilt.
     */
    private boolean adjustMode = false;
    /**
     * Gap in pixels between titles in adjust mode, computed in initPages.
     */
    private int padding = 0;

    public DynamicFragment() {
    }

    private void setLeftShadowVisible(boolean visible) {
        if (visible) {
            mShadowLeft.setVisibility(View.VISIBLE);
        } else {
            mShadowLeft.setVisibility(View.GONE);
        }
    }

    private void setRightShadowVisible(boolean visible) {
        if (visible) {
            mShadowRight.setVisibility(View.VISIBLE);
        } else {
            mShadowRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // After the base empty state is shown, swaps in this page's icon and tip text. The icon
        // and tips ids must be present under rootView.
        super.showEmpty();
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_topic_empty);
        ((TextView) rootView.findViewById(R.id.tips)).setText("暂无相关内容");
    }

    private void showCategories(List<TimelineCategory> categories) {
        // A null list and an empty list both show the empty state and leave the current categories
        // and pages untouched.
        if (categories == null || categories.size() == 0) {
            setStatus(PageStatus.STATUS_EMPTY);
        } else {
            setStatus(PageStatus.STATUS_NORMAL);
            // Keeps the response list itself, so the loop below and replaceCategory edit the same
            // list the adapters hold.
            this.categories = categories;
            for (int i = 0; i < this.categories.size(); i++) {
                TimelineCategory category = this.categories.get(i);
                // Each type 1 entry is replaced by the category saved under "category" in
                // PaperStore when one is stored, and keeps the server's entry when none is. Every
                // type 1 entry gets the same saved object.
                if (category.type == 1) {
                    category = (TimelineCategory) PaperStore.read("category");
                    if (category != null) {
                        this.categories.set(i, category);
                    }
                }
            }
            initPages(0);
        }
    }

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    @OnClick(R.id.notify)
    public void onClick(View v) {
        // If both counters are positive, one screen opens with data 0. Otherwise, a positive
        // timeline count opens data 0 and a positive atme count opens data 1; for example,
        // timeline 0 and atme 2 opens data 1. With both at zero nothing opens, but the counters
        // are still reset and the bar hidden.
        if (v.getId() == R.id.notify) {
            int timeline = App.getMessage().getTimeline();
            int atme = App.getMessage().getAtme();
            if (timeline > 0 && atme > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("data", 0);
                ActivityLauncher.startFragment(this, SocialTipsFragment.class, bundle);
            } else {
                if (timeline > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", 0);
                    ActivityLauncher.startFragment(this, SocialTipsFragment.class, bundle);
                }
                if (atme > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", 1);
                    ActivityLauncher.startFragment(this, SocialTipsFragment.class, bundle);
                }
            }
            // The counters are cleared before hiding, so a later 213 event with no new messages
            // leaves the bar hidden.
            App.getMessage().setAtme(0);
            App.getMessage().setTimeline(0);
            hideNotifyBar();
        }
    }

    /**
     * Runs when the view is created and uses the current categories, which are empty on first
     * creation so no pages appear, plus the stored adjustMode and padding.
     */
    private void initViewPager() {
        DynamicPagerAdapter adapter = new DynamicPagerAdapter(getChildFragmentManager(), categories, vehicleBrand);
        mViewPager.setAdapter(adapter);

        mIndicator.setBackgroundColor(getResources().getColor(R.color.bgH2));
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdjustMode(adjustMode);
        navigator.setPadding(padding);

        final CategoryNavigatorAdapter navigatorAdapter = new CategoryNavigatorAdapter(categories, mViewPager);
        // Each indicator selection schedules a shadow update 100 ms later on the fragment's
        // handler.
        navigatorAdapter.setOnPageSelectedListener(new LinePagerIndicator.OnPagerSelectedListener() {
            @Override
            public void onPageSelected(final int position) {

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateShadows(position);
                    }
                }, 100);
            }
        });
        navigator.setAdapter(navigatorAdapter);
        mIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    protected void initView(View view) {
        // If the previous view ended in adjust mode, both edge shadows start hidden; otherwise
        // they keep the layout's visibility.
        if (adjustMode) {
            setLeftShadowVisible(false);
            setRightShadowVisible(false);
        }
        initViewPager();
        // The error and empty screens retry the same way: return to loading and request the
        // categories again with no city.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                loadCategories(null);
            }
        });
        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                loadCategories(null);
            }
        });
    }

    private void showNotifyBar() {
        mNotifyLayout.setVisibility(View.VISIBLE);
        // The layout is made visible first, then slides from 50 dp down to mNotify's current
        // translationY over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyLayout, "translationY",
                new float[]{KeyboardUtils.dpToPx(getActivity(), 50), com.nineoldandroids.view.ViewHelper.getTranslationY(mNotify)});
        animator.setDuration(300);
        animator.start();
    }

    private void hideNotifyBar() {
        // Slides back to the 50 dp offset; the layout is only set to GONE when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyLayout, "translationY",
                new float[]{com.nineoldandroids.view.ViewHelper.getTranslationY(mNotify), KeyboardUtils.dpToPx(getActivity(), 50)});
        animator.setDuration(300);
        animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Reads the field into a local and checks it, because the views may have been
                // unbound by the time the animation ends.
                RelativeLayout notifyLayout = mNotifyLayout;
                if (notifyLayout != null) {
                    notifyLayout.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
        // Event code 213 updates the message bar and 302 can switch pages; other codes get only
        // the base handling.
        switch (event.getCode()) {
            case 213:

                // Posted to the fragment's handler, so the counters are read and the views changed
                // there.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int commentCount = App.getMessage().getTimeline();
                        int atcount = App.getMessage().getAtme();
                        // The bar shows when either counter is positive and hides when both are
                        // zero or below.
                        if (commentCount <= 0 && atcount <= 0) {
                            hideNotifyBar();
                        } else {
                            showNotifyBar();
                        }

                        // When both counters are positive the text gives their total, e.g. 2 and 3
                        // give 5. Otherwise it shows the message for the single positive counter.
                        // With both at zero the text is left unchanged.
                        if (commentCount > 0 && atcount > 0) {
                            mNotify.setText(String.format("您收到%s条新消息", (commentCount + atcount) + ""));
                        } else {
                            if (commentCount > 0) {
                                mNotify.setText(String.format("您收到%s条回复", commentCount + ""));
                            }
                            if (atcount > 0) {
                                mNotify.setText(String.format("您收到%s条@", atcount + ""));
                            }
                        }
                    }
                });
                break;
            case 302:
                // Data for this code must be a PostEvent; only the POSTING state acts.
                PostEvent postEvent = (PostEvent) event.getData();
                switch (postEvent.getState()) {
                    case POSTING:
                        // Jumps to the first type 3 category and tells the indicator directly.
                        // Nothing happens when the view is gone or no such category exists.
                        if (isViewCreated() && mViewPager != null) {
                            for (int i = 0; i < categories.size(); i++) {
                                TimelineCategory category = categories.get(i);
                                if (category.type == 3) {
                                    mViewPager.setCurrentItem(i);
                                    mIndicator.onPageSelected(i);
                                    break;
                                }
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "动态";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_dynamic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist and hold a VehicleBrand under "carBrand". Categories load here once
        // per fragment instance, not on each view creation.
        vehicleBrand = (VehicleBrand) (getArguments().getSerializable("carBrand"));
        loadCategories(null);
    }

    @Override
    public void onDestroyView() {
        // Detaches both adapters before the base teardown; initViewPager creates a new navigator
        // for the next view.
        mViewPager.setAdapter(null);
        navigator.setAdapter(null);
        navigator = null;
        super.onDestroyView();
    }

    /**
     * Shows the message as a toast and switches to the error state, whose click listener retries.
     */
    private void showError(String message) {
        ToastUtils.showMessage(message);
        setStatus(PageStatus.STATUS_ERROR);
    }

    private void loadCategories(String city) {
        // The request runs on an IO thread, is retried as HttpUtils.retryOnTimeout decides, and is
        // delivered on the fragment's handler so the callbacks can touch views. The subscription
        // is handed to addCallback. A response without success shows its own message; any thrown
        // error shows a fixed network-error text.
        addCallback(ApiFactory.createCommunityApi().getTimelineCategories(vehicleBrand.getId(), city)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new rx.functions.Action1<CommunityApi.Category>() {
                    @Override
                    public void call(CommunityApi.Category category) {
                        if (category.isSuccess()) {
                            showCategories(category.data);
                        } else {
                            showError(category.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showError("网络异常");
                    }
                }));
    }

    /**
     * With a FragmentPagerAdapter, instantiateItem returns the page fragment already added to the
     * manager when there is one. Returns null when the pager is not bound, and needs an adapter to
     * be set, which initView does.
     */
    public Fragment getCurrentFragment() {
        if (mViewPager != null) {
            return (Fragment) mViewPager.getAdapter().instantiateItem(mViewPager, mViewPager.getCurrentItem());
        } else {
            return null;
        }
    }

    @Override
    public void refresh() {
        // Acts only in the normal state, and only when the current page implements Refreshable.
        if (status == PageStatus.STATUS_NORMAL && getCurrentFragment() != null
                && getCurrentFragment() instanceof Refreshable) {
            ((Refreshable) getCurrentFragment()).refresh();
        }
    }

    /**
     * Both shadows are hidden in adjust mode. Otherwise the left shadow shows when the selected
     * title's center lies right of the screen midpoint, and the right shadow hides once the
     * titles' width past that center is under half the screen. Example: a 1080 px screen with
     * titles totaling 1500 px shows both shadows at center 900 (900 > 540, 600 ≥ 540), and only
     * the left at center 1200 (300 < 540).
     */
    private void updateShadows(int position) {
        if (adjustMode) {
            setLeftShadowVisible(false);
            setRightShadowVisible(false);
        } else {
            float totalWidth = 0;
            for (int i = 0; i < categories.size(); i++) {
                totalWidth += ((CommonPagerTitleView) navigator.getPagerTitleView(i)).getWidth();
            }
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            CommonPagerTitleView pagerTitle = (CommonPagerTitleView) navigator.getPagerTitleView(position);
            int titleCenter = pagerTitle.getLeft() + pagerTitle.getWidth() / 2;
            if (titleCenter > point.x / 2) {
                setLeftShadowVisible(true);
            } else {
                setLeftShadowVisible(false);
            }
            if (totalWidth - titleCenter < point.x / 2) {
                setRightShadowVisible(false);
            } else {
                setRightShadowVisible(true);
            }
        }
    }

    /**
     * Rebuilds the pages and the title adapter for the current categories, selects the given
     * position, then measures the titles after layout.
     */
    private void initPages(int position) {
        DynamicPagerAdapter adapter = new DynamicPagerAdapter(getChildFragmentManager(), categories, vehicleBrand);
        mViewPager.setAdapter(adapter);

        // Adjust mode is switched off before the new titles are made, so the posted measurement
        // sees their natural widths.
        adjustMode = false;
        navigator.setAdjustMode(false);
        final CategoryNavigatorAdapter navigatorAdapter = new CategoryNavigatorAdapter(categories, mViewPager);
        navigatorAdapter.setOnPageSelectedListener(new LinePagerIndicator.OnPagerSelectedListener() {
            @Override
            public void onPageSelected(final int position) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateShadows(position);
                    }
                }, 100);
            }
        });
        navigator.setAdapter(navigatorAdapter);
        mViewPager.setCurrentItem(position);
        // Posted so it runs after the new titles are laid out; getWidth returns 0 before layout.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Spread the titles over the screen width when they don't fill it
                float totalWidth = 0;
                for (int i = 0; i < navigatorAdapter.getCount(); i++) {
                    totalWidth += ((CommonPagerTitleView) navigator.getPagerTitleView(i)).getWidth();
                }
                padding = 0;
                Point point = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                // Example: a 1080 px screen with four titles totaling 780 px gives a padding of
                // (1080 − 780) / 3 = 100 px. With a single title no padding is set, which avoids
                // dividing by zero.
                if (totalWidth < point.x) {
                    navigator.setAdjustMode(true);
                    if (navigatorAdapter.getCount() > 1) {
                        padding = (int) ((point.x - totalWidth) / (navigatorAdapter.getCount() - 1));
                        navigator.setPadding(padding);
                    }
                    adjustMode = true;
                    setRightShadowVisible(false);
                    setLeftShadowVisible(false);
                    navigator.notifyDataSetChanged();
                } else {
                    // When the titles are wider than the screen the strip scrolls, starting with
                    // the right shadow shown and the left hidden.
                    setRightShadowVisible(true);
                    setLeftShadowVisible(false);
                    navigator.setAdjustMode(false);
                    adjustMode = false;
                    navigator.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Replaces the first type 1 category with the given one and rebuilds, selecting that page. A
     * null argument, or a list with no type 1 entry, changes nothing.
     */
    public void replaceCategory(TimelineCategory category) {
        if (category == null) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).type == 1) {
                categories.set(i, category);
                initPages(i);
                break;
            }
        }

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
