/*
 * Wires a TopicFragment to its layout through ButterKnife. bind looks up each view by resource id
 * in source, casts it and stores it in the fragment's field, and routes clicks on the four "show"
 * entries to target.onClick. unbind clears the same eleven fields, so the fragment holds no views
 * after its layout is gone. bind must run before the fragment touches any of these fields.
 */
package com.torsanor.app.ui.community.topic;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.NextStepItemView;
import com.google.android.flexbox.FlexboxLayout;
import com.obvezo.view.viewpager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class TopicFragment$$ViewBinder<T extends com.torsanor.app.ui.community.topic.TopicFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with a message naming the field when the id is absent from the
        // layout, and castView reports a wrong type the same way. A layout change therefore
        // surfaces at bind time rather than as a later null.
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_topic, "field 'mRefreshLayout'"), R.id.refresh_topic, "field 'mRefreshLayout'");
        target.mScrollView = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'"), R.id.scrollview, "field 'mScrollView'");
        target.mBannerPager = (AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.banner_pager, "field 'mBannerPager'"), R.id.banner_pager, "field 'mBannerPager'");
        target.mBannerIndicator = (CirclePageIndicator) finder.castView((View) finder.findRequiredView(source, R.id.banner_indicator, "field 'mBannerIndicator'"), R.id.banner_indicator, "field 'mBannerIndicator'");
        target.mBannerLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.banner_layout, "field 'mBannerLayout'"), R.id.banner_layout, "field 'mBannerLayout'");
        // Kept as a plain View, so no cast is needed.
        target.mFollowedTopic = (View) finder.findRequiredView(source, R.id.layout_topic_followed, "field 'mFollowedTopic'");
        View view;
        // This one view both fills mShowFollowTopic and gets a click handler, so the lookup's
        // description names both.
        view = (View) finder.findRequiredView(source, R.id.show_follow_topic, "field 'mShowFollowTopic' and method 'onClick'");
        target.mShowFollowTopic = (NextStepItemView) finder.castView(view, R.id.show_follow_topic, "field 'mShowFollowTopic'");
        // The debouncing listener drops a second tap that lands before the first has been handled.
        // It then calls the fragment's single onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mFlexboxLayout = (FlexboxLayout) finder.castView((View) finder.findRequiredView(source, R.id.tagLayout, "field 'mFlexboxLayout'"), R.id.tagLayout, "field 'mFlexboxLayout'");
        target.mListHotTopic = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.hot_topic_list, "field 'mListHotTopic'"), R.id.hot_topic_list, "field 'mListHotTopic'");
        target.mListNews = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.news_list, "field 'mListNews'"), R.id.news_list, "field 'mListNews'");
        target.mListActivity = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.activity_list, "field 'mListActivity'"), R.id.activity_list, "field 'mListActivity'");
        // The remaining three entries are looked up only to attach clicks; no field holds them, so
        // unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.show_hot_topic, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.show_news, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.show_activity, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls each bound field so the fragment does not keep the old view tree alive.
     */
    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mScrollView = null;
        target.mBannerPager = null;
        target.mBannerIndicator = null;
        target.mBannerLayout = null;
        target.mFollowedTopic = null;
        target.mShowFollowTopic = null;
        target.mFlexboxLayout = null;
        target.mListHotTopic = null;
        target.mListNews = null;
        target.mListActivity = null;
    }
}
