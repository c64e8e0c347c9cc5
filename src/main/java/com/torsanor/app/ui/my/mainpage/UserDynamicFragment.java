/*
 * Lists one user's timeline entries in pages and shows that user's join date when there are none.
 * onCreate picks the user and builds the adapter over the shared timelines list, then starts the
 * first page and a profile fetch. Each page of up to 20 entries is fetched on an io thread
 * starting at timelineCursor. Entries of model type 11–13 get spot data attached and every entry
 * gets a display city string. Results come back on the fragment's handler to onDataLoaded, which
 * replaces or appends entries and moves the cursor. Pull-to-refresh and any RESULT_OK activity
 * result reset the cursor to 0 and refresh.
 */
package com.torsanor.app.ui.my.mainpage;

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
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.AppInfo;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.community.topic.TopicException;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.CityUtils;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.schedulers.Schedulers;

public class UserDynamicFragment extends BaseListFragment<MyApi.UserDynamicData> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private UserDynamicAdapter adapter;
    /**
     * The adapter holds this same list instance, so changes made in onDataLoaded show up after the
     * next notifyDataSetChanged.
     */
    private final ArrayList<TimelineModel> timelines = new ArrayList<>();
    /**
     * Set in onCreate before any request; startLoad and performLoad both dereference it for the
     * user id.
     */
    private AccountUser user = null;
    /**
     * Start point sent with each page request; 0 asks for the first page, and after a page loads
     * it holds the timeline time of the last entry kept.
     */
    private long timelineCursor = 0;

    private void updateJoinTime() {
        // Requires a created view and detail info, because the join_time view lives in the content
        // layout and the register time comes from detail info.
        if (isViewCreated() && getContentView() != null && user != null && user.getDetailInfo() != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            // The register time is multiplied by 1000L, so it is read as seconds; the long literal
            // keeps the product from overflowing, e.g. 1,600,000,000 s becomes 1,600,000,000,000
            // ms, far beyond int range.
            String timeStr = simpleDateFormat.format(new Date(user.getDetailInfo().getRegisterTime() * 1000L)) + " 加入" + AppInfo.getAppName(getActivity());
            TextView join_time = (TextView) getContentView().findViewById(R.id.join_time);
            join_time.setText(timeStr);
        }
    }

    @Override
    public void showEmpty(boolean needRefresh) {
        super.showEmpty(needRefresh);
        // The empty state reuses the base layout's icon and tips views with this page's own image
        // and no-activity text, and also fills the join date.
        ImageView imageView = (ImageView) getContentView().findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_articles_empty);
        TextView tips = (TextView) getContentView().findViewById(R.id.tips);
        tips.setText("暂无动态");
        updateJoinTime();
    }

    @Override
    protected boolean hasData() {
        // Counts only entries kept in the shared list; performLoad uses it to decide whether the
        // empty state's join date needs refreshing.
        return timelines.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Returns false while the pull-to-refresh spinner is showing.
        return !UiHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    public void updateLoadState() {
        super.updateLoadState();
        // The spinner is stopped only once no load is running; the list is redrawn on every state
        // change either way.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Fetches the user's account info, retrying on timeouts, and delivers on the fragment's
     * handler. A successful response replaces user and pushes it to the adapter. An unsuccessful
     * response is ignored, and a thrown error is logged and shown as a network toast.
     */
    public void performLoad() {
        addCallback(ApiFactory.createMyApi().getAccountInfo(user.getId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {

                    @Override
                    public void call(MyApi.Account data) {
                        if (data.isSuccess()) {
                            user = data.getData();
                            // mList is bound only after the view exists, so the UI update is
                            // skipped when the response arrives before that or after the view is
                            // gone.
                            if (isViewCreated()) {
                                adapter.setUser(user);
                                mList.getAdapter().notifyDataSetChanged();
                                // Only the empty state shows the join date, so it is refreshed
                                // only when no timeline entries are held.
                                if (!hasData()) {
                                    updateJoinTime();
                                }
                            }

                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        ToastUtils.showNetworkError();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any OK result, such as one from a screen this fragment
        // started, reloads the first page.
        if (resultCode == Activity.RESULT_OK) {
            timelineCursor = 0;
            startLoad(LoadType.Refresh);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            user = (AccountUser) bundle.getSerializable("data");
        }
        // Without a user argument the logged-in account is shown; the user must be set before
        // startLoad and performLoad, which both read its id.
        if (user == null) {
            user = App.getAccountUser();
        }
        // The adapter is built here, before the view exists, so startLoad's background steps can
        // already pass it the city map.
        adapter = new UserDynamicAdapter(getActivity(), timelines, user, this, this);
        startLoad(LoadType.New);
        performLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the refresh request the first page again instead of
                // the page after the last entry.
                timelineCursor = 0;
                startLoad(LoadType.Refresh);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment itself is passed to the scroll listener.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));
    }

    public static UserDynamicFragment newInstance(AccountUser user) {
        Bundle args = new Bundle();
        // Stored under the same "data" key that onCreate reads back.
        args.putSerializable("data", user);
        UserDynamicFragment fragment = new UserDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_dynamic, container, false);
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // A call while a page is in flight returns at once without making a request.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        // Page size 20 here must match the hasMore check in onDataLoaded, which treats a full page
        // of 20 as a sign that more entries exist.
        addCallback(ApiFactory.createMyApi().getUserTimeline(user.getId(), timelineCursor, 20)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .map(new Func1<MyApi.UserDynamicData, MyApi.UserDynamicData>() {
                    @Override
                    public MyApi.UserDynamicData call(MyApi.UserDynamicData data) {
                        // Runs on the io thread. For each entry of model type 11, 12 or 13 it
                        // looks up the spot by id, first from the local SpotRepository and then
                        // from the server, and keeps the first non-null result.
                        if (data.isSuccess() && data.getData() != null && data.getData().getList() != null) {
                            List<TimelineModel> timelines = data.getData().getList();
                            for (TimelineModel timeline: timelines) {
                                if (timeline.getModelData() != null && (timeline.getModelData().modelType == 11 || timeline.getModelData().modelType == 12 || timeline.getModelData().modelType == 13)) {
                                    final String spotId = timeline.getModelData().getSpotId();
                                    // Local spot first, then the server copy, which is cached
                                    Subscription spotSub = Observable.concat(SpotRepository.getSpotById2(spotId),
                                            ApiFactory.createChargingApi().getSiteSimpleInfoById(spotId)
                                                    .map(spotResponse -> {
                                                        // A successful server spot is saved to the local
                                                        // spot table before it is emitted. A null payload or
                                                        // a failed response yields null, which the filter
                                                        // below drops; if nothing non-null remains, first()
                                                        // errors and the error is only logged.
                                                        if (spotResponse.isSuccess()) {
                                                            if (spotResponse.getData() != null) {
                                                                DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao()
                                                                        .insertOrReplaceInTx(spotResponse.getData());
                                                            }
                                                            return spotResponse.getData();
                                                        } else {
                                                            return null;
                                                        }
                                                    }))
                                            .filter(HttpUtils.nonNullFilter())
                                            .first().subscribe(spot -> {
                                                timeline.getModelData().spot = spot;
                                            }, (Action1<Throwable>) LogUtils::logError);
                                    // Registered with the fragment's callbacks like the page
                                    // request itself.
                                    addCallback(spotSub);
                                    // Checked right after subscribing, so the spot counts only if
                                    // the lookup delivered it during subscribe. A missing spot
                                    // throws TopicException, which ends the whole page and reaches
                                    // the error handler.
                                    if (timeline.modelData.spot == null){
                                        throw new TopicException("请求站点信息失败");
                                    }
                                }
                            }
                        }
                        return data;
                    }
                })
                .doOnNext(new Action1<MyApi.UserDynamicData>() {

                    @Override
                    public void call(MyApi.UserDynamicData data) {
                        // Still on the io thread: builds the city map once per page, hands it to
                        // the adapter and gives each entry a province-and-city label.
                        if (!data.isSuccess() || data.getData() == null ) {
                            return;
                        }
                        Map<String, ConfigCityInfo> cityMap = CityUtils.buildCityMap();
                        adapter.setCityMap(cityMap);

                        List<TimelineModel> originalTimeline = data.getData().getList();
                        if (originalTimeline == null) {
                            return;
                        }
                        for (TimelineModel timelineModel : originalTimeline) {
                            if (timelineModel.getModelData() == null ||timelineModel.getModelData().getCityCode()==null){
                                continue;
                            }
                            String mCityCode = timelineModel.getModelData().getCityCode();
                            // Only 6-character codes are used. Taking e.g. "440305", the province
                            // key becomes "440000" (first two digits plus four zeros) and the city
                            // key "440300" (first four plus two zeros).
                            if (mCityCode == null || mCityCode.length() != 6) {
                                continue;
                            }
                            String mProvinceCode2 = mCityCode.substring(0, 2) + "0000";
                            String mCityCode2 = mCityCode.substring(0, 4) + "00";

                            ConfigCityInfo provinceInfo = cityMap.get(mProvinceCode2);
                            ConfigCityInfo cityInfo = cityMap.get(mCityCode2);
                            // Both keys must be in the map; otherwise the entry keeps whatever
                            // city string it already had.
                            if (provinceInfo == null || cityInfo == null) {
                                continue;
                            }
                            String dispCityStr = provinceInfo.getName() + " "+ cityInfo.getName();
                            timelineModel.getModelData().getAppRelated().setCityStr(dispCityStr);
                        }
                    }
                })
                .observeOn(HandlerScheduler
                        .create(getHandler()))
                .subscribe(new Action1<MyApi.UserDynamicData>() {

                    @Override
                    public void call(MyApi.UserDynamicData data) {
                        // Tags the response with the LoadType that started this request before
                        // passing it on.
                        data.setLoadType(loadType);
                        onDataLoaded(data);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // A TopicException from the spot check gets its own message and any other
                        // error gets the network message; both are logged and passed to
                        // onLoadError so the base class can end the load.
                        if (throwable instanceof TopicException){
                            ToastUtils.showMessage("查询充点电信息失败");
                        } else {
                            ToastUtils.showMessage("网络异常");
                        }
                        LogUtils.logError(throwable);
                        onLoadError(throwable);
                    }
                })
        );
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_dynamic, container, false);
    }

    @Override
    protected String getPageName() {
        return "用户动态";
    }

    @Override
    protected void onDataLoaded(MyApi.UserDynamicData data) {
        if (data.isSuccess()) {
            // On success this list is non-null only if the server sent one, and data.getData() is
            // assumed non-null here.
            List<TimelineModel> timelines = data.getData().getList();
            // hasMore is true only for a page of exactly 20 entries; a shorter or missing list
            // leaves it false.
            hasMore = timelines != null && timelines.size() == 20;

            // An empty or missing list leaves the entries and cursor unchanged. Otherwise a
            // non-more load replaces the entries and a more load appends. For example, a first
            // page of 20 gives 20 entries with the cursor at the 20th entry's time, and a
            // following page of 7 gives 27 entries.
            if (timelines != null && timelines.size() > 0) {
                if (!data.isMore()) {
                    this.timelines.clear();
                }
                this.timelines.addAll(timelines);
                timelineCursor = this.timelines.get(this.timelines.size() - 1).getTimelineTime();
            }
        } else {
            // A failed response shows the server's message and keeps the current entries.
            ToastUtils.showMessage(data.getMessage());
        }
        // The base class is called on both success and failure so it can finish the load state.
        super.onDataLoaded(data);
    }
}
