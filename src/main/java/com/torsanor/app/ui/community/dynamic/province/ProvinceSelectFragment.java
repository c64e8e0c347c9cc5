/*
 * Lists the province categories for one car brand and returns the one the user picks. onCreate
 * takes carBrandId from the arguments, and initView sets up the toolbar, list and click handlers
 * and then calls loadProvinces. That request runs on the io scheduler and its result arrives on
 * the fragment's handler. Success goes to showProvinces, which fills the current-location header
 * and the list; failure goes to showError, after which tapping the error view retries. Picking a
 * row stores it with PaperStore, returns it as the "data" extra of a RESULT_OK result and finishes
 * the activity.
 */
package com.torsanor.app.ui.community.dynamic.province;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ProvinceCategory;
import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class ProvinceSelectFragment extends BaseMvpFragment {

    @Bind(R.id.location_province)
    TextView mLocationProvince;
    @Bind(R.id.current_location)
    View mCurrentLayout;
    @Bind(R.id.count)
    TextView mCount;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private ProvinceCategoryAdapter adapter;
    private List<TimelineCategory> categories = new ArrayList<>();
    private String carBrandId;
    /**
     * Filled by appending in showProvinces and never cleared; only its first entry is shown, in
     * the current-location header.
     */
    private List<TimelineCategory> localCategories = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        // No presenter: the fragment sends its own request in loadProvinces.
        return null;
    }

    @Override
    protected PageStatus getInitialStatus() {
        // The page stays in loading status until loadProvinces gets an answer.
        return PageStatus.STATUS_LOADING;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Set by LocationCategoryFragment when it opens this screen, then used as the brand filter
        // for getCityCategories.
        carBrandId = getArguments().getString("carBrandId");
    }

    @Override
    public void onDestroyView() {
        // The adapter is dropped and detached from the RecyclerView before super.onDestroyView()
        // runs.
        adapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void initView(View rootView) {
        Toolbar toolbar = getToolbar();

        UiHelper.setStatusBarLight(this, true);

        getStatusBarView().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        adapter = new ProvinceCategoryAdapter(categories);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TimelineCategory timelineCategory = adapter.getItem(position);
                // The chosen category is stored under the key "category" as well as returned to
                // the caller in the result intent.
                PaperStore.write("category", timelineCategory);
                Intent intent = new Intent();
                intent.putExtra("data", timelineCategory);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        // Retry path: the page goes back to loading status and the request is sent again.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                loadProvinces();
            }
        });
        // The first request starts here, so it runs again each time the view is created.
        loadProvinces();
    }

    private void loadProvinces() {
        rx.Subscription j = ApiFactory.getCommunityApi()
                .getCityCategories(carBrandId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<CommunityApi.CityCategory>() {
                    @Override
                    public void call(CommunityApi.CityCategory cityCategory) {
                        if (cityCategory.isSuccess()) {
                            showProvinces(cityCategory.data);
                        } else {
                            showError(cityCategory.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showError("网络异常");
                    }
                });
        // The subscription is registered through addCallback.
        addCallback(j);
    }

    private void showProvinces(ProvinceCategory category) {
        setStatus(PageStatus.STATUS_NORMAL);
        localCategories.addAll(category.localCategoryList);
        // With no local category the header is hidden. Otherwise it shows the first entry; for
        // example, a postNumber of 12 shows as "12帖子" in mCount.
        if (localCategories.size() == 0) {
            mCurrentLayout.setVisibility(View.GONE);
        } else {
            mCurrentLayout.setVisibility(View.VISIBLE);
            mLocationProvince.setText(localCategories.get(0).name);
            mCount.setText(localCategories.get(0).postNumber + "帖子");
        }
        // City categories are added to whatever the adapter already holds.
        adapter.addAll(category.cityCategoryList);
    }

    private void showError(String message) {
        // Switches the page to error status, where a tap runs the retry listener set in initView,
        // then toasts the message.
        setStatus(PageStatus.STATUS_ERROR);
        ToastUtils.showMessage(message);
    }

    @Override
    protected String getPageName() {
        return "切换省份";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_community_province;
    }
}
