/*
 * Shows the user's registered vehicles in a swipe-to-refresh list and lets the user add one.
 * startLoad requests the vehicle list off the main thread and delivers the result on the
 * fragment's handler. onDataLoaded then copies the records into mRecords, the same list the
 * adapter holds, so updateLoadState only has to notify the adapter. The toolbar add button opens
 * AddCarAttestationFragment with request code 111; on an OK result, onActivityResult either hands
 * the new record back to the caller (mType 1) or reloads the list. performLoad repeats the request
 * only to store the vehicles in App.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.UserVehicleRecord;
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class CarAttestationFragment extends BaseListFragment<MyApi.MyCerCar> implements View.OnClickListener
{
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Read from the "type" argument in onCreate. A value of 1 makes this screen return the vehicle
     * added in AddCarAttestationFragment to its caller instead of refreshing; any other value
     * keeps the list behaviour.
     */
    private int mType=0;
    /**
     * Shared with the adapter built in onViewCreated. It is changed in place and never reassigned,
     * so the adapter always sees the current records.
     */
    private List<UserVehicleRecord> mRecords = new ArrayList<>();
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.content_car_attestation, container, false);
    }


    @Override
    public void showEmpty(boolean refresh)
    {
        super.showEmpty(refresh);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无相关内容");
    }

    @Override
    protected boolean hasData()
    {
        // The empty state is decided by the local list, not by the last response, so a failed
        // refresh after a successful one still counts as having data.
        return mRecords.size() > 0;
    }

    @Override
    public boolean canLoadMore()
    {
        // Endless-scroll loading is blocked while the pull-to-refresh spinner is showing, so a
        // refresh and a page load don't run together.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState()
    {
        super.updateLoadState();
        // The spinner is stopped only once the base class reports no load in progress. The adapter
        // is notified on every state change so the list matches mRecords.
        if (!isLoading())
        {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 111 is the request code the toolbar add button passes when it opens
            // AddCarAttestationFragment.
            case 111:
                if (mType == 1) {
                    // The added record comes back under the "data" extra and is passed on under
                    // the same key before this activity finishes.
                    UserVehicleRecord record=(UserVehicleRecord)data.getSerializableExtra("data");
                    Bundle bundle=new Bundle();
                    Intent intent=new Intent();
                    bundle.putSerializable("data",record);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                } else {
                    // startLoad returns early if a load is already running. performLoad always
                    // sends its own request to update the vehicles stored in App.
                    startLoad(LoadType.Refresh);
                    performLoad();
                }
                break;
        }
    }

    @Override
    @OnClick({})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The first load starts here, before the view exists and before mType is read. Its result
        // is delivered later through the handler.
        startLoad(LoadType.New);
        final Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("type")) {
            mType = bundle.getInt("type");
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        initToolbar(savedInstanceState);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                startLoad(LoadType.Refresh);
            }
        });
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives mRecords itself, plus mType and this fragment as its click
        // listener.
        CarAttestationAdapter adapter = new CarAttestationAdapter(this, mRecords, mType, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));
    }

    /**
     * Refreshes both the list and the vehicles stored in App, using two separate requests to the
     * same endpoint.
     */
    public void reload() {
        startLoad(LoadType.Refresh);
        performLoad();
    }

    private void performLoad() {

        // Only a successful response with data is saved. Failures are logged and never shown, and
        // the list is not touched.
        addCallback(ApiFactory.getMyApi().getMyVehicleList().subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout()).observeOn(HandlerScheduler.create(getHandler())).subscribe(result -> {
            if (result.isSuccess() && result.getData()!=null) {
                App.saveUserVehicles(result.getData());
            }
        }, throwable -> {
            LogUtils.logError(throwable);
        }));
    }
    private void initToolbar(Bundle savedInstanceState)
    {
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });
        LayoutInflater layoutInflater = getLayoutInflater(savedInstanceState);
        ImageView addBtn = (ImageView) layoutInflater.inflate(R.layout.item_header_image, getToolbar(), false);
        addBtn.setImageResource(R.drawable.ic_add_car);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) addBtn.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        addBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The fragment's own arguments, including "type", are forwarded so the add screen
                // runs in the same mode.
                ActivityLauncher.startFragmentForResult(CarAttestationFragment.this, AddCarAttestationFragment.class, getArguments(), 111);
            }
        });
        getToolbar().addView(addBtn);
    }

    @Override
    protected String getPageName()
    {
        return "我的爱车";
    }

    @Override
    public boolean hasMore()
    {
        // The vehicle list arrives in one response, so endless scrolling never asks for another
        // page.
        return false;
    }

    @Override
    public void startLoad(final LoadType type)
    {
        // The isLoading guard keeps a second pull or a reload from starting an overlapping
        // request. The early return also skips super.startLoad, so the load state is left
        // unchanged.
        if (isLoading())
            return;       //当前有数据正在加载
        super.startLoad(type);
        addCallback(ApiFactory.getMyApi().getMyVehicleList().subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<MyApi.MyCerCar>()
                {
                    @Override
                    public void call(MyApi.MyCerCar res)
                    {
                        // The LoadType is attached to the response so it travels with the data
                        // into onDataLoaded and the base class.
                        res.setLoadType(type);
                        onDataLoaded(res);
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onDataLoaded(MyApi.MyCerCar result)
    {
        if (result.isSuccess())
        {
            // Any successful response ends paging.
            hasMore = false;
            if (result.getData() != null)
            {
                // Appends when the response is marked as more, otherwise replaces. For example,
                // with 3 records shown and a non-more response of 2, mRecords ends up holding
                // those 2. A successful response with null data leaves the list as it was.
                if (result.isMore())
                {
                    mRecords.addAll(result.getData());
                }
                else
                {
                    mRecords.clear();
                    mRecords.addAll(result.getData());
                }
            }
        }
        else
        {
            // On a failed response the server message is shown and the old records stay.
            ToastUtils.showMessage(result.getMessage());
        }
        // The base class is called after mRecords is updated, so its state handling and
        // updateLoadState see the new contents.
        super.onDataLoaded(result);
    }

    @Override
    protected void onLoadError(Throwable throwable)
    {
        // A network error logs the throwable and shows a generic toast before the base class
        // updates the load state.
        LogUtils.logError(throwable);
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }
}
