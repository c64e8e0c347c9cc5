/*
 * Lists the user's favourite charging spots and lets the user delete several at once. onCreate
 * builds the adapter over the shared spots list and starts the first load. Each load fetches the
 * whole favourite list and sets the city map on the adapter. It then replaces or extends spots on
 * the handler thread and reports the edit state to the parent fragment. In edit mode the adapter's
 * check boxes call updateSelection, which rebuilds the count and the comma-joined ids. The delete
 * button asks for confirmation, sends the ids, then reloads and leaves edit mode.
 * setParentFragment must be called before onViewCreated and before any load completes, since both
 * use the parent without a null check.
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
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.CityUtils;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class MyCollectChargerPointFragment extends BaseListFragment<MyApi.FavoriteSpotListJ> implements
        OnSelectionChangeListener{


    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.cancel_collect)
    TextView mCancelCollect;  // 取消收藏

    @Bind(R.id.ll_btns)
    LinearLayout mLlBtns; // 按钮

    private MyCollectChargerPointAdapter adapter;

    private int pageIndex = 1; // 当前页

    /**
     * The same list instance is handed to the adapter, so changes made here show once the adapter
     * is notified.
     */
    private List<Spot> spots = new ArrayList<>();

    /**
     * Read from the selectMode argument. A value of 1 puts the adapter in pick mode, while any
     * other value, or no arguments, leaves pick mode off.
     */
    private int selectMode;  // 选择模式, 来自聊天界面

    private boolean editMode = false; // 编辑模式, 批量删除

    private MyCollectFragment parentFragment; // 父fragment

    // 选中个数与ids
    private int checkedCount = 0;
    /**
     * Checked spot ids joined by commas with no trailing comma. updateSelection rebuilds it, and
     * the delete call sends it as it is.
     */
    private String checkedIds = "";

    @Override
    protected String getPageName() {
        return "活动/资讯";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.content_colecte_news_list, container, false);
    }

    @Override
    protected boolean hasData() {
        // Counts only the spots list, not the adapter's extra load-more row.
        return spots.size() > 0;
    }

    @Override
    public void showEmpty(boolean showEmpty) {
        super.showEmpty(showEmpty);
        ((ImageView)emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_plug_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("还没有收藏充电站");
    }

    @Override
    public boolean canLoadMore() {
        // No page loads at the end of the list while the pull-to-refresh spinner is showing.
        return !UiHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    public void updateLoadState(){
        super.updateLoadState();
        if (!isLoading()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Rebinds every row, including the adapter's footer row, after each load-state change.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectMode = getArguments().getInt("selectMode");
        }
        // The fragment serves as selection listener, owner and load-more callback. The load starts
        // here, before the view exists, and its result is handled later on the handler scheduler.
        adapter = new MyCollectChargerPointAdapter(this, this, spots, selectMode == 1, this);
        startLoad(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reports the current edit state and whether any spots are loaded, so parentFragment must
        // already be set.
        parentFragment.setEditState(editMode, hasData());

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(adapter));
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));

        // The button bar starts hidden and the delete button disabled, until setEditMode and
        // updateSelection change them.
        mLlBtns.setVisibility(View.GONE);
        mCancelCollect.setEnabled(false);
        mCancelCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no spot is checked, so the confirmation appears only when
                // there is at least one id.
                if (!TextUtils.isEmpty(checkedIds)){
                    confirmCancelCollect();
                }
            }
        });
    }

    @Override
    public void updateSelection() {
        // Recounts across all spots rather than tracking single toggles, so the result stays
        // correct after reloads. For example, checked ids 12 and 34 give 12,34 and the label
        // 删除2个选中收藏.
        checkedCount = 0;
        checkedIds = "";
        StringBuilder idsBuilder = new StringBuilder();

        for (Spot spot: spots){
            if (spot.isChecked()){
                checkedCount++;
                idsBuilder.append(spot.getId()).append(",");
            }
        }

        checkedIds = idsBuilder.toString();
        if (checkedIds.endsWith(",")){
            checkedIds = checkedIds.substring(0, checkedIds.length() - 1);
        }

        if (checkedCount > 0){
            mCancelCollect.setEnabled(true);
            mCancelCollect.setText("删除" + checkedCount + "个选中收藏");
        }else {
            mCancelCollect.setEnabled(false);
            mCancelCollect.setText("删除选中收藏");
        }
    }

    /**
     * A response marked isMore appends to spots, any other response replaces them, and a null data
     * list leaves spots unchanged. A full reload while editing clicks the parent's edit button.
     * super.onDataLoaded runs on both success and failure.
     */
    protected void handleSpotList(MyApi.FavoriteSpotListJ response) {
        if (response.isSuccess()) {
            // getFavoriteSpotList takes no page: every load answers the same whole list, so none follows.
            hasMore = false;
            if (response.getData() != null) {
                if (response.isMore()) {
                    spots.addAll(response.getData());
                } else {
                    spots.clear();
                    spots.addAll(response.getData());
                }
            }
            if (editMode && !response.isMore()) {
                parentFragment.editButton.performClick();
            }
        } else {
            ToastUtils.showMessage(response.getMessage());
        }
        super.onDataLoaded(response);
    }

    public void setParentFragment(MyCollectFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Reads mRecyclerView, so it must only be called once the view exists. The adapter clears
     * checks when edit mode is left, and the delete button is reset to disabled with its default
     * label in either direction.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        ((MyCollectChargerPointAdapter)mRecyclerView.getAdapter()).setEditMode(editMode);
        mLlBtns.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        mCancelCollect.setVisibility(View.VISIBLE);

        mCancelCollect.setEnabled(false);
        mCancelCollect.setText("删除选中收藏");
    }

    @Override
    protected void startLoad(LoadType type) {
        // A request made while another is in flight is dropped, so a pull-to-refresh during a
        // load-more does nothing.
        if (isLoading()) {
            return;
        }
        super.startLoad(type);
        // More asks for the next page and any other type restarts at 1. pageIndex takes this value
        // only when the request succeeds.
        final int page = type == LoadType.More ? pageIndex + 1 : 1;
        // doOnNext sits before observeOn, so the city map is built on the io scheduler and set on
        // the adapter before handleSpotList runs on the handler thread. Timeouts are retried as
        // HttpUtils.retryOnTimeout decides.
        addCallback(ApiFactory.createMyApi().getFavoriteSpotList()
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .doOnNext( response -> {
                            // 获取地址信息
                            Map<String, ConfigCityInfo> cityInfos = CityUtils.buildCityMap();
                            adapter.setCityInfos(cityInfos);
                        })
                        .observeOn(HandlerScheduler.create(getHandler()))

                        .subscribe(response -> {
                            pageIndex = page;
                            // Tags the response with this load's type before handleSpotList reads
                            // it. The parent is updated after a success and also after an error.
                            response.setLoadType(type);
                            handleSpotList(response);
                            parentFragment.setEditState(editMode, hasData());
                        },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                        LogUtils.logError(throwable);
                        parentFragment.setEditState(editMode, hasData());
                    }
                }));
    }


    /**
     * 取消选中的收藏
     */
    private void deleteSelectedFavorites(){
        // Shows a blocking dialog while the request runs, and both the success and the error
        // callbacks dismiss it.
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialogPlus = baseDialog.getDialog();

        // Sends all checked ids as one comma-joined string, with 0 as the first argument.
        addCallback(
                ApiFactory.createCollectApi().verifySite(0, checkedIds)
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                                       @Override
                                       public void call(BaseModel next) {
                                           dialogPlus.dismiss();
                                           if (next.isSuccess()) {
                                               // On success the list reloads from page 1, and edit
                                               // mode is left so the checks are cleared. The delete
                                               // button is hidden, and the parent is told there is
                                               // data.
                                               startLoad(LoadType.New);
                                               setEditMode(false);

                                               mCancelCollect.setEnabled(false);
                                               mCancelCollect.setVisibility(View.GONE);

                                               parentFragment.setEditState(editMode, true);

                                           } else {
                                               ToastUtils.showMessage("取消收藏失败,请检查网络连接是否正常。");
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        dialogPlus.dismiss();
                                        ToastUtils.showMessage("取消收藏失败,请检查网络连接是否正常。");
                                    }
                                }));
    }


    /**
     * Shows the checked count in the question. Only the confirm button calls
     * deleteSelectedFavorites, and both buttons close the dialog.
     */
    private void confirmCancelCollect(){
        String content = "确认删除这" + checkedCount + "个选中收藏?";
        MessageDialog.create(getActivity(), null, content,
                "取消", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                }, "确定", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialogPlus, View view) {
                        deleteSelectedFavorites();
                        dialogPlus.dismiss();
                    }
                }).show();
    }
}
