/*
 * Shows the user's newly added charging spots as a paged list with pull to refresh, above a block
 * that depends on whether the user has certified cars. onCreate starts the first load;
 * onViewCreated builds the adapter on the shared spots list and this fragment serves as its
 * load-more callback. startLoad requests a page of 10 with the last shown spot's ctime as cursor,
 * and onDataLoaded appends or replaces spots and sets hasMore. updateLoadState stops the refresh
 * spinner once loading ends and redraws the list.
 */
package com.torsanor.app.ui.my.message.center;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.UserFlag;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.setting.CarAttestationFragment;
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

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class MessageAddChargerPlugFragment extends BaseListFragment<MyApi.MyNewPlug> implements View.OnClickListener {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.car_certification)
    TextView mCarCertification;
    @Bind(R.id.no_car_certification)
    LinearLayout mNoCarCertification;
    @Bind(R.id.car_logo_list)
    LinearLayout mCarLogoList;
    @Bind(R.id.add_car)
    TextView mAddCar;
    @Bind(R.id.yes_car_certification)
    RelativeLayout mYesCarCertification;

    /**
     * The one list that both the adapter and hasData read; it is only cleared and refilled, never
     * replaced, so the adapter's reference stays valid.
     */
    private List<Spot> spots = new ArrayList<>();


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_message_add_charger_plug, container, false);
    }

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
        // The icon and tips are set on every call, whether show is true or false.
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.icon);
        emptyIcon.setImageResource(R.drawable.ic_articles_empty);
        TextView emptyTips = (TextView) emptyView.findViewById(R.id.tips);
        emptyTips.setText("暂无新增充电桩");
    }

    @Override
    protected boolean hasData() {
        // Emptiness is judged by the local list, not by the latest response.
        return spots.size() > 0;
    }


    @Override
    public boolean canLoadMore() {
        // Load-more is refused while the pull-to-refresh spinner shows, so scrolling during a
        // refresh does not start a page load too.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner is only turned off after loading ends, but the list is redrawn either way so
        // the load-more row follows the new state.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @OnClick({R.id.add_car, R.id.car_certification})
    @Override
    public void onClick(View v) {
        // Both ids open the same certification page; any other id does nothing.
        switch (v.getId()) {
            case R.id.add_car:
            case R.id.car_certification:
                ActivityLauncher.startFragment(this, CarAttestationFragment.class);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Loading starts in onCreate, before the content view is created.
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
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull starts a Refresh load; startLoad drops it if a load is already running.
                startLoad(LoadType.Refresh);
            }
        });

        // This fragment is the load-more callback both for the scroll listener and for the
        // adapter's last row, so both paths lead to canLoadMore and startLoad.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        MessageAddChargerPlugAdapter _adapter = new MessageAddChargerPlugAdapter(this, spots, this);
        mList.setAdapter(_adapter);
        mList.addItemDecoration(new ListDividerDecoration(_adapter));

        // With no certified cars the prompt block is shown; otherwise the certified block, with
        // one brand icon added per user flag of type 1.
        if (App.getAccountUser().getAccountInfo().getCertifiedNum() == 0){
            mNoCarCertification.setVisibility(View.VISIBLE);
            mYesCarCertification.setVisibility(View.GONE);
        } else {
            mYesCarCertification.setVisibility(View.VISIBLE);
            mNoCarCertification.setVisibility(View.GONE);
            List<UserFlag> icons =  App.getAccountUser().getUserFlag();
            ImageView image;
            if (icons != null){
                for (UserFlag flag : icons){
                    if (flag.getType() == 1){
                        // Each icon is inflated with mCarLogoList as the parent for layout
                        // parameters but not attached, then added explicitly and loaded by Glide
                        // with a center crop.
                        image = (ImageView) getLayoutInflater(null).inflate(R.layout.item_brand_image_news_plug, mCarLogoList, false);
                        mCarLogoList.addView(image);
                        com.bumptech.glide.DrawableTypeRequest builder = Glide.with(this).load(flag.getIcon());
                        builder.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()));
                        builder.into(image);
                    }
                }
            }

        }
    }

    @Override
    public void startLoad(final LoadType loadType) {
        // Only one request runs at a time; a call during a load is dropped, a user refresh
        // included.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);

        // lastTime stays 0 for New and Refresh loads and for More on an empty list; for More it is
        // the last spot's ctime, e.g. a last spot with ctime 1500 sends 1500.
        long lastTime = 0;
        if (loadType == LoadType.More && spots.size() > 0) {
            lastTime = spots.get(spots.size() - 1).getCtime();
        }
        // Must match the 10 in onDataLoaded, which reads a full page as a sign that more may
        // follow.
        int size = 10;

        // The request runs on the io scheduler and is retried on timeout, and its result is
        // delivered through the fragment's handler, so spots changes on that handler's thread.
        addCallback(ApiFactory.createMyApi().getMyNewSpots(lastTime, size)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.MyNewPlug>() {
                    @Override
                    public void call(MyApi.MyNewPlug myNewPlug) {
                        // The load type is set on the response so it carries which kind of load it
                        // answers when onDataLoaded reads isMore.
                        myNewPlug.setLoadType(loadType);
                        onDataLoaded(myNewPlug);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                }));
    }

    protected void onDataLoaded(MyApi.MyNewPlug myNewPlug) {
        if (myNewPlug.isSuccess()) {
            // hasMore is true only for a full page: 10 items give true, 7 give false; a last page
            // of exactly 10 costs one more request that returns fewer.
            hasMore = myNewPlug.getData() != null && myNewPlug.getData().size() == 10;
            if (myNewPlug.getData() != null) {
                // More appends the page; any other load replaces the list in place, so the adapter
                // keeps the same object. A null data field leaves spots unchanged.
                if (myNewPlug.isMore()) {
                    spots.addAll(myNewPlug.getData());
                } else {
                    spots.clear();
                    spots.addAll(myNewPlug.getData());
                }
            }
        } else {
            // A failed response still reaches super.onDataLoaded below, so the load state is
            // finished either way.
            ToastUtils.showMessage(myNewPlug.getMessage());
        }
        super.onDataLoaded(myNewPlug);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        // A thrown error shows a generic network toast, while a failed response shows the server's
        // message in onDataLoaded.
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    protected String getPageName() {
        return "新增充电站";
    }

}
