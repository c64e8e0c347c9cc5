/*
 * Shows a paged list of blacklisted users with pull-to-refresh and endless scrolling. startLoad
 * chooses the page, fetches ten rows on an io thread and delivers the reply on the fragment's
 * handler to onDataLoaded. onDataLoaded appends to or replaces the users list before the base
 * class handles the reply. updateLoadState then stops the spinner and redraws the adapter, which
 * was built over that list in onViewCreated. Reloads also follow an OK result from a user page and
 * the removal of the last listed user.
 */
package com.torsanor.app.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class BlackListFragment extends BaseListFragment<MyApi.BlackList> {


    @Bind(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds all pages loaded so far. It decides hasData and is handed to the adapter when the view
     * is created.
     */
    private final List<AccountUser> users = new ArrayList<>();
    /**
     * The last page that came back successfully. It is 0 before any reply, so the first More asks
     * for page 1.
     */
    private int pageIndex = 0;

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_blacklist_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无黑名单");
    }

    @Override
    protected boolean hasData() {
        return users.size() > 0;
    }

    /**
     * Returns false while the refresh spinner is showing, which ties load-more availability to the
     * refresh state rather than to hasMore.
     */
    @Override
    public boolean canLoadMore() {
        return !UiHelper.isRefreshing(mSwipeRefreshLayout);
    }

    /**
     * Stops the spinner only once no load is still in flight. It redraws the adapter every time,
     * so the rows and footer match the users list and the auto-load state.
     */
    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 0x21 is the request code the adapter passes when opening a user page. An OK result
            // from that page triggers a reload from page 1.
            if (requestCode == 0x21) {
                startLoad(LoadType.Refresh);
            }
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
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.New);
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BlackListAdapter(getActivity(), this, users, this));

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_black_list, container, false);
    }

    @Override
    protected void startLoad(final LoadType type) {
        // A call made while a load is in progress returns without effect; it is not queued.
        if (isLoading()) {
            return;
        }
        super.startLoad(type);
        // More asks for the page after the last successful one, and any other type restarts at 1.
        // With pageIndex 2, More requests page 3, while New or Refresh request page 1.
        final int requestPage = type == LoadType.More ? pageIndex + 1 : 1;
        // The subscription is registered with addCallback. The reply is observed on the fragment's
        // handler, so onDataLoaded and the adapter update run on that handler's thread.
        addCallback(
                ApiFactory.createMyApi()
                        .getBlockList(requestPage, 10)
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .doOnNext(new Action1<MyApi.BlackList>() {
                            @Override
                            public void call(MyApi.BlackList blackList) {
                                // pageIndex advances only when a successful response arrives, so
                                // after a failed request the next More asks for the same page.
                                if (blackList.isSuccess()) {
                                    pageIndex = requestPage;
                                }
                            }
                        })
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(
                                new Action1<MyApi.BlackList>() {
                                    @Override
                                    public void call(MyApi.BlackList blackList) {
                                        blackList.setLoadType(type);
                                        onDataLoaded(blackList);
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // On failure the load state is updated first, then the
                                        // error is logged and passed to the base class. pageIndex
                                        // stays unchanged.
                                        ToastUtils.showNetworkError();
                                        updateLoadState();
                                        LogUtils.logError(throwable);
                                        onLoadError(throwable);
                                    }
                                }));
    }

    @Override
    protected void onDataLoaded(MyApi.BlackList blackList) {
        if (blackList.isSuccess()) {
            if (blackList.getData() != null) {
                // A full page of 10 means more may follow, so 7 rows sets hasMore false. An exact
                // final page of 10 leaves hasMore true until the next request returns fewer rows.
                hasMore = blackList.getData().size() == 10;
                // A load-more reply is appended; any other reply replaces the list, so users
                // missing from the new first page disappear.
                if (blackList.isMore()) {
                    users.addAll(blackList.getData());
                } else {
                    users.clear();
                    users.addAll(blackList.getData());
                }
            }
        } else {
            // A failed reply keeps the current list and only shows the server's message.
            ToastUtils.showMessage(blackList.getMessage());
        }
        super.onDataLoaded(blackList);
    }

    @Override
    protected String getPageName() {
        return "黑名单";
    }

}
