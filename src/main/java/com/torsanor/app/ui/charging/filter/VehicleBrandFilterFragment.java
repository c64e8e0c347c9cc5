/*
 * Search preference screen built on FilteringFragmentSelectorBase. onCreate loads the user filter
 * and applies it. When that filter is null, it first pre-checks the brands that match the user's
 * own brands. onViewCreated sets up the toolbar with a back action and a save button aligned to
 * the end. Saving fills the filter item from the current selections and submits it with
 * searchSpots. On success it posts a BaseEntity event with code 405, shows a toast and finishes
 * the activity. On failure it shows the returned message.
 */
package com.torsanor.app.ui.charging.filter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.UserSearchFilter;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.charging.FilterItem;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;

import rx.functions.Action1;

public class VehicleBrandFilterFragment extends FilteringFragmentSelectorBase {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_settings_search_preference, container, false);
    }

    @Override
    protected FilterItem createFilterItem() {
        return new FilterItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        loadUserFilter(new Action1<UserSearchFilter>() {
            @Override
            public void call(UserSearchFilter userSearchFilter) {
                // With no user filter, the default selection is built. A brand is marked as the
                // user's car and checked exactly when its codeBit equals the codeBit of any entry
                // in myBrandList. For example, brands A, B and C with my brands {B} leave only B
                // checked.
                if (userSearchFilter == null) {
                    for (VehicleBrand brand : brandList) {
                        boolean mine = false;
                        for (VehicleBrand myBrand : myBrandList) {
                            // Once a match is found, the || short-circuits, so equals is not
                            // called again for that brand.
                            mine = mine || brand.getCodeBit().equals(myBrand.getCodeBit());
                        }
                        brand.setMyCar(mine);
                        brand.setChecked(brand.isMyCar());
                    }
                    ((CheckableFilterAdapter)mRecyclerViewBrand.getAdapter()).notifyFilterChanged();
                }
                // Runs in both cases, including when the user filter is null.
                applyFilter(userSearchFilter);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The button is inflated with the toolbar as parent but not attached. This gives it
        // Toolbar.LayoutParams, whose gravity is changed below before addView.
        TextView headerButton = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting, toolbar, false);
        headerButton.setText("保存");
        headerButton.setTextColor(getResources().getColor(R.color.textColorSelected));
        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before getFilterItem so the submitted item holds the current
                // selections.
                fillFilterItem();
                searchSpots(getFilterItem(), new Action1<FilterApi.SpotSearchFilter>() {
                    @Override
                    public void call(FilterApi.SpotSearchFilter spotSearchFilter) {
                        if (spotSearchFilter.isSuccess()) {
                            BusProvider.getBus().post(new BaseEntity(405));
                            ToastUtils.showMessage("保存成功");
                            // The screen closes only after a successful save. A failure keeps it
                            // open with the message.
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(spotSearchFilter.getMessage());
                        }
                    }
                });
            }
        });

        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) headerButton.getLayoutParams();
        lp.gravity = Gravity.END;

        getToolbar().addView(headerButton);
    }

    @Override
    protected String getPageName() {
        return "搜索偏好设置";
    }
}
