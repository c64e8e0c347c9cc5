/*
 * Searches users by keyword as the user types and shows each non-empty result group as a short
 * list with a link to the full list. Typing feeds a debounced text stream that calls search on the
 * handler's thread; search cancels the previous request, clears the page and starts a new one, and
 * showResult builds one group view per non-empty group. When opened to share into a chat, the
 * share payload goes to every list adapter and to the detail screen. A successful return from the
 * detail screen closes this screen too with RESULT_OK.
 */
package com.torsanor.app.ui.my.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.UserChatMessage;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 搜索车友: searches users, private messages, VIN and charge numbers by keyword. Each result group
 * shows its first users; "查看更多" opens SearchDetailFragment for that group's type.
 */
public class SearchFragment extends BaseFragment {

    /**
     * Users shown per group here; the detail screen pages through the rest.
     */
    private static final int GROUP_SIZE = 3;

    /**
     * The group lists never page, so their footer row stays off.
     */
    private static final EndlessScrollListener.LoadMoreCallback NO_MORE = new EndlessScrollListener.LoadMoreCallback() {
        @Override
        public boolean isAutoLoadEnabled() {
            return false;
        }

        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean isLoading() {
            return false;
        }

        // Does nothing; the other answers already report no paging.
        @Override
        public void loadMore() {
        }
    };

    private EditText mEditQuery;
    private View mProgressBar;
    private LinearLayout mResultLayout;
    private TextView mTips;

    /**
     * Set only when the arguments ask for share_chat; otherwise null and nothing extra is
     * forwarded.
     */
    private UserChatMessage.Media shareData;
    /**
     * The request in flight, kept so the next search can cancel it before starting.
     */
    private Subscription searchSubscription;

    @Override
    protected String getPageName() {
        return "搜索车友";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Any other purpose, or no arguments at all, leaves shareData null.
        if (args != null && "share_chat".equals(args.getString("selectUserPurpose"))) {
            shareData = (UserChatMessage.Media) args.getSerializable("chatShareData");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mEditQuery = (EditText) rootView.findViewById(R.id.edit_query);
        mProgressBar = rootView.findViewById(R.id.search_progressBar);
        mResultLayout = (LinearLayout) rootView.findViewById(R.id.result_layout);
        mTips = (TextView) rootView.findViewById(R.id.no_result);
        UiHelper.bindClearButton(mEditQuery, rootView.findViewById(R.id.delete));

        // Searches 300 ms after the last keystroke; blank input clears the results.
        addCallback(RxTextView.textChanges(mEditQuery)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(text -> search(text.toString().trim()), throwable -> ToastUtils.showNetworkError()));

        // Hides the keyboard when the results are touched.
        rootView.findViewById(R.id.result_scroll).setOnTouchListener((v, event) -> {
            // Returns false so the touch still reaches the scroll view and it scrolls as usual.
            KeyboardUtils.hideKeyboard(getActivity(), mEditQuery);
            return false;
        });
    }

    /**
     * Reached from the text stream, whose debounce emits on another scheduler, so observeOn brings
     * it to the handler's thread before views are touched; skip(1) there drops the text present at
     * subscription, so an empty box starts no first search.
     */
    private void search(final String keyword) {
        // Cancels the earlier request so a slow reply for an old keyword cannot add groups after
        // newer ones.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // Clearing happens before the empty check, so erasing the query empties the page and hides
        // the tip.
        mResultLayout.removeAllViews();
        mTips.setVisibility(View.GONE);
        if (TextUtils.isEmpty(keyword)) {
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        // Stays shown until one of the callbacks below hides it, or the next search resets it.
        mProgressBar.setVisibility(View.VISIBLE);
        // No type asks for every result group at once.
        searchSubscription = ApiFactory.createSearchApi()
                .searchUser(keyword, null, 1, GROUP_SIZE)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(result -> {
                    mProgressBar.setVisibility(View.GONE);
                    if (result.isSuccess()) {
                        showResult(keyword, result.getData());
                    } else {
                        // A failed result shows the server's message and leaves the page empty.
                        ToastUtils.showMessage(result.getMessage());
                    }
                }, throwable -> {
                    mProgressBar.setVisibility(View.GONE);
                    ToastUtils.showNetworkError();
                });
        addCallback(searchSubscription);
    }

    /**
     * Builds one group view per group that has users, in the server's order, and shows the
     * no-result tip when none was added; a null list counts as no groups.
     */
    private void showResult(final String keyword, List<SearchApi.SearchResult.SearchData> groups) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (groups != null) {
            for (final SearchApi.SearchResult.SearchData group : groups) {
                List<AccountUser> users = group.getUserList();
                // Empty groups get no view, so they do not count toward the no-result check.
                if (users == null || users.isEmpty()) {
                    continue;
                }
                // Inflated against mResultLayout for its layout params but not attached yet;
                // addView below attaches it once filled.
                View groupView = inflater.inflate(R.layout.item_search_group, mResultLayout, false);
                ((TextView) groupView.findViewById(R.id.title)).setText(group.getName());

                RecyclerView list = (RecyclerView) groupView.findViewById(R.id.list);
                list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                // Nested scrolling off, so this short list does not take scroll gestures for
                // itself.
                list.setNestedScrollingEnabled(false);
                // NO_MORE keeps the group list from paging; full paging lives in
                // SearchDetailFragment.
                SearchDetailAdapter adapter = new SearchDetailAdapter(this, getActivity(), shareData, users, group.getType(), NO_MORE);
                adapter.setKeyword(keyword);
                adapter.setUnreadCount(group.getTotal());
                list.setAdapter(adapter);

                View more = groupView.findViewById(R.id.more);
                // The link shows only when the server holds more than were sent: total 8 with 3
                // users shows it, total 3 hides it.
                if (group.getTotal() > users.size()) {
                    more.setVisibility(View.VISIBLE);
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle args = new Bundle();
                            // Passes the group's type and the keyword so the detail list matches
                            // this group.
                            args.putInt("searchType", group.getType());
                            args.putString("searchKeyword", keyword);
                            if (shareData != null) {
                                args.putSerializable("chatShareData", shareData);
                            }
                            // Request code 124 is what onActivityResult checks.
                            ActivityLauncher.startFragmentForResult(SearchFragment.this, SearchDetailFragment.class, args, 124);
                        }
                    });
                } else {
                    more.setVisibility(View.GONE);
                }
                mResultLayout.addView(groupView);
            }
        }
        // No child means every group was empty or the list was null.
        if (mResultLayout.getChildCount() == 0) {
            mTips.setText("抱歉,未找到相关记录");
            mTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chat started from the detail list (request 124) ends the search as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 124) {
            // Passes success back to the screen that opened the search before closing it.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
