/*
 * Links the fragment's view fields to its layout and routes two clicks to its onClick. bind looks
 * up each view as required, casts it and stores it. For car_certification and add_car it also sets
 * a listener that forwards the click to target.onClick. unbind nulls the same fields but leaves
 * those listeners on the views.
 */
package com.torsanor.app.ui.my.message.center;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class MessageAddChargerPlugFragment$$ViewBinder<T extends MessageAddChargerPlugFragment> implements ButterKnife.ViewBinder<T> {
    public MessageAddChargerPlugFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mList = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.list, "field \'mList\'"), R.id.list, "field \'mList\'");
        target.mRefreshLayout = (SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.refresh_layout, "field \'mRefreshLayout\'"), R.id.refresh_layout, "field \'mRefreshLayout\'");
        // The view is fetched once and used for both the field and the listener; its description
        // names the field and the method, so a missing view reports both.
        View view = (View)finder.findRequiredView(source, R.id.car_certification, "field \'mCarCertification\' and method \'onClick\'");
        target.mCarCertification = (TextView)finder.castView(view, R.id.car_certification, "field \'mCarCertification\'");
        // DebouncingOnClickListener ignores taps that follow too quickly after an accepted one, so
        // a double tap opens the certification page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mNoCarCertification = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.no_car_certification, "field \'mNoCarCertification\'"), R.id.no_car_certification, "field \'mNoCarCertification\'");
        target.mCarLogoList = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.car_logo_list, "field \'mCarLogoList\'"), R.id.car_logo_list, "field \'mCarLogoList\'");
        // view is reused for the second clickable view, add_car.
        view = (View)finder.findRequiredView(source, R.id.add_car, "field \'mAddCar\' and method \'onClick\'");
        target.mAddCar = (TextView)finder.castView(view, R.id.add_car, "field \'mAddCar\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mYesCarCertification = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.yes_car_certification, "field \'mYesCarCertification\'"), R.id.yes_car_certification, "field \'mYesCarCertification\'");
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mRefreshLayout = null;
        target.mCarCertification = null;
        target.mNoCarCertification = null;
        target.mCarLogoList = null;
        target.mAddCar = null;
        target.mYesCarCertification = null;
    }
}
