/*
 * Shows a pick list of users split into an official list and a second list. The list is fetched
 * once when the view is built and again on each tap of the error page. The fragment's "data"
 * argument decides both the request mode and the toolbar and subtitle texts. Each reply is
 * delivered on the fragment's handler, where showUsers sets the page status and fills the
 * adapters. Tapping a row in either list puts that AccountUser under the "data" extra, sets
 * RESULT_OK on the host activity and finishes it.
 */
package com.torsanor.app.ui.community.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.AtUsers;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class HelpFragment extends BaseMvpFragment {

    @Bind(R.id.officials)
    RecyclerView mListOfficial;

    @Bind(R.id.drivers)
    RecyclerView mListDriver;

    @Bind(R.id.tv_post_help_subtitle)
    TextView mTvSubtitle;

    @Bind(R.id.drivers_layout)
    View mDriverLayout;

    /**
     * Both adapters are created in initView over the lists below and cleared again in
     * onDestroyView, so they are only non-null while the view exists.
     */
    private FansAdapter officialAdapter;
    private FansAdapter driverAdapter;
    private List<AccountUser> officialUsers = new ArrayList<>();
    private List<AccountUser> driverUsers = new ArrayList<>();
    /**
     * Null when the argument is absent, and null and empty are treated differently: the request
     * mode uses TextUtils.isEmpty, while the title and subtitle test only for null. Example: ""
     * sends mode 0 yet picks the same title as a non-empty value.
     */
    private String queryText;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private void showErrorStatus() {
        setStatus(PageStatus.STATUS_ERROR);
    }

    private void loadUsers() {
        // The first request argument is 1 when queryText has text and 0 otherwise. The call runs
        // on the IO scheduler and its result is observed on the fragment's handler, so the views
        // can be touched there. The subscription is handed to addCallback.
        addCallback(ApiFactory.createCommunityApi()
                .getAtUserList(!TextUtils.isEmpty(queryText) ? 1 : 0, queryText)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<CommunityApi.Users>() {
                    @Override
                    public void call(CommunityApi.Users users) {
                        // A reply that is not successful shows its own message and switches to the
                        // error page, whose click listener retries.
                        if (users.isSuccess()) {
                            showUsers(users.data);
                        } else {
                            ToastUtils.showMessage(users.getMessage());
                            showErrorStatus();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport failures show a fixed message instead of one from the server.
                        ToastUtils.showMessage("网络异常");
                        showErrorStatus();
                    }
                }));
    }

    @Override
    protected PageStatus getInitialStatus() {
        // The page stays in the loading state until the first reply or failure changes it.
        return PageStatus.STATUS_LOADING;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // getString with a null default leaves queryText null when the key is missing.
        queryText = getArguments().getString("data", null);
    }

    @Override
    public void onDestroyView() {
        // Drops both adapters and detaches them from their lists before the superclass teardown
        // runs.
        officialAdapter = null;
        mListOfficial.setAdapter(null);
        driverAdapter = null;
        mListDriver.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        UiHelper.setStatusBarLight(this, true);
        Toolbar toolbar = getToolbar();
        TextView titleView = UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The two click listeners differ only in which adapter supplies the tapped user.
        officialAdapter = new FansAdapter(officialUsers);
        officialAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AccountUser accountUser = officialAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("data", accountUser);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        mListOfficial.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListOfficial.setAdapter(officialAdapter);
        driverAdapter = new FansAdapter(driverUsers);
        driverAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AccountUser accountUser = driverAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("data", accountUser);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        mListDriver.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListDriver.setAdapter(driverAdapter);
        // Retry sets the loading state first, so the error page is replaced while the new request
        // runs.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                loadUsers();
            }
        });
        mTvSubtitle.setText(queryText == null ? "我关注过人" : "在这里充过电的车友");
        titleView.setText(queryText == null ? "@好友" : "求助");
        loadUsers();
    }

    private void showUsers(AtUsers atUsers) {
        // A list counts as empty when it is null or has size zero. Example: a null
        // officialUserList and a userList of three users give STATUS_NORMAL, hide the official
        // list and show the driver layout.
        boolean emptyOfficial = atUsers.officialUserList == null || atUsers.officialUserList.size() == 0;
        boolean emptyDriver = atUsers.userList == null || atUsers.userList.size() == 0;
        if (emptyOfficial && emptyDriver) {
            setStatus(PageStatus.STATUS_EMPTY);
        } else {
            setStatus(PageStatus.STATUS_NORMAL);
        }
        // The official adapter is only updated when its list has entries, so while hidden it keeps
        // whatever rows it held before.
        if (emptyOfficial) {
            mListOfficial.setVisibility(View.GONE);
        } else {
            mListOfficial.setVisibility(View.VISIBLE);
            officialAdapter.setData(atUsers.officialUserList);
        }
        if (emptyDriver) {
            mDriverLayout.setVisibility(View.GONE);
        } else {
            mDriverLayout.setVisibility(View.VISIBLE);
        }
        // Unlike the official list, the second adapter gets the list in every case, including a
        // null or empty one.
        driverAdapter.setData(atUsers.userList);
    }

    @Override
    protected String getPageName() {
        return "求助";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_help;
    }
}
