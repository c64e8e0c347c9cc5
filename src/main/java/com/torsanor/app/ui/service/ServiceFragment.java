/*
 * Shows a swipe-to-refresh list of service entries held in two groups, official and other. Each
 * load concatenates a response read from the cache under serviceDatasKey with a response parsed
 * from JSON text built in startLoad, whose phone entry takes its number from the service_phone
 * string resource. Every non-null item is written back to the cache and then handed, on the
 * fragment's handler, to showServices. showServices refills the two lists the adapter was
 * constructed with and reports to the base class through onDataLoaded. A first load starts in
 * onCreate, and another starts on each swipe refresh unless one is already running.
 */
package com.torsanor.app.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.ServiceData;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.route.NavigationRouteFragment;
import com.google.gson.Gson;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.Observable;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseListFragment<ServiceApi.Service> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Both lists are created once and passed to the adapter in onViewCreated; showServices only
     * clears and refills them and never reassigns these fields.
     */
    private List<ServiceData> officialServices = new ArrayList<>();
    private List<ServiceData> otherServices = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_service, container, false);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        mRefreshLayout.setRefreshing(isLoading());
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is the platform's RESULT_OK value; only that result together with request code 44
        // opens NavigationRouteFragment, and any other pair is ignored here.
        if (resultCode == -1 && requestCode == 44) {
            ActivityLauncher.startFragment(this, NavigationRouteFragment.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        startLoad(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(new ServiceAdapter(this, officialServices, otherServices));
    }

    @Override
    protected void startLoad(LoadType loadType) {
        // A call made while a load is running, such as a swipe during the first load, returns
        // without starting a second pipeline.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        // The inline response has code 0, an empty error and an official array with two entries,
        // and it has no other array.
        String data = "{\n" +
                "    \"code\": 0,\n" +
                "    \"data\": {\n" +
                "        \"official\": [\n" +
                "            {\n" +
                "                \"title\": \"充值\",\n" +
                "                \"link\": \"cl://recharge\",\n" +
                "                \"img\": \"http://fileservice.example:8081/group1/M00/00/00/rBijiVo8bu-ARpM2AAALASkY3ME029.png\",\n" +
                "                \"isnew\": 0\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"客服\",\n" +
                "                \"link\": \"tel:" + getString(R.string.service_phone)  + "\",\n" +
                "                \"img\": \"http://fileservice.example:8081/group1/M00/00/00/rBijiVo8bxiAOXh7AAAJC7gzUJI650.png\",\n" +
                "                \"isnew\": 0\n" +
                "            }\n" +
                "        ]\n" +
                "    },\n" +
                "    \"error\": \"\"\n" +
                "}";
        // The JSON is parsed here, on the calling thread, as soon as the method runs;
        // Observable.just only wraps the finished object, so subscribeOn(io) does not move the
        // parsing. Because concat subscribes to the cache read first, a cached response is
        // delivered before this one, and each item is saved to the cache again by doOnNext.
        Observable cacheObservable = Observable.just(new Gson().fromJson(data, ServiceApi.Service.class));
        // The cache is read and written under the same serviceDatasKey, so a result stored here is
        // what the next load's loadFromCache returns.
        addCallback(Observable.concat(HttpUtils.loadFromCache(CacheKeys.serviceDatasKey), cacheObservable)
                .subscribeOn(Schedulers.io())
                .filter(HttpUtils.nonNullFilter())
                .retry(HttpUtils.retryOnTimeout())
                .doOnNext(HttpUtils.saveToCache(CacheKeys.serviceDatasKey))
                .observeOn(HandlerScheduler.create(getHandler()),true)
                .subscribe(new Action1<ServiceApi.Service>() {
                    // Called once for each emitted item, so a cached response and then the inline
                    // one can both be shown in turn, and the later one overwrites the lists.
                    @Override
                    public void call(ServiceApi.Service shopMapData) {
                        showServices(shopMapData);
                    }
                }, new Action1<Throwable>() {
                    // observeOn is given delayError true, so an error arrives here only after any
                    // items already emitted have been delivered.
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                }));
    }


    @Override
    protected boolean hasData() {
        // The base class is always told there is data, whatever the lists hold.
        return true;
    }

    /**
     * A null official or other list keeps that field's earlier contents; a response that is not a
     * success only shows its message and leaves both lists as they were. onDataLoaded is called in
     * every case, whether or not the response succeeded.
     */
    protected void showServices(ServiceApi.Service data) {
        if (data.isSuccess()) {
            ServiceApi.Service.Data d = data.getData();
            if (d != null) {
                if (d.getOfficial() != null) {
                    officialServices.clear();
                    officialServices.addAll(d.getOfficial());
                }
                if (d.getOther() != null) {
                    otherServices.clear();
                    otherServices.addAll(d.getOther());
                }
            }
        } else {
            ToastUtils.showMessage(data.getMessage());
        }
        super.onDataLoaded(data);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        // Logs the error and shows the generic network toast before the base class handles the
        // failed state.
        LogUtils.logError(throwable);
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    protected String getPageName() {
        return "服务";
    }

}
