/*
 * Shows the user's collected activity and news topics in a pull-to-refresh, paged list, with an
 * edit mode for deleting checked favorites. startLoad fetches pages of 10 from
 * MyCollectApi.getFavoriteTopics, using the last row's favorite time as the cursor. onDataLoaded
 * then merges the result into socialModels, the list instance shared with the adapter.
 * updateSelection rebuilds checkedCount and the comma-joined checkedIds from the rows' checked
 * flags; the delete button confirms and sends those ids, then refreshes on success. parentFragment
 * must be set before the view is created or any load finishes, since those paths call it without a
 * null check.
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
import com.torsanor.app.bean.SocialModel;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.view.recyclerView.MyListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class MyCollectNewsFragment extends BaseListFragment<MyCollectApi.SocialTopicModel>
        implements OnSelectionChangeListener {

    /**
     * Set through setParentFragment. It receives edit-state reports from onViewCreated,
     * onDataLoaded, the delete callback and the load error callback.
     */
    private MyCollectFragment parentFragment;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.cancel_collect)
    TextView mCancelCollect;
    @Bind(R.id.ll_btns)
    LinearLayout mLlBtns;

    /**
     * Read from the "selectMode" argument and defaults to 0 without arguments. Only the value 1
     * turns on the adapter's boolean flag.
     */
    private int selectMode;
    private MyCollectApi api;
    /**
     * Never reassigned: the adapter is built on this same instance, so it sees in-place changes
     * once updateLoadState calls notifyDataSetChanged.
     */
    private List<SocialModel> socialModels = new ArrayList<>();
    private boolean editMode = false;
    private int checkedCount = 0;
    /**
     * Comma-joined model ids of the checked rows with no trailing comma. It is empty when nothing
     * is checked, which makes the delete click do nothing.
     */
    private String checkedIds = "";

    @Override
    public void showEmpty(boolean isLoading) {
        // Super runs first; the fragment then replaces the icon and tip text in the base class's
        // empty view with the favorites-specific ones.
        super.showEmpty(isLoading);

        ((ImageView)emptyView.findViewById(R.id.icon))
                .setImageResource(R.drawable.ic_me_no_news);
        ((TextView) emptyView.findViewById(R.id.tips))
                .setText("还没有收藏活动/资讯");
    }

    /**
     * Needs the view to exist, because it casts the recycler view's adapter to
     * MyCollectNewsAdapter. Whether entering or leaving edit mode, it resets the delete button to
     * disabled with its default label.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        ((MyCollectNewsAdapter) mRecyclerView.getAdapter()).setEditMode(editMode);
        mLlBtns.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mCancelCollect.setEnabled(false);
        mCancelCollect.setText("删除选中收藏");
    }

    @Override
    protected boolean hasData() {
        return socialModels.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Blocks paging while the pull-to-refresh spinner is showing, so a load-more cannot start
        // on top of a refresh.
        return !UiHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    public void updateLoadState() {
        super.updateLoadState();
        // The spinner stops only once the base reports that no load is running. The adapter is
        // notified on every call because socialModels is changed in place.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectMode = getArguments().getInt("selectMode");
        }

        // The first load starts in onCreate, before the view exists; rows collect in socialModels
        // until onViewCreated hands that list to the adapter.
        startLoad(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the current edit mode and whether any rows are loaded. A load started in
        // onCreate may already have filled the list by this point.
        parentFragment.setEditState(editMode, hasData());
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment itself is passed as every listener argument, and selectMode == 1 becomes
        // the adapter's boolean flag.
        mRecyclerView.setAdapter(new MyCollectNewsAdapter(this, this,
                socialModels, selectMode == 1, this));

        mRecyclerView.addItemDecoration(new MyListDividerDecoration(this));

        // The button row stays hidden, and delete stays disabled, until edit mode is on and
        // something is checked.
        mLlBtns.setVisibility(View.GONE);
        mCancelCollect.setEnabled(false);
        mCancelCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard uses checkedIds, not the button's enabled state, so a click with no
                // checked ids never opens the dialog.
                if (!TextUtils.isEmpty(checkedIds)) {
                    confirmDelete();
                }
            }
        });
    }

    /**
     * The prompt includes checkedCount. Cancel only dismisses the dialog; confirm starts the
     * delete request, then dismisses.
     */
    private void confirmDelete() {
        String message = "确认删除这" + checkedCount + "个选中收藏?";
        MessageDialog.create(getActivity(), null, message, "取消",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(
                            DialogPlus dialog,
                            View v) {
                        dialog.dismiss();
                    }
                },
                "确定", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(
                            DialogPlus dialog,
                            View v) {
                        deleteSelectedFavorites();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * A progress dialog stays open for the request, and its DialogPlus is captured so both the
     * success and error callbacks can dismiss it. The request runs on the io scheduler, retries on
     * timeout and delivers its result on the fragment's handler.
     */
    private void deleteSelectedFavorites() {
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        addCallback(ApiFactory.createCommunityApi()
                .doSocialAction(checkedIds, 20, 7)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        dialogPlus.dismiss();
                        // On success it reloads from the first page and leaves edit mode. A
                        // server-side failure keeps the selection and shows the server's message
                        // instead.
                        if (model.isSuccess()) {
                            MyCollectNewsFragment.this.startLoad(LoadType.Refresh);
                            setEditMode(false);
                            mCancelCollect.setEnabled(false);
                            mLlBtns.setVisibility(View.GONE);
                            // Reports data as present whatever remains; the refresh's onDataLoaded
                            // later sends the actual state through setTabEditState.
                            parentFragment.setEditState(editMode, true);
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogPlus.dismiss();
                        ToastUtils.showMessage("取消收藏失败,请检查网络连接是否正常。");
                    }
                }));
    }

    @Override
    public void updateSelection() {
        // Rebuilt from scratch on every call by scanning all rows. For example, if rows with ids 3
        // and 8 are checked, checkedCount is 2 and the builder holds "3,8,", which is trimmed to
        // "3,8".
        checkedCount = 0;
        checkedIds = "";

        StringBuilder builder = new StringBuilder();
        for (SocialModel socialModel : socialModels) {
            if (socialModel.isChecked()) {
                checkedCount ++;
                builder.append(socialModel.getModelId());
                builder.append(",");
            }
        }
        checkedIds = builder.toString();
        if (checkedIds.endsWith(",")) {
            checkedIds = checkedIds.substring(0, checkedIds.length() - 1);
        }

        // The label carries the count when rows are checked, and falls back to the plain label
        // with the button disabled when none are.
        if (checkedCount > 0) {
            mCancelCollect.setEnabled(true);
            mCancelCollect.setText("删除" + checkedCount + "个选中收藏");
        } else {
            mCancelCollect.setEnabled(false);
            mCancelCollect.setText("删除选中收藏");
        }
    }

    @Override
    protected String getPageName() {
        return "活动/资讯";
    }

    public void setParentFragment(MyCollectFragment myCollectFragment) {
        parentFragment = myCollectFragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_colecte_news_list, container, false);
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // Any request that arrives while a load is running is dropped, including a refresh made
        // during a load-more.
        if (isLoading()) {
            return;
        }

        super.startLoad(loadType);
        // The cursor is 0 for New and Refresh. For More it is the last row's favorite time, so the
        // next page continues from the oldest row shown.
        long lastTime = 0;
        if (loadType == LoadType.More) {
            if (socialModels != null && socialModels.size() > 0) {
                lastTime = socialModels.get(socialModels.size() - 1)
                        .getFavoriteStatus().getFavoriteTime();
            }
        }

        // Created on first use and reused for every later page.
        if (api == null) {
            api = ApiFactory.createMyCollectApi();
        }
        // The page size of 10 here must match the full-page test in onDataLoaded, which sets
        // hasMore.
        addCallback(api.getFavoriteTopics(0, lastTime, 10)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyCollectApi.SocialTopicModel>() {
                    @Override
                    public void call(MyCollectApi.SocialTopicModel socialTopicModel) {
                        // Tags the response with its load type before onDataLoaded, which branches
                        // on data.isMore() to append or replace.
                        socialTopicModel.setLoadType(loadType);
                        onDataLoaded(socialTopicModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure it shows a toast, runs the base error handling, then
                        // re-reports the edit state so the parent reflects whether any rows
                        // remain.
                        ToastUtils.showNetworkError();
                        MyCollectNewsFragment.this.onLoadError(throwable);
                        parentFragment.setEditState(editMode, hasData());
                    }
                }));
    }

    /**
     * A successful response replaces the rows, or appends them for a load-more; null data clears
     * the list. A failed response keeps the rows and shows the server message.
     */
    protected void onDataLoaded(MyCollectApi.SocialTopicModel data) {
        if (data.isSuccess()) {
            // a full page means more may follow
            hasMore = data.getData() != null && data.getData().size() == 10;
            if (data.getData() != null) {
                if (data.isMore()) {
                    socialModels.addAll(data.getData());
                } else {
                    socialModels.clear();
                    socialModels.addAll(data.getData());
                }
            } else {
                socialModels.clear();
            }
            // After a fresh load while in edit mode, this triggers a click on the parent's edit
            // button.
            if (editMode && !data.isMore()) {
                parentFragment.editButton.performClick();
            }
        } else {
            ToastUtils.showMessage(data.getMessage());
        }
        // Tab index 0 is reported here. Super runs last, so the base class sees socialModels and
        // hasMore already updated.
        parentFragment.setTabEditState(editMode, hasData(), 0);
        super.onDataLoaded(data);
    }
}
