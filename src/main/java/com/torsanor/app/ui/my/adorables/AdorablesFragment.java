/*
 * Paged list of users who liked a model, each row with a follow button. onCreate builds an
 * AdorablesRequest from the SocialModel argument; the view then loads page 1 through the
 * presenter. Pull-to-refresh and the error retry reset the page to 1, and load-more increments it.
 * onAdorablesLoaded appends while the adapter is loading more and replaces the list otherwise. A
 * follow click marks the row as posting until onFollowChanged or onFollowFailed clears it, and
 * returning from a user page with request code 10 copies that user's follow state into the
 * matching row.
 */
package com.torsanor.app.ui.my.adorables;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialAction;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.community.topic.fans.FansAdapter;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.post.PostState;

import java.util.ArrayList;
import java.util.List;

public class AdorablesFragment extends BaseMvpFragment<AdorablesView, AdorablesPresenter>
        implements AdorablesView, BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemChildClickListener, BaseRecyclerAdapter.OnLoadMoreListener {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Taken from the "data" argument; its id and type select whose likes are listed.
     */
    private SocialModel socialModel;
    private FansAdapter adapter;
    private List<AccountUser> users = new ArrayList<>();
    /**
     * One shared request whose page field is changed by refresh, retry and load-more.
     */
    private AdorablesRequest request;

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code passed in onItemClick.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 10) {
            AccountUser accountUser =  (AccountUser) data.getSerializableExtra("user");
            if (accountUser == null) return;
            List<AccountUser> listDate = adapter.getData();
            for (int i = 0; i < listDate.size(); i++) {
                AccountUser user = listDate.get(i);
                // Matching uses AccountUser.equals, and only the first match is updated.
                if (accountUser.equals(user)) {
                    user.setIsFollow(accountUser.getIsFollow());
                    adapter.notifyItemChangedAt(i);
                    break;
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        socialModel = (SocialModel) getArguments().getSerializable("data");
        request = new AdorablesRequest();
        request.modelId = socialModel.modelId;
        request.modelType = socialModel.modelType;
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        // The adapter is detached before super tears the view down.
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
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
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        adapter = new FansAdapter(users);
        // users is still empty here, so load-more starts off (0 < 10).
        adapter.setLoadMoreEnable(users.size() >= 10);
        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes onAdorablesLoaded replace the list, since the adapter
                // is not loading more.
                request.page = 1;
                presenter.loadAdorables(request);
            }
        });
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this);
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading status is shown before the retry request goes out.
                setStatus(PageStatus.STATUS_LOADING);
                request.page = 1;
                presenter.loadAdorables(request);
            }
        });
        presenter.loadAdorables(request);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_reflesh_list;
    }

    @Override
    protected String getPageName() {
        return "点赞";
    }

    @Override
    public AdorablesPresenter createPresenter() {
        return new AdorablesPresenterImpl(getHandler());
    }

    @Override
    public void onAdorablesLoaded(List<AccountUser> list) {
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        if (adapter.isLoading()) {
            // A full page of 10 keeps load-more on: 10 items leave it enabled, while 7 items mean
            // no further page.
            adapter.appendData((list.size() == 10), list);
        } else {
            setStatus(PageStatus.STATUS_NORMAL);
            adapter.setLoadMoreEnable((list.size() == 10));
            adapter.setData(list);
        }
    }

    @Override
    public void onFollowChanged(SocialAction action) {
        List<AccountUser> listDate = adapter.getData();
        for (int i = 0; i < listDate.size(); i++) {
            AccountUser user = listDate.get(i);
            if (action.modelId.equals(user.getId())) {
                // Action 4 means followed, giving 1; any other action code gives 0. Rows are
                // matched by comparing the action's modelId with the user id.
                user.setIsFollow(action.action == 4 ? 1 : 0);
                user.setPostStatus(PostState.SUCCESS);
                adapter.notifyItemChangedAt(i);
                break;
            }
        }
    }

    @Override
    public void onFollowFailed(String message, String userId) {
        ToastUtils.showMessage(message);
        List<AccountUser> listDate = adapter.getData();
        for (int i = 0; i < listDate.size(); i++) {
            AccountUser user = listDate.get(i);
            if (userId.equals(user.getId())) {
                // Only the posting state is reset; the follow flag is left as it was.
                user.setPostStatus(PostState.SUCCESS);
                adapter.notifyItemChangedAt(i);
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Request code 10 routes the result back to onActivityResult.
        UserPageFragment.startForResult(this, adapter.getItem(position), 10);
    }

    @Override
    public void onLoadError(String message) {
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        // A load-more failure ends the footer instead of replacing the list with the error page.
        if (adapter.isLoading()) {
            adapter.showLoadEnd();
        } else {
            ToastUtils.showWarning(message);
            setStatus(PageStatus.STATUS_ERROR);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so it names the page being fetched.
        request.page++;
        presenter.loadAdorables(request);
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
        // Guests are sent to login with request code -1, and nothing is posted.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(this, -1);
            return;
        }
        AccountUser user = adapter.getItem(position);
        // The row shows the posting state while the request runs; the current follow state is
        // passed so the presenter requests the opposite.
        user.setPostStatus(PostState.POSTING);
        adapter.notifyItemChangedAt(position);
        boolean isFollow = user.isFollowed();
        presenter.followUser(user.getId(), isFollow);
    }
}
