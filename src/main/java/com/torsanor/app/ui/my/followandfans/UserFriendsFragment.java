/*
 * Loads one user's follows or fans from the server twenty at a time and shows them in a
 * pull-to-refresh, endlessly scrolling list. startLoad picks the endpoint by fragmentType and asks
 * for page 1 or the page after the last one loaded. It hands the answer to onUsersLoaded, which
 * replaces or extends userList and sets hasMore before calling onDataLoaded. userList is shared
 * with UserFriendsAdapter, so updateLoadState only needs to notify the adapter. Reloads also come
 * from a pull-down, from result code 33 and from bus events with code 501.
 */
package com.torsanor.app.ui.my.followandfans;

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

import com.squareup.otto.Subscribe;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserFriendsFragment extends BaseListFragment<FollowAndFansApi.Users> {

    /**
     * The list the adapter shows: replaced on a non-More load and extended on a More load.
     */
    private final List<AccountUser> userList = new ArrayList<>();
    private AccountUser user;
    /**
     * 2 loads fans and shows the no-fans text; any other value loads follows.
     */
    int fragmentType = 1;

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The last page that loaded successfully. It starts at 1 and moves only when a response
     * reports success.
     */
    private int page = 1;

    @Override
    public void showEmpty(boolean delay) {
        super.showEmpty(delay);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_fans_nothing);
        // Both tabs use the same image; only the tip text depends on fragmentType.
        if (fragmentType == 2) {
            ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无粉丝");
        } else {
            ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无关注");
        }
    }

    @Override
    protected boolean hasData() {
        return userList.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // No next page is requested while the pull-down spinner is showing.
        return !UiHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    public void updateLoadState() {
        super.updateLoadState();
        // The spinner stops once no load is running. The whole adapter is redrawn because rows may
        // have been replaced.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 1 for code 33, whatever the result code.
        if(requestCode == 33) {
            startLoad(LoadType.Refresh);
        }
    }

    @Override
    protected String getPageName() {
        return "关注&粉丝";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            user = (AccountUser) args.getSerializable("user");
            fragmentType = args.getInt("fragmentType", 1);
        }

        // Falls back to the signed-in account when the arguments carry no user.
        if (user == null) {
            user = App.getAccountUser();
        }

        // The first load starts before any view exists, so rows may already be in userList when
        // onViewCreated attaches the adapter.
        startLoad(LoadType.New);
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        if (event.getCode() == 501) {
            // The refresh is queued on the fragment's handler instead of starting inside the bus
            // callback.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    startLoad(LoadType.Refresh);
                }
            });
        }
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
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.addOnScrollListener(new EndlessScrollListener(this));
        // The fragment is both the EndlessScrollListener callback and the adapter's load-more
        // callback, and the adapter receives userList itself.
        mList.setAdapter(new UserFriendsAdapter(getActivity(), this, userList, user, this));
    }

    /**
     * Only type and user go into the arguments that onCreate reads.
     */
    public static UserFriendsFragment newInstance(AccountUser user, int type, Bundle args) {
        UserFriendsFragment fragment = new UserFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", type);
        bundle.putSerializable("user", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_friends, container, false);
    }

    @Override
    public void startLoad(final LoadType loadType) {
        // While a load is running, any new request, refresh or More, is dropped, so at most one
        // request is in flight.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);

        // Example: after page 3 has loaded, More asks for page 4, and New or Refresh ask for page
        // 1.
        int page = loadType == LoadType.More ? this.page + 1 : 1;

        Subscription subscribe;
        if (fragmentType == 2) {
            // A final copy for the callback. this.page takes it only on success, so a failed page
            // 4 is requested again on the next More.
            final int requestPage = page;
            subscribe = ApiFactory.createFollowAndFansApi().getFans(user.getId(), page, 20)
                    .subscribeOn(Schedulers.io())
                    .retry(HttpUtils.retryOnTimeout())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(new Action1<FollowAndFansApi.Users>() {
                        @Override
                        public void call(FollowAndFansApi.Users users) {
                            if (users.isSuccess()) {
                                UserFriendsFragment.this.page = requestPage;
                            }
                            // The load type is attached to the response before onUsersLoaded reads
                            // it.
                            users.setLoadType(loadType);
                            onUsersLoaded(users);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failure that remains after the retries shows a network toast and
                            // goes to onLoadError.
                            ToastUtils.showNetworkError();
                            onLoadError(throwable);
                        }
                    });
        } else {
            // Same flow as the fans branch, against the follows endpoint.
            final int requestPage = page;
            subscribe = ApiFactory.createFollowAndFansApi().getFollows(user.getId(), page, 20)
                    .subscribeOn(Schedulers.io())
                    .retry(HttpUtils.retryOnTimeout())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(new Action1<FollowAndFansApi.Users>() {
                        @Override
                        public void call(FollowAndFansApi.Users users) {
                            if (users.isSuccess()) {
                                UserFriendsFragment.this.page = requestPage;
                            }
                            users.setLoadType(loadType);
                            onUsersLoaded(users);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.showNetworkError();
                            onLoadError(throwable);
                        }
                    });
        }
        // Every load subscription is registered with the fragment, just as the adapter's follow
        // requests are.
        addCallback(subscribe);
    }

    protected void onUsersLoaded(FollowAndFansApi.Users users) {
        if (users.isSuccess()) {
            List<AccountUser> userList = users.getData();
            if (userList != null) {
                // A non-More load replaces the rows, so a refresh does not duplicate them.
                if (!users.isMore()) {
                    this.userList.clear();
                }
                this.userList.addAll(userList);
                // A full page of 20 means more may follow. For example, 20 rows keep hasMore true
                // and 7 rows set it false. When data is null, both the list and hasMore stay as
                // they were.
                hasMore = userList.size() == 20;
            }
        } else {
            ToastUtils.showMessage(users.getMessage());
        }
        // Called for success and failure alike.
        onDataLoaded(users);
    }
}
