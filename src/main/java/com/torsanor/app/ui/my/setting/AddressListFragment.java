/*
 * Shows the user's saved addresses in a pull-to-refresh list, either for picking a shipping
 * address (mode 0) or for managing them (any other mode). startLoad fetches the list on an IO
 * thread and, still there, builds each address's region prefix from its six-digit city code. It
 * then hands the result to onDataLoaded on the fragment's handler, which fills the addresses list
 * the adapter shares. Adding an address goes through AddAddressFragment with request code 33; its
 * result either closes this screen with the new data in picking mode or triggers a refresh.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.UserAddress;
import com.torsanor.app.utils.CityUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的地址
 */

public class AddressListFragment extends BaseListFragment<MyApi.AddressList> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.close_layout)
    LinearLayout mCloseLayout;
    @Bind(R.id.close)
    View mClose;
    private AddressListAdapter adapter;
    private List<UserAddress> addresses = new ArrayList<>();
    /**
     * Mode 0 is picking mode; onCreate sets it from the "data" argument before onViewCreated
     * passes it to the adapter.
     */
    private int mode = 0;

    @Override
    protected String getPageName() {
        // The title reads "choose shipping address" in mode 0 and "address management" otherwise.
        return mode == 0 ? "选择收货地址" : "地址管理";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_address_manage, container, false);
        return v;
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_manage, container, false);
    }

    @Override
    public void showEmpty(boolean empty) {
        // After the base empty view is shown, its icon and tip are replaced with address-specific
        // ones ("no shipping address yet").
        super.showEmpty(empty);

        ((ImageView) getContentView().findViewById(R.id.icon)).setImageResource(R.drawable.iic_null_address);
        ((TextView) getContentView().findViewById(R.id.tips)).setText("暂无收货地址");

        // The empty view's add button opens the same form as onClick with request code 33, so
        // onActivityResult treats both alike.
        getContentView().findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startFragmentForResult(AddressListFragment.this, AddAddressFragment.class, 33);
            }
        });
    }

    @Override
    protected boolean hasData() {
        // Emptiness is judged by the shared addresses list, not by the last response.
        return addresses.size() > 0;
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return false;
    }


    @Override
    public boolean canLoadMore() {
        // Endless scrolling may not start a page load while the pull-to-refresh spinner is
        // showing, which keeps a refresh and a load-more from running together.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }


    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner stops only once no load is in flight, but the adapter is notified every
        // time, so the rows match the current addresses.
        if (!isLoading())
            mRefreshLayout.setRefreshing(false);
        mList.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // In picking mode a newly added address is returned at once: the form's result Intent
            // becomes this activity's result and the activity finishes. Every other OK result,
            // such as one in managing mode, reloads the list instead.
            if (requestCode == 33 && mode == 0) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {
                startLoad(LoadType.Refresh);
            }
        }
    }


    @OnClick({R.id.close, R.id.add_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address:
                ActivityLauncher.startFragmentForResult(this, AddAddressFragment.class, 33);
                break;
            case R.id.close:
                mCloseLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Arguments must be supplied; when the "data" key is absent, mode stays 0.
        if (getArguments().containsKey("data")) {
            mode = getArguments().getInt("data", 0);
        }
        startLoad(LoadType.New);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // 刷新
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        // A pull refresh reuses startLoad, whose isLoading guard drops it if a load is already
        // running.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });

        // 列表
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same addresses instance, so changes made in onDataLoaded show up
        // once the adapter is notified, as updateLoadState does.
        adapter = new AddressListAdapter(this, addresses, this);
        adapter.setMode(mode);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));
    }

    @Override
    public void startLoad(LoadType type) {
        // Overlapping requests are dropped: a call made while a load runs does nothing, so a
        // refresh during the first load is ignored.
        if (isLoading()) return;
        super.startLoad(type);
        // The request argument is 0 for every load type; the load type is attached to the response
        // only afterwards.
        addCallback(ApiFactory.createMyApi().getAddressList(0)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<MyApi.AddressList>retryOnTimeout())
                .doOnNext(new Action1<MyApi.AddressList>() {
                    @Override
                    public void call(MyApi.AddressList arg0) {
                        // This runs on the IO thread before observeOn, so building the city map
                        // and formatting the strings stay off the handler's thread, and the list
                        // arrives already formatted.
                        Map<String, ConfigCityInfo> cityMap = CityUtils.buildCityMap();
                        for (UserAddress userAddress : arg0.getData()) {
                            if (userAddress != null && userAddress.getCityCode() != null) {
                                String cityCode = userAddress.getCityCode();
                                if (cityCode != null && cityCode.length() == 6) {
                                    // The code is split into its two-digit prefix padded with
                                    // "0000" and its four-digit prefix padded with "00". Each part
                                    // is looked up in the city map, the names are joined with ".",
                                    // and a space and the street address follow.
                                    String cityCode1 = cityCode.substring(0, 2) + "0000";
                                    String cityCode2 = cityCode.substring(0, 4) + "00";
                                    // The number of names depends on which padded forms equal the
                                    // code: "450000" equals both and gets one name, "450300"
                                    // equals only the four-digit form and gets two, and "450321"
                                    // gets three. Codes that are null or not six characters long
                                    // keep their addressStr unchanged.
                                    if (cityCode1.equals(cityCode2) && cityCode1.equals(cityCode)) {
                                        userAddress.setAddressStr(cityMap.get(cityCode1).getName() + " " + userAddress.getAddress());
                                    } else if (cityCode2.equals(cityCode)) {
                                        userAddress.setAddressStr(cityMap.get(cityCode1).getName() + "." + cityMap.get(cityCode2).getName() + " " + userAddress.getAddress());
                                    } else {
                                        userAddress.setAddressStr(cityMap.get(cityCode1).getName() + "." + cityMap.get(cityCode2).getName() + "." + cityMap.get(cityCode).getName() + " " + userAddress.getAddress());
                                    }
                                }
                            }
                        }
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.AddressList>() {
                    @Override
                    public void call(MyApi.AddressList addressList) {
                        // The load type of this call is stamped on the response before it reaches
                        // onDataLoaded.
                        addressList.setLoadType(type);
                        onDataLoaded(addressList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        onLoadError(t);
                    }
                }));
    }

    @Override
    protected void onDataLoaded(MyApi.AddressList data) {
        if (data.isSuccess()) {
            // A response of exactly 20 entries counts as a full page and allows more loading; 19
            // entries or a null list turn it off.
            hasMore = data.getData() != null && data.getData().size() == 20;
            if (data.getData() != null) {
                // Load-more responses are appended; any other response replaces the list, so a
                // refresh never duplicates rows.
                if (data.isMore()) {
                    addresses.addAll(data.getData());
                } else {
                    addresses.clear();
                    addresses.addAll(data.getData());
                }
            }
        } else {
            // A failed response shows its server message and leaves the current addresses as they
            // are; the base class is told in both cases.
            ToastUtils.showMessage(data.getMessage());
        }
        super.onDataLoaded(data);
    }

    @Override
    protected void onLoadError(Throwable t) {
        // Every load error shows the generic network toast before the base class handles it.
        ToastUtils.showNetworkError();
        super.onLoadError(t);
    }

}
