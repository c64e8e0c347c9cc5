/*
 * List screen of the user's favorite timeline entries, loaded ten at a time with a favorite-time
 * cursor. startLoad builds an Rx chain: fetch a page, map it through SpotLoader, fill in a
 * province/city/district label, then deliver it on the fragment's handler to onDataLoaded, which
 * merges it into the timelines list shared with the adapter. In edit mode the adapter reports
 * checkbox changes to updateSelection, which keeps a comma-joined id string. The delete button
 * confirms, sends those ids in one request and reloads. parentFragment must be set before any load
 * finishes, because both onDataLoaded and the delete success path call into it.
 */
package com.torsanor.app.ui.my.collect;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.my.collect.MyCollectApi.DynamicNewsOrPosts;
import com.torsanor.app.utils.CityUtils;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class MyCollectArticleFragment extends BaseListFragment<DynamicNewsOrPosts> implements
        OnSelectionChangeListener {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.cancel_collect)
    TextView mCancelCollect;
    @Bind(R.id.ll_btns)
    LinearLayout mLlBtns;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and
     * updateLoadState tells the adapter to redraw.
     */
    private final List<TimelineModel> timelines = new ArrayList<>();

    /**
     * Read from the "selectMode" argument; the adapter is built in selectable form only when it
     * equals 1.
     */
    private int selectMode;
    private MyCollectFragment parentFragment;

    private boolean editMode = false;
    /**
     * Comma-separated model ids of the checked entries, or empty when none are checked; this
     * string is what the delete request sends.
     */
    private String selectedIds = "";
    private int selectedCount = 0;

    private MyCollectArticleAdapter adapter;

    @Override
    protected void startLoad(LoadType loadType) {
        // Ignores a request while another load is running, so a pull-to-refresh and a
        // scroll-triggered load never overlap.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        long pageTime = 0;
        // Paging cursor: for a More load the request asks for entries after the last one held. For
        // example, if the last entry's favorite time is T, pageTime is T; New and Refresh loads
        // use 0.
        if (loadType == LoadType.More && timelines.size() > 0) {
            pageTime = timelines.get(timelines.size() - 1).getModelData().getFavoriteStatus().getFavoriteTime();
        }
        final MyCollectApi myCollectApi = ApiFactory.createMyCollectApi();
        // Captured so the subscriber can stamp the load type on the response, which onDataLoaded
        // then uses through isMore.
        final LoadType Feedback = loadType;
        addCallback(myCollectApi.getFavoriteTimelines(pageTime, 10)
                .subscribeOn(Schedulers.io())
                .map(new SpotLoader(this))
                .doOnNext(new Action1<DynamicNewsOrPosts>() {
                    @Override
                    public void call(DynamicNewsOrPosts myCollectTimelines) {
                        // The city map is built and given to the adapter on every response, before
                        // observeOn moves delivery onto the handler.
                        Map<String, ConfigCityInfo> cityInfoMap = CityUtils.buildCityMap();
                        adapter.setCityInfoMap(cityInfoMap);
                        if (myCollectTimelines.getData() == null) {
                            return;
                        }
                        for (TimelineModel t : myCollectTimelines.getData()) {
                            if (t.getModelData() != null && t.getModelData().getCityCode() != null) {
                                String cityCode = t.getModelData().getCityCode();
                                // A six-digit code yields three lookups. For example, 330106 gives
                                // the province key 330000 (first two digits plus 0000), the city
                                // key 330100 (first four digits plus 00) and the district key
                                // 330106 itself.
                                if (cityCode != null && cityCode.length() == 6) {
                                    String provincesCode = cityCode.substring(0, 2) + "0000";//省
                                    String cityLevelCode = cityCode.substring(0, 4) + "00";//市
                                    ConfigCityInfo provinceInfo = cityInfoMap.get(provincesCode);
                                    ConfigCityInfo cityLevelInfo = cityInfoMap.get(cityLevelCode);
                                    ConfigCityInfo districtInfo = cityInfoMap.get(cityCode);
                                    // The label is set only when all three levels resolve;
                                    // otherwise the entry's city string is left as it was.
                                    if (provinceInfo != null && cityLevelInfo != null && districtInfo != null) {
                                        String cityLevelStr = provinceInfo.getName() + " ";
                                        cityLevelStr += cityLevelInfo.getName() + " ";
                                        cityLevelStr += districtInfo.getName();
                                        t.getModelData().getAppRelated().setCityStr(cityLevelStr);
                                    }
                                }
                            }
                        }
                    }
                })
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<DynamicNewsOrPosts>() {
                    @Override
                    public void call(DynamicNewsOrPosts dynamicNewsOrPosts) {
                        // The load type is stored on the response so onDataLoaded can choose
                        // between appending and replacing.
                        dynamicNewsOrPosts.setLoadType(Feedback);
                        onDataLoaded(dynamicNewsOrPosts);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                        // The error goes to the base class so its loading state is cleared, after
                        // the network toast.
                        onLoadError(throwable);

                    }
                }));
    }

    @Override
    protected void onDataLoaded(DynamicNewsOrPosts t) {
        if (t.isSuccess()) {
            // A full page of 10 means more may follow. For example, a page of 7 sets hasMore
            // false, while a final page of exactly 10 leads to one more request that comes back
            // empty.
            hasMore = t.getData() != null && t.getData().size() == 10;
            if (t.getData() != null) {
                // A More load appends to the list; New and Refresh loads replace its contents.
                if (t.isMore()) {
                    timelines.addAll(t.getData());
                } else {
                    timelines.clear();
                    timelines.addAll(t.getData());
                }
            } else {
                timelines.clear();
            }
            // After a non-append load while editing, the parent's edit button is clicked
            // programmatically, which runs its click handler.
            if (editMode && !t.isMore()) {
                parentFragment.editButton.performClick();
            }
        } else {
            ToastUtils.showMessage(t.getMessage());
        }
        // Runs on both success and failure, so the parent's tab state for index 1 always reflects
        // the current list.
        parentFragment.setTabEditState(editMode, hasData(), 1);
        super.onDataLoaded(t);
    }

    @Override
    public boolean canLoadMore() {
        // Load-more is blocked while a pull-to-refresh is in progress.
        return !UiHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The refresh spinner stops only once no load is running.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected boolean hasData() {
        // Emptiness is judged by the shared list, not by the adapter's item count.
        return timelines.size() > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectMode = getArguments().getInt("selectMode");
        }
        // Loading starts in onCreate, before the view is created; the load hands the adapter the city names.
        adapter = new MyCollectArticleAdapter(this, this, timelines, selectMode == 1, this);
        startLoad(LoadType.New);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showEmpty(boolean isEmptyViewVisible) {
        super.showEmpty(isEmptyViewVisible);

        // emptyView comes from the base class; only its icon and tip text are replaced here.
        ImageView icon = (ImageView) emptyView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_articles_empty);

        TextView tips = (TextView) emptyView.findViewById(R.id.tips);
        tips.setText("还没有收藏动态");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter was created in onCreate, so it already holds any data a load delivered
        // before the view existed.
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(adapter));

        // Starts outside edit mode: the button bar is hidden and delete is disabled until
        // updateSelection finds a checked entry.
        mLlBtns.setVisibility(View.GONE);
        mCancelCollect.setEnabled(false);
        mCancelCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps when nothing is selected, so no dialog opens and no empty delete is
                // sent.
                if(TextUtils.isEmpty(selectedIds)){
                    return;
                }
                showCancelConfirmDialog();
            }
        });
    }

    /**
     * Turning edit mode on or off resets the delete button to disabled with its default label;
     * updateSelection re-enables it after a selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        ((MyCollectArticleAdapter) mRecyclerView.getAdapter()).setSelectMode(editMode);
        mLlBtns.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        mCancelCollect.setEnabled(false);
        mCancelCollect.setText("删除选中收藏");
    }

    @Override
    public void updateSelection() {
        // Count and ids are rebuilt from every entry on each call instead of being updated
        // incrementally. For example, with entries a, b and c and only a and c checked, the result
        // is "a,c" and a count of 2.
        selectedCount = 0;
        selectedIds = "";
        StringBuilder ids = new StringBuilder();
        for (TimelineModel timelineModel : timelines) {
            if (timelineModel.isChecked()) {
                selectedCount++;
                ids.append(timelineModel.getModelData().getModelId()).append(",");
            }
        }
        selectedIds = ids.toString();
        // Drops the trailing comma left by the append loop; when nothing is checked the string
        // stays empty.
        if (selectedIds.endsWith(",")) {
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
        }

        if (selectedCount > 0) {
            mCancelCollect.setEnabled(true);
            mCancelCollect.setText("删除" + selectedCount + "个选中收藏");
        } else {
            mCancelCollect.setEnabled(false);
            mCancelCollect.setText("删除选中收藏");
        }
    }

    private void showCancelConfirmDialog() {
        // The count in the prompt comes from the last updateSelection.
        final String info = "确认删除这" + selectedCount + "个选中收藏?";
        MessageDialog.create(getActivity(), null, info, "取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        }, "确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View v) {
                // The delete starts before the confirm dialog is dismissed.
                deleteSelectedFavorites();
                dialog.dismiss();
            }
        }).show();
    }

    private void deleteSelectedFavorites() {
        // A blocking loading dialog stays up until the delete request succeeds or fails.
        final BaseDialog loadingDialog = BaseDialog.create(getActivity());
        loadingDialog.show();
        final DialogPlus dialog = loadingDialog.getDialog();

        CommunityApi attendApi = ApiFactory.createCommunityApi();
        // All selected ids go in one request as the comma-joined string.
        addCallback(attendApi.doSocialAction(selectedIds, 2, 7)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        // The loading dialog is dismissed first on both the success and the error
                        // path.
                        dialog.dismiss();
                        if (result.isSuccess()) {
                            // On success the list is reloaded, edit mode is switched off and the
                            // parent is told to update its edit state.
                            startLoad(LoadType.Refresh);
                            setEditMode(false);
                            mCancelCollect.setEnabled(false);
                            mLlBtns.setVisibility(View.GONE);
                            parentFragment.setEditState(editMode, true);
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showMessage("取消收藏失败,请检查网络连接是否正常。");
                    }
                }));
    }

    /**
     * Must be called before the first load finishes, since onDataLoaded uses parentFragment
     * without a null check.
     */
    public void setParentFragment(MyCollectFragment topicFragment) {
        this.parentFragment = topicFragment;
    }

    @Override
    protected String getPageName() {
        return "动态";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_colecte_news_list, container, false);
    }
}
