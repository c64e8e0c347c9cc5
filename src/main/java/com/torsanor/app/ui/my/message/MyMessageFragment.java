/*
 * Shows a paged, pull-to-refresh list of chat sessions and lays locally saved message drafts over
 * them. startLoad asks the message API for pages of ten sessions on an io thread and keeps the
 * returned list time as the cursor for the next page. It then hands the result, on the fragment's
 * handler, to onGroupListLoaded, which replaces or extends the shared sessions list. performLoad
 * copies drafts onto those sessions from the PaperStore draft map, which is keyed by target user
 * id. Results from the chat screen can move a session to the top with its newest message or merge
 * in a returned draft. The adapter is given the same list object, so changes appear after
 * notifyDataSetChanged.
 */
package com.torsanor.app.ui.my.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.Message;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.ui.other.SelectUserFragment;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;

public class MyMessageFragment extends BaseListFragment<MessageApi.GroupList> {

    @Bind(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list handed to MyMessageAdapter in onViewCreated. It is changed in place and never
     * reassigned, so the adapter always reads the current contents.
     */
    private final List<UserChatSession> sessions = new ArrayList<>();

    /**
     * Calls the base first, then sets the empty-state icon and tip text. It needs the content
     * layout to contain views with the ids icon and tips.
     */
    @Override
    public void showEmpty(boolean isEmpty) {
        super.showEmpty(isEmpty);
        ((ImageView) getContentView().findViewById(R.id.icon)).setImageResource(R.drawable.ic_chat_message_nothing);
        ((TextView) getContentView().findViewById(R.id.tips)).setText("暂无私信");
    }

    /**
     * Paging cursor sent to getSessionList2. New and Refresh loads reset it to 0. After each
     * response that carries data it is replaced by the server's list time, so a later load
     * continues after the last page.
     */
    private long lastListTime;

    /**
     * Counts only sessions, so a session created locally from a draft also counts as data.
     */
    @Override
    protected boolean hasData() {
        return sessions.size() > 0;
    }

    /**
     * Loading more is refused while the swipe-refresh spinner is showing.
     */
    @Override
    public boolean canLoadMore() {
        return !UiHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner is stopped only once the base reports no load in flight. The list is redrawn
        // in either case.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Reads the whole draft map from PaperStore on each call. Each session whose target user id
     * has an entry gets that draft's text and time; a session with no entry is cleared to an empty
     * string and 0. A key mapped to null leaves that session's previous draft as it was. Example:
     * with map {u1: draft} and sessions for u1 and u2, u1 shows the draft and u2 shows none.
     */
    public void performLoad() {
        HashMap<String, Draft> draftMap = PaperStore.readOrDefault(CacheKeys.draftKey, new HashMap<String, Draft>());
        for (UserChatSession session : sessions) {
            String userName = session.getTargetUser().getId();
            if (draftMap.containsKey(userName)) {
                Draft entity = draftMap.get(userName);
                if (entity != null) {
                    session.setDraft(entity.getDraftContent());
                    session.setDraftCtime(entity.getCtime());
                }
            } else {
                session.setDraft("");
                session.setDraftCtime(0L);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so nothing is rescanned.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // Drafts are re-applied and the list redrawn even when no Intent came back. The
                // extras, when present, then update the last message and merge a draft.
                performLoad();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                if (data == null) {
                    return;
                }
                if (data.hasExtra("chatLastChat")) {
                    ChatFragment.LastChatUpdate message = (ChatFragment.LastChatUpdate) data.getSerializableExtra("chatLastChat");
                    if (message != null) updateLastChat(message);
                }
                if (data.hasExtra("chatDraft")) {
                    Draft draftEntity = (Draft) data.getSerializableExtra("chatDraft");
                    if (draftEntity != null) mergeDraft(draftEntity);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The first page is requested as soon as the fragment is created, before onViewCreated
        // sets the adapter.
        startLoad(LoadType.New);
    }

    @Override
    public void onDestroyView() {
        // Before the views go away, the adapter's unread count is written into the app-wide
        // Message object's letter field and posted on the bus with code 213. This is skipped when
        // no adapter was set.
        Message message = App.getMessage();
        MyMessageAdapter adapter = (MyMessageAdapter) mRecyclerView.getAdapter();
        if (adapter != null) {
            int count = adapter.getUnreadCount();
            message.setLetter(count);
            BusProvider.getBus().post(new BaseEntity(213, message));
        }

        super.onDestroyView();
    }

    @Override
    @Subscribe
    public void onNotify(TaggedEvent event) {
        // Codes 211 and 213 start a Refresh. It is posted to the fragment's handler instead of
        // running inside the bus callback, and startLoad drops it if a load is already running.
        switch (event.getCode()) {
            case 211:
            case 213:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        startLoad(LoadType.Refresh);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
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
        // Inflates the new-message header with the toolbar as parent so that its layout params are
        // Toolbar.LayoutParams, which the cast on the next line relies on. Gravity END places it
        // at the toolbar's end.
        View m = getLayoutInflater(savedInstanceState).inflate(R.layout.header_new_message, getToolbar(), false);
        Toolbar.LayoutParams toolbarLayoutParams = (Toolbar.LayoutParams) m.getLayoutParams();
        toolbarLayoutParams.gravity = Gravity.END;
        getToolbar().addView(m);

        m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user picker with purpose send_chat, fragment type 1 and the current
                // account user.
                Bundle bundle = new Bundle();
                bundle.putString("selectUserPurpose", "send_chat");
                bundle.putInt("fragmentType", 1);
                bundle.putSerializable("user", App.getAccountUser());
                ActivityLauncher.startFragment(MyMessageFragment.this, SelectUserFragment.class, bundle);
            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh uses LoadType.New, which also resets the paging cursor to 0.
                startLoad(LoadType.New);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // updateLoadState, mergeDraft and updateLastChat call getAdapter() directly, so they
        // depend on this adapter having been set.
        mRecyclerView.setAdapter(new MyMessageAdapter(getActivity(), this, sessions, this));
    }

    /**
     * Re-reads the stored draft map. It copies the stored draft onto the session whose target user
     * id equals the draft's other user id. If no session gets a stored non-null draft that way, it
     * inserts a new session at index 0 built from the draft's user id, nickname, icon, text and
     * time. It returns early when the draft or the map is null.
     */
    private void mergeDraft(Draft draft) {
        HashMap<String, Draft> map = PaperStore.readOrDefault(CacheKeys.draftKey, new HashMap<String, Draft>());
        if (draft == null || map == null) {
            return;
        }
        boolean flag = false;
        for (UserChatSession session : sessions) {
            String uid = session.getTargetUser().getId();
            if (!uid.equals(draft.getOtherUserId())) continue;
            if (map.containsKey(uid)) {
                Draft entity = map.get(uid);
                if (entity != null) {
                    session.setDraft(entity.getDraftContent());
                    session.setDraftCtime(entity.getCtime());
                    flag = true;
                    break;
                }
            }
        }
        // No session carries this draft yet: show it as a new session at the top
        if (!flag) {
            UserChatSession session = new UserChatSession();
            AccountUser user = new AccountUser();
            user.setImage(draft.getOtherUserIcon());
            user.setId(draft.getOtherUserId());
            user.setNickname(draft.getOtherUserName());
            session.setTargetUser(user);
            session.setDraft(draft.getDraftContent());
            session.setDraftCtime(draft.getCtime());
            sessions.add(0, session);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_message, container, false);
    }

    /**
     * Finds the session whose id equals the update's session id, zeroes its unread count, sets its
     * last message and moves it to index 0. Sessions with a null id never match, and when nothing
     * matches the list is not redrawn.
     */
    private void updateLastChat(ChatFragment.LastChatUpdate message) {
        UserChatSession s = null;
        for (UserChatSession session : sessions) {
            if (session.getSessionId() != null && session.getSessionId().equals(message.group.getSessionId())) {
                session.setUnreadMsgNum(0);
                session.setLastMessage(message.group.getLastMessage());
                s = session;
                break;
            }
        }
        if (s != null) {
            sessions.remove(s);
            sessions.add(0, s);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // A request made while another is in flight is dropped, not queued, so only one load at a
        // time changes lastListTime.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        // Any other load type keeps the cursor and so fetches the page after the last one.
        if (LoadType.New == loadType || LoadType.Refresh == loadType) {
            lastListTime = 0L;
        }
        addCallback(ApiFactory.createMessageApi()
                .getSessionList2(lastListTime, 10)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnNext(new Action1<MessageApi.GroupList>() {
                    @Override
                    public void call(MessageApi.GroupList result) {
                        // Runs on the io thread as the response arrives, before delivery moves to
                        // the handler thread. A response without data leaves the cursor unchanged.
                        if (result.getData() != null) {
                            lastListTime = result.getData().getListTime();
                        }
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MessageApi.GroupList>() {
                    @Override
                    public void call(MessageApi.GroupList result) {
                        // Tags the result with the load type that requested it before handing it
                        // on.
                        result.setLoadType(loadType);
                        onGroupListLoaded(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure it shows a toast, updates the load state (which stops the
                        // spinner once no load is running), logs the error, then lets the base
                        // handle it.
                        ToastUtils.showNetworkError();
                        updateLoadState();
                        LogUtils.logError(throwable);
                        onLoadError(throwable);
                    }
                }));
    }

    protected void onGroupListLoaded(MessageApi.GroupList data) {
        if (data.isSuccess()) {
            if (data.getData() != null) {
                List<UserChatSession> list = data.getData().getSessionList();
                if (list != null) {
                    // A full page of 10 means more may follow. Example: 7 sessions sets hasMore to
                    // false, while exactly 10 allows one more request, which may return empty.
                    hasMore = list.size() == 10;
                    // A More result appends. Any other result clears and refills the list, so
                    // sessions the server no longer returns disappear.
                    if (data.isMore()) {
                        sessions.addAll(list);
                    } else {
                        sessions.clear();
                        sessions.addAll(list);
                    }
                    // Drafts are re-applied after each list that arrives, because the newly
                    // received session objects have not had drafts copied onto them.
                    performLoad();
                }
            }
            mergeDraft(null);
        } else {
            ToastUtils.showMessage(data.getMessage());
        }
        // The base is told about every response, including unsuccessful ones.
        super.onDataLoaded(data);
    }

    /**
     * Removes the stored draft for the session's target user and writes the whole map back. Users
     * with an empty id are skipped. The session's own draft fields stay as they are until
     * performLoad runs again.
     */
    public void clearDraft(UserChatSession s) {
        String uid = s.getTargetUser().getId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HashMap<String, Draft> map = PaperStore.readOrDefault(CacheKeys.draftKey, new HashMap<String, Draft>());
        if (map.containsKey(uid)) {
            map.remove(uid);
        }
        PaperStore.write(CacheKeys.draftKey, map);
    }

    @Override
    protected String getPageName() {
        return "我的私信";
    }

}
