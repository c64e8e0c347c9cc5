/*
 * Builds a full-screen guide of four pager pages whose image views get scripted per-page effects.
 * onCreate reads the screen size in pixels. onViewCreated then gives the SCViewPager a four-page
 * GuidePagerAdapter, registers one PageAnimator of PlugClusterer and AlphaEffect steps per image
 * view, and calls setup after the last one. The pager and image fields must already be bound when
 * onViewCreated runs. A tap on point_p4 stores false under CacheKeys.guideShowKey and finishes the
 * hosting activity.
 */
package com.torsanor.app.ui.guide;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.ui.CacheKeys;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.view.viewpager.AlphaEffect;
import com.obvezo.appbase.view.viewpager.GuidePagerAdapter;
import com.obvezo.appbase.view.viewpager.PageAnimator;
import com.obvezo.appbase.view.viewpager.PlugClusterer;
import com.obvezo.appbase.view.viewpager.SCViewPager;
import com.obvezo.utils.KeyboardUtils;

public class GuideFragment extends BaseFragment {

    /**
     * guide_1 to guide_4 are four containers, one for each page index 0 to 3 set by
     * adapter.setCount(4); the image fields below carry matching p1 to p4 suffixes.
     */
    @Bind(R.id.guide_1)
    PercentRelativeLayout mGuide1;
    @Bind(R.id.guide_2)
    PercentRelativeLayout mGuide2;
    @Bind(R.id.guide_3)
    PercentRelativeLayout mGuide3;
    @Bind(R.id.guide_4)
    PercentRelativeLayout mGuide4;
    /**
     * mPager receives the adapter, the scroll-state listener and every PageAnimator through
     * addViewAnimator in onViewCreated.
     */
    @Bind(R.id.pager)
    SCViewPager mPager;
    @Bind(R.id.word_p1)
    ImageView mWordP1;
    @Bind(R.id.bg_p1)
    ImageView mBgP1;
    @Bind(R.id.up2top_p1)
    ImageView mUp2topP1;
    @Bind(R.id.ring_point_super_p1)
    ImageView mRingPointSuperP1;
    @Bind(R.id.ring_point_slow_p1)
    ImageView mRingPointSlowP1;
    @Bind(R.id.ring_point_fast_p1)
    ImageView mRingPointFastP1;
    @Bind(R.id.point_p1)
    ImageView mPointP1;
    @Bind(R.id.word_p2)
    ImageView mWordP2;
    @Bind(R.id.supper_p2)
    ImageView mSupperP2;
    @Bind(R.id.open_p2)
    ImageView mOpenP2;
    @Bind(R.id.free_p2)
    ImageView mFreeP2;
    @Bind(R.id.ring_point_super_big_p2)
    ImageView mRingPointSuperBigP2;
    @Bind(R.id.search_p2)
    ImageView mSearchP2;
    @Bind(R.id.point_p2)
    ImageView mPointP2;
    @Bind(R.id.word_p3)
    ImageView mWordP3;
    @Bind(R.id.charger_p3)
    ImageView mChargerP3;
    @Bind(R.id.service_p3)
    ImageView mServiceP3;
    @Bind(R.id.cloud_p3)
    ImageView mCloudP3;
    @Bind(R.id.point_p3)
    ImageView mPointP3;
    @Bind(R.id.word_p4)
    ImageView mWordP4;
    @Bind(R.id.car_p4)
    ImageView mCarP4;
    @Bind(R.id.photograph_p4)
    ImageView mPhotographP4;
    @Bind(R.id.point_p4)
    ImageView mPointP4;
    @Bind(R.id.bg_p2)
    ImageView mBgP2;
    @Bind(R.id.bg_p3)
    ImageView mBgP3;
    @Bind(R.id.bg_p4)
    ImageView mBgP4;
    @Bind(R.id.line_p4)
    ImageView mLineP4;
    @Bind(R.id.cloud1_p3)
    ImageView mCloud1P3;
    @Bind(R.id.cloud1_p4)
    ImageView mCloud1P4;
    @Bind(R.id.cloud2_p4)
    ImageView mCloud2P4;
    /**
     * Pixel sizes set in onCreate and read in onViewCreated, which the fragment lifecycle runs
     * later; every offset passed to a PlugClusterer is a multiple or fraction of one of them, so
     * if they were still 0 every offset would be 0.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "引导页";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is returned unattached and container only
        // supplies its layout parameters.
        return inflater.inflate(R.layout.content_guide, container, false);
    }

    @OnClick({
            R.id.point_p4,
    })
    public void onClick(View view) {
        // Only point_p4 is registered through @OnClick, so the switch has a single case; any other
        // id would fall through with no effect.
        switch (view.getId()) {
            case R.id.point_p4:
                // Stores false under CacheKeys.guideShowKey through PaperStore, then finishes the
                // hosting activity, which ends the guide.
                PaperStore.write(CacheKeys.guideShowKey, false);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured once here and never updated, so every offset registered later reflects the
        // screen size at the moment the fragment was created.
        screenWidth = KeyboardUtils.getScreenWidth(getActivity());
        screenHeight = KeyboardUtils.getScreenHeight(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GuidePagerAdapter adapter = new GuidePagerAdapter(getChildFragmentManager());
        // Four pages, index 0 to 3; the first argument of every PlugClusterer and AlphaEffect
        // below stays within that same range.
        adapter.setCount(4);
        adapter.setBackground(R.color.white);
        mPager.setAdapter(adapter);
        // onPageScrolled and onPageSelected are left empty; only scroll-state changes drive the
        // ring animation.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling idle on index 1 restores mRingPointSuperBigP2 to scale 1 over 300 ms,
                // and starting a drag there shrinks it to 0.4. Because getCurrentItem is read at
                // each state change, dragging from 1 and settling on 2 leaves the ring at 0.4
                // until index 1 is idle again.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mPager.getCurrentItem() == 1) {
                        mRingPointSuperBigP2.animate().setDuration(300).scaleX(1).scaleY(1).start();
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mPager.getCurrentItem() == 1) {
                        mRingPointSuperBigP2.animate().setDuration(300).scaleX(0.4f).scaleY(0.4f).start();
                    }
                }
            }
        });

        // Each view gets its own PageAnimator, and the variable is reused after every
        // addViewAnimator call. With screenWidth 1080 and screenHeight 1920, this PlugClusterer
        // receives -1080 and -640, since 1920 / 3 uses integer division; a height of 1921 also
        // gives 640.
        PageAnimator animator = new PageAnimator(mWordP1);
        animator.add(new PlugClusterer(0, 0, -screenWidth, 0, -screenHeight / 3));
        animator.add(new AlphaEffect(0, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mBgP1);
        // page stays 0 for the page-0 views up to mRingPointSlowP1; the views after them pass
        // literal indices instead.
        int page = 0;
        // Twice the width, e.g. 2160 on a 1080-pixel screen, so mBgP1 gets double the horizontal
        // value that the other page-0 views receive.
        int screenOverWidth = screenWidth * 2;
        animator.add(new PlugClusterer(page, 0, -screenOverWidth, 0, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mPointP1);
        animator.add(new PlugClusterer(page, 0, -screenWidth, 0, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mUp2topP1);
        animator.add(new PlugClusterer(page, 0, -screenWidth, 0, screenHeight));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mRingPointSuperP1);
        animator.add(new PlugClusterer(page, 0, -screenWidth, 0, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mRingPointFastP1);
        animator.add(new PlugClusterer(page, 0, -screenWidth, 0, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mRingPointSlowP1);
        animator.add(new PlugClusterer(page, 0, -screenWidth, 0, 0));
        mPager.addViewAnimator(animator);
        // From here on, most views get two step pairs: one keyed to the previous index and one to
        // their own, such as 0 then 1 for mWordP2. mPointP2 and mPointP3 have no alpha steps.
        animator = new PageAnimator(mWordP2);
        animator.add(new PlugClusterer(0, screenWidth, 0, -screenHeight / 3, 0));
        animator.add(new AlphaEffect(0, 0, 1));
        animator.add(new PlugClusterer(1, 0, -screenWidth, 0, -screenHeight / 3));
        animator.add(new AlphaEffect(1, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mBgP2);
        animator.add(new PlugClusterer(0, screenWidth, 0, 0, 0));
        animator.add(new AlphaEffect(0, 0, 1));
        animator.add(new PlugClusterer(1, 0, -screenWidth, 0, 0));
        animator.add(new AlphaEffect(1, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mPointP2);
        animator.add(new PlugClusterer(0, screenWidth, 0, 0, 0));
        animator.add(new PlugClusterer(1, 0, -screenWidth, 0, 0));
        mPager.addViewAnimator(animator);

        // Y1 to Y3 come from -100, -150 and -200 dp through KeyboardUtils.dpToPx. mSupperP2 uses
        // Y1 on index 0 and Y3 on index 1, mFreeP2 uses the mirrored order, and mOpenP2 uses Y2 on
        // both.
        final int Y1 = KeyboardUtils.dpToPx(getActivity(), -100f);
        final int Y2 = KeyboardUtils.dpToPx(getActivity(), -150f);
        final int Y3 = KeyboardUtils.dpToPx(getActivity(), -200f);

        animator = new PageAnimator(mSupperP2);
        animator.add(new PlugClusterer(0, screenWidth, 0, Y1, 0));
        animator.add(new AlphaEffect(0, 0, 1));
        animator.add(new PlugClusterer(1, 0, -screenWidth, 0, Y3));
        animator.add(new AlphaEffect(1, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mOpenP2);
        animator.add(new PlugClusterer(0, screenWidth, 0, Y2, 0));
        animator.add(new AlphaEffect(0, 0, 1));
        animator.add(new PlugClusterer(1, 0, -screenWidth, 0, Y2));
        animator.add(new AlphaEffect(1, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mFreeP2);
        animator.add(new PlugClusterer(0, screenWidth, 0, Y3, 0));
        animator.add(new AlphaEffect(0, 0, 1));
        animator.add(new PlugClusterer(1, 0, -screenWidth, 0, Y1));
        animator.add(new AlphaEffect(1, 1, 0));
        mPager.addViewAnimator(animator);

        animator = new PageAnimator(mRingPointSuperBigP2);
        animator.add(new PlugClusterer(0, screenWidth, 0, 0, 0));
        animator.add(new AlphaEffect(0, 0, 1));
        animator.add(new PlugClusterer(1, 0, -screenWidth, 0, 0));
        animator.add(new AlphaEffect(1, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mSearchP2);
        // Its index-0 steps pass screenWidth * 2 and an AlphaEffect of 1 to 1, where mBgP2 passes
        // 0 to 1; its index-1 PlugClusterer passes only zeros.
        animator.add(new PlugClusterer(0, screenWidth * 2, 0, 0, 0));
        animator.add(new AlphaEffect(0, 1, 1));
        animator.add(new PlugClusterer(1, 0, 0, 0, 0));
        animator.add(new AlphaEffect(1, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mWordP3);
        animator.add(new PlugClusterer(1, screenWidth, 0, -screenHeight / 3, 0));
        animator.add(new AlphaEffect(1, 0, 1));
        animator.add(new PlugClusterer(2, 0, -screenWidth, 0, -screenHeight / 3));
        animator.add(new AlphaEffect(2, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mBgP3);
        animator.add(new PlugClusterer(1, screenWidth, 0, 0, 0));
        animator.add(new AlphaEffect(1, 0, 1));
        animator.add(new PlugClusterer(2, 0, -screenWidth, 0, 0));
        animator.add(new AlphaEffect(2, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mPointP3);
        animator.add(new PlugClusterer(1, screenWidth, 0, 0, 0));
        animator.add(new PlugClusterer(2, 0, -screenWidth, 0, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mChargerP3);
        // Index-2 steps for mChargerP3 and mServiceP3 pass positive offsets, where mWordP3 and
        // mBgP3 pass -screenWidth.
        animator.add(new PlugClusterer(1, screenWidth * 2, 0, 0, 0));
        animator.add(new AlphaEffect(1, 0, 1));
        animator.add(new PlugClusterer(2, 0, screenWidth * 2, 0, 0));
        animator.add(new AlphaEffect(2, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mServiceP3);
        // The cast truncates: with screenWidth 1080, 1080 * 1.5f gives exactly 1620, while 1081
        // gives 1621.5, stored as 1621.
        animator.add(new PlugClusterer(1, (int) (screenWidth * 1.5f), 0, 0, 0));
        animator.add(new AlphaEffect(1, 0, 1));
        animator.add(new PlugClusterer(2, 0, (int) (screenWidth * 1.5f), 0, 0));
        animator.add(new AlphaEffect(2, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mCloudP3);
        animator.add(new PlugClusterer(1, screenWidth * 2, 0, 0, 0));
        // mCloudP3 passes 1 to 1 on index 1 and only zeros to its index-2 PlugClusterer, which
        // sets it apart from its neighbours.
        animator.add(new AlphaEffect(1, 1, 1));
        animator.add(new PlugClusterer(2, 0, 0, 0, 0));
        animator.add(new AlphaEffect(2, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mCloud1P3);
        animator.add(new PlugClusterer(1, 0, 0, 0, 0));
        animator.add(new AlphaEffect(1, 0, 1));
        animator.add(new PlugClusterer(2, 0, -screenWidth * 2, 0, 0));
        animator.add(new AlphaEffect(2, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mWordP4);
        animator.add(new PlugClusterer(2, screenWidth, 0, -screenHeight / 3, 0));
        animator.add(new AlphaEffect(2, 0, 1));
        // The index-3 steps of mWordP4 and mBgP4 pass +screenWidth in the slot where earlier pages
        // pass -screenWidth.
        animator.add(new PlugClusterer(3, 0, screenWidth, 0, -screenHeight / 3));
        animator.add(new AlphaEffect(3, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mBgP4);
        animator.add(new PlugClusterer(2, screenWidth, 0, 0, 0));
        animator.add(new AlphaEffect(2, 0, 1));
        animator.add(new PlugClusterer(3, 0, screenWidth, 0, 0));
        animator.add(new AlphaEffect(3, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mPointP4);
        // screenHeight * 10, e.g. 19200 on a 1920-pixel screen, goes in the fourth slot on index 2
        // and in the fifth on index 3. No AlphaEffect is registered for this view, which is also
        // the only one with a click handler.
        animator.add(new PlugClusterer(2, 0, 0, screenHeight * 10, 0));
        animator.add(new PlugClusterer(3, 0, 0, 0, screenHeight * 10));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mCarP4);
        animator.add(new PlugClusterer(2, screenWidth * 2, 0, 0, 0));
        animator.add(new PlugClusterer(3, 0, screenWidth * 2, 0, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mPhotographP4);
        // Both offsets derive from width, not height: 5% and 10% of 1080 truncate to 54 and 108
        // and are then negated to -54 and -108.
        animator.add(new PlugClusterer(2, screenWidth, 0, -(int) (screenWidth * 0.05f), 0));
        animator.add(new AlphaEffect(2, 0, 1));
        animator.add(new PlugClusterer(3, 0, screenWidth, 0, -(int) (screenWidth * 0.1f)));
        animator.add(new AlphaEffect(3, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mLineP4);
        animator.add(new PlugClusterer(2, screenWidth * 3, 0, 0, 0));
        animator.add(new AlphaEffect(2, 0, 1));
        animator.add(new PlugClusterer(3, 0, screenWidth * 3, 0, 0));
        animator.add(new AlphaEffect(3, 1, 0));
        mPager.addViewAnimator(animator);
        // Only AlphaEffect steps are registered for mCloud1P4, with no PlugClusterer.
        animator = new PageAnimator(mCloud1P4);
        animator.add(new AlphaEffect(2, 0, 1));
        animator.add(new AlphaEffect(3, 1, 0));
        mPager.addViewAnimator(animator);
        animator = new PageAnimator(mCloud2P4);
        animator.add(new PlugClusterer(2, -screenWidth, 0, 0, 0));
        animator.add(new AlphaEffect(2, 0, 1));
        animator.add(new PlugClusterer(3, 0, -screenWidth, 0, 0));
        animator.add(new AlphaEffect(3, 1, 0));
        mPager.addViewAnimator(animator);

        // Runs once, after every addViewAnimator call has been made.
        mPager.setup();
    }
}
