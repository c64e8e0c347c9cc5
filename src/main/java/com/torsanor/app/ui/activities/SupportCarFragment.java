/*
 * Full-screen page that lists the car brands handed in through its arguments. onCreate reads the
 * list stored under the carBrand key and closes the host activity if there is none. onViewCreated
 * then puts the list into a vertical SupportCarAdapter, adds the page title to the toolbar and
 * wires the back arrow to finish the activity.
 */
package com.torsanor.app.ui.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.CarBrand;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;

import java.util.List;

public class SupportCarFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private List<CarBrand> carBrands;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_support_car, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must store the list as a Serializable under this key; a missing entry yields
        // null.
        carBrands = (List<CarBrand>) getArguments().getSerializable("carBrand");
        if (carBrands == null) {
            getActivity().finish();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(new SupportCarAdapter(getActivity(), this, carBrands));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads nothing and just stops the spinner, since the list comes
                // only from the arguments.
                mRefreshLayout.setRefreshing(false);
            }
        });
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Fixed title text that onViewCreated puts on the toolbar.
     */
    @Override
    protected String getPageName() {
        return "适用品牌";
    }

}
