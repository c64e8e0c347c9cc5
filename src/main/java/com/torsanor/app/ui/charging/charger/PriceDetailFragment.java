/*
 * Full-screen page listing price periods for a charging spot. onCreate reads the period list from
 * the fragment arguments under PRICE_LIST_KEY and falls back to an empty list. onViewCreated then
 * sets up the toolbar and hands that list to a PriceDetailAdapter, which also serves as the
 * divider provider. The fragment lifecycle runs onCreate before onViewCreated, so periods is set
 * before the adapter receives it.
 */
package com.torsanor.app.ui.charging.charger;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.view.recyclerView.divider.ListDividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;

public class PriceDetailFragment extends BaseFragment {

    /**
     * Argument key under which callers must put a Serializable ArrayList of PeriodCount.
     */
    public static String PRICE_LIST_KEY = "priceList";

    /**
     * Never null after onCreate, since every branch there assigns either the argument list or a
     * new empty one.
     */
    public ArrayList<ChargingParkingSpot.FeesInfo.PeriodCount> periods;

    @Bind(R.id.rv_price)
    RecyclerView rvPrice;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_price_detail, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments and a missing key both end in an empty list rather than null.
            Serializable serializable = arguments.getSerializable(PRICE_LIST_KEY);
            if (serializable != null) {
                try {
                    // The cast checks only that the value is an ArrayList; element types are not
                    // checked here, and any other Serializable type lands in the catch and gives
                    // an empty list.
                    periods = (ArrayList<ChargingParkingSpot.FeesInfo.PeriodCount>) serializable;
                } catch (Exception e) {
                    periods = new ArrayList<>();
                    e.printStackTrace();
                }
            } else {
                periods = new ArrayList<>();
            }
        } else {
            periods = new ArrayList<>();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        // Gives the page background the dividerX1 colour.
        getContentView().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The back icon defers to the activity's own back handling instead of popping the fragment
        // directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The adapter shares this periods list; rvPrice must already be bound to the layout before
        // it is used below.
        PriceDetailAdapter adapter = new PriceDetailAdapter(this, periods);
        rvPrice.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPrice.setAdapter(adapter);
        // Passing the adapter lets its getDivider and getDividerSize control each gap between
        // rows.
        ListDividerDecoration divider = new ListDividerDecoration(adapter);
        rvPrice.addItemDecoration(divider);
    }

    @Override
    protected String getPageName() {
        return "价格详情";
    }
}
