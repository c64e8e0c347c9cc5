/*
 * Shows a topic's fans in pages of 10, split into MVP parts: the fragment asks TopicFansPresenter
 * to load pages or change follow state, and the presenter answers through the TopicFansView
 * callbacks. The page field holds the next page to request; pull-to-refresh resets it to 1, and
 * each successful load advances it. The adapter's isLoading flag separates a load-more result from
 * a first load or refresh, which decides whether data is appended or replaced. A follow tap marks
 * the row POSTING until onFollowSuccess or onFollowError restores it.
 */
package com.torsanor.app.ui.community.topic.fans;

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
import com.torsanor.app.ui.BaseMvpFragment;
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

public class TopicFansFragment extends BaseMvpFragment<TopicFansView, TopicFansPresenter>
        implements TopicFansView, BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemChildClickListener, BaseRecyclerAdapter.OnLoadMoreListener {

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Backing list given to the adapter when the view is built. It starts empty.
     */
    private List<AccountUser> fans = new ArrayList<>();

    private FansAdapter fansAdapter;

    /**
     * Next page to request, counting from 1. For example, the first load fetches page 1 and on
     * success page becomes 2, so the next onLoadMore asks for page 2.
     */
    private int page = 1;

    private String topicId;

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    @Override
    public void onLoadError(String msg) {
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        // During load-more, an error only ends the footer. The toast and full-page error status
        // are used for a first load or a refresh.
        if (fansAdapter.isLoading()) {
            fansAdapter.showLoadEnd();
        } else {
            ToastUtils.showWarning(msg);
            setStatus(PageStatus.STATUS_ERROR);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses page as already advanced by the last successful load.
        presenter.loadFans(topicId, page, 10);
    }

    @Override
    public void onFansLoaded(List<AccountUser> list) {
        RecyclerViewHelper.stopRefreshing(mRefreshLayout);
        // Advanced before the branch, so both refresh and load-more results move on to the next
        // page.
        page++;
        if (fansAdapter.isLoading()) {
            // A full page of 10 means more may follow. A shorter one, for example 7 items, turns
            // load-more off.
            fansAdapter.appendData(list.size() == 10, list);
        } else {
            setStatus(PageStatus.STATUS_NORMAL);
            fansAdapter.setLoadMoreEnable(list.size() == 10);
            // Replacing the data is how a refresh discards pages loaded earlier.
            fansAdapter.setData(list);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only results from the user page that onItemClick starts with request code 10 are
        // handled.
        if (data == null || requestCode != 10) {
            return;
        }

        AccountUser returnUser = (AccountUser) data.getSerializableExtra("user");
        if (returnUser == null) {
            return;
        }
        List<AccountUser> list = fansAdapter.getData();
        AccountUser user;
        for (int i = 0; i < list.size(); i++) {
            user = list.get(i);
            // Matching uses AccountUser.equals. Only the first match gets the returned follow
            // flag, and only that row is redrawn.
            if (returnUser.equals(user)) {
                user.setIsFollow(returnUser.getIsFollow());
                fansAdapter.notifyItemChangedAt(i);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Requires arguments holding topicModelId. The first page request starts here while the
        // page shows its initial loading status.
        topicId = getArguments().getString("topicModelId");
        presenter.loadFans(topicId, 1, 10);
    }

    @Override
    public void onDestroyView() {
        // The adapter is dropped together with the view. initView builds a new one if the view is
        // created again.
        fansAdapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public TopicFansPresenter createPresenter() {
        return new TopicFansPresenterImpl(getHandler());
    }

    @Override
    protected String getPageName() {
        return "话题达人";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void initView(View view) {
        UiHelper.setStatusBarLight(this, true);

        Toolbar toolbar = getToolbar();
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadFans(topicId, page, 10);
            }
        });

        fansAdapter = new FansAdapter(fans);
        // While fans holds fewer than 10 users, load-more starts disabled until onFansLoaded sees
        // a full page.
        fansAdapter.setLoadMoreEnable(fans.size() >= 10);
        fansAdapter.setOnItemClickListener(this);
        fansAdapter.setOnItemChildClickListener(this);
        fansAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewHelper.showLoadMoreFooter(fansAdapter, mRecyclerView);
        mRecyclerView.setAdapter(fansAdapter);

        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests the current page value, which is still 1 if the first load
                // failed.
                setStatus(PageStatus.STATUS_LOADING);
                presenter.loadFans(topicId, page, 10);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Request code 10 is the one onActivityResult checks before copying follow state back.
        UserPageFragment.startForResult(this, fansAdapter.getItem(position), 10);
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        // A tap while logged out opens login or registration and leaves the row unchanged.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }
        AccountUser user = fansAdapter.getItem(position);
        // The row shows its progress bar until onFollowSuccess or onFollowError sets the status
        // back to SUCCESS.
        user.setPostStatus(PostState.POSTING);
        fansAdapter.notifyItemChangedAt(position);
        // A getIsFollow value of 1 is treated as followed, so the request asks for the opposite
        // state.
        boolean follow = user.getIsFollow() == 1;
        presenter.setFollow(user.getId(), !follow);
    }

    @Override
    public void onFollowSuccess(String userId, boolean follow) {
        // indexOf finds the row only if AccountUser.equals matches a user that holds just this id.
        AccountUser compareUser = new AccountUser();
        compareUser.setId(userId);

        List<AccountUser> list = fansAdapter.getData();
        int index = list.indexOf(compareUser);
        if (index < 0) {
            return;
        }
        // 1 records followed and 0 records not followed, matching the check in onItemChildClick.
        list.get(index).setIsFollow(follow ? 1 : 0);
        list.get(index).setPostStatus(PostState.SUCCESS);
        fansAdapter.notifyItemChangedAt(index);
    }

    @Override
    public void onFollowError(String msg, String userId) {
        ToastUtils.showWarning(msg);
        List<AccountUser> list = fansAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            AccountUser item = list.get(i);
            // Here the row is found by comparing ids directly. The follow flag is left as it was,
            // so the button goes back to its previous state.
            if (userId.equals(item.getId())) {
                item.setPostStatus(PostState.SUCCESS);
                fansAdapter.notifyItemChangedAt(i);
                break;
            }
        }
    }
}
