/*
 * Filter screen shown inside a parent FilterPanel fragment, editing the panel's shared FilterItem.
 * When Confirm is tapped, the widget values are copied into that item. If the save toggle is off,
 * the panel's filter is applied at once. If it is on, the user must be logged in, and the filter
 * is sent through searchSpots and applied only when the save succeeds. After view state is
 * restored, the widgets are refilled from the shared item.
 */
package com.torsanor.app.ui.charging.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.ToastUtils;
import rx.functions.Action1;

public class FilteringFragmentSelector extends FilteringFragmentSelectorBase {

    @Bind(R.id.check_save)
    TextView mCheckSave;
    @Bind(R.id.reset)
    TextView mReset;
    @Bind(R.id.confirm)
    TextView mConfirm;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_filtering, container, false);
    }

    @Override
    protected FilterItem createFilterItem() {
        // The cast assumes this fragment is nested in a FilterPanel; any other parent throws
        // ClassCastException. Reusing the panel's item means edits made here are what the panel
        // later applies.
        FilterPanel filterPanel = (FilterPanel) getParentFragment();
        return filterPanel.getFilterItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 10 applies the panel's filter, without saving it again; other codes do
        // nothing further.
        if (requestCode == 10) {
            ((FilterPanel) getParentFragment()).applyFilter();
        }
    }

    @OnClick({R.id.confirm, R.id.check_save, R.id.reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_save:
                // The toggle's selected state is the only record of whether Confirm should save.
                mCheckSave.setSelected(!mCheckSave.isSelected());
                break;
            case R.id.reset:
                resetFilter();
                break;
            case R.id.confirm:
                // The item is filled before either branch, so saving and applying both use the
                // current widget values.
                fillFilterItem();
                // only if check save that confirm means commit these filters
                if (mCheckSave.isSelected()) {
                    if (!App.isLoggedIn()) {
                        DeepLinkNavigator.openLoginOrRegisterDefault(this);
                        // Breaking here leaves the filters neither saved nor applied, so nothing
                        // is committed until the user confirms again.
                        break;
                    }
                    // On success the panel applies the filter and a toast confirms the save; on
                    // failure only the server message is shown and the panel keeps its old filter.
                    searchSpots(getFilterItem(), new Action1<FilterApi.SpotSearchFilter>() {
                        @Override
                        public void call(FilterApi.SpotSearchFilter spotSearchFilter) {
                            if (spotSearchFilter.isSuccess()) {
                                // save filter succeed, apply to panel
                                FilterPanel filterPanel = (FilterPanel) getParentFragment();
                                filterPanel.applyFilter();
                                ToastUtils.showMessage("保存成功");
                            } else {
                                // save filter failed
                                ToastUtils.showMessage(spotSearchFilter.getMessage());
                            }
                        }
                    });
                } else {
                    // commit filters directly without saving
                    FilterPanel filterPanel = (FilterPanel) getParentFragment();
                    filterPanel.applyFilter();
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after super has restored view state, so the shared item's values overwrite any
        // widget state the framework restored.
        applyFilterItem(getFilterItem());
    }

    @Override
    protected String getPageName() {
        return "筛选";
    }
}
