/*
 * Binds MainActivity's layout views to its fields and sends clicks on four of them to its onClick;
 * unbind clears those fields again. bind looks up each id in the source through the finder, which
 * requires the view to exist, and casts it to the field's type. For the charging, community,
 * service and my views it also attaches a listener that forwards the clicked view to
 * target.onClick. unbind must follow bind and nulls every field that bind set.
 */
package com.torsanor.app.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string argument only names the field and method for the finder's error message when
        // the id is absent or the cast fails.
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.charging, "field 'mCharging' and method 'onClick'");
        target.mCharging = finder.castView(view, R.id.charging, "field 'mCharging'");
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a burst
        // of taps reaches onClick once; each clickable tab below gets its own instance.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.community, "field 'mCommunity' and method 'onClick'");
        target.mCommunity = finder.castView(view, R.id.community, "field 'mCommunity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.service, "field 'mService' and method 'onClick'");
        target.mService = finder.castView(view, R.id.service, "field 'mService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The badge gets no listener; MainActivity only changes its visibility.
        view = finder.findRequiredView(source, R.id.my_badge, "field 'mMyBadge'");
        target.mMyBadge = finder.castView(view, R.id.my_badge, "field 'mMyBadge'");
        view = finder.findRequiredView(source, R.id.my, "field 'mMy' and method 'onClick'");
        target.mMy = finder.castView(view, R.id.my, "field 'mMy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.footer, "field 'mFooter'");
        target.mFooter = finder.castView(view, R.id.footer, "field 'mFooter'");
        view = finder.findRequiredView(source, R.id.plug_info_panel, "field 'mPlugInfoPanel'");
        target.mPlugInfoPanel = finder.castView(view, R.id.plug_info_panel, "field 'mPlugInfoPanel'");
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views, while the click
        // listeners stay attached to the views themselves.
        target.mContainer = null;
        target.mCharging = null;
        target.mCommunity = null;
        target.mService = null;
        target.mMyBadge = null;
        target.mMy = null;
        target.mFooter = null;
        target.mPlugInfoPanel = null;
        target.mRoot = null;
    }
}
