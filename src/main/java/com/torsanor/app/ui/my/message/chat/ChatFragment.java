/*
 * A one-to-one chat screen. It keeps the conversation in one message list, oldest first, which it
 * shares with ChatAdapter, fills that list from a cache and the message API, and adds outgoing
 * text, image and media messages at once, before the server confirms them. onCreate reads the
 * session, draft and shared content from the arguments, onViewCreated builds the list, the input
 * panels and the text watcher, and onActivityCreated starts the first load through sendMessage.
 * Requests run on the io scheduler and deliver on the fragment's handler, and each subscription is
 * registered through addCallback. On exit the typed text becomes a stored draft, and on destroy
 * any failed sends are cached for the session.
 */
package com.torsanor.app.ui.my.message.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatMessage.Media;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.common.CommonApi;
import com.torsanor.app.ui.my.collect.MyCollectFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.my.message.Draft;
import com.torsanor.app.ui.my.message.MessageApi.Chats;
import com.torsanor.app.ui.my.message.chat.dialog.ImageMessageSelectDialog;
import com.torsanor.app.ui.my.message.chat.progress.ProgressCallback;
import com.torsanor.app.ui.my.message.chat.progress.ProgressRequestBody;
import com.torsanor.app.utils.CityUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.Cache;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityBound;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.pan.EmojiPanLayout;
import com.obvezo.appbase.pan.PanelStateListener;
import com.obvezo.appbase.pan.PanelSwitcher;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.rockerhieu.emojicon.EmojiconHandler;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import rx.schedulers.Schedulers;

public class ChatFragment extends BaseFragment implements PanelStateListener, ActivityBound {

    private static final String TAG = ChatFragment.class.getSimpleName();
    /**
     * Page size sent with each history request in loadOlderMessages and loadLatestMessages.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Created in onViewCreated and set to null in onDestroyView; it renders the messages list
     * itself, so every change to that list below is followed by a notifyDataSetChanged.
     */
    private ChatAdapter adapter;
    /**
     * Not null after onCreate: without a session argument an empty UserChatSession is used, and
     * its session id may be filled in later from the first loaded message.
     */
    private UserChatSession session;
    /**
     * Orders by ctime ascending and returns -1, 0 or 1 instead of subtracting, so the int result
     * cannot overflow. Collections.sort is stable, so messages with equal ctime keep their current
     * order.
     */
    private final Comparator<UserChatMessage> messageTimeComparator = new Comparator<UserChatMessage>() {
        @Override
        public int compare(UserChatMessage lhs, UserChatMessage rhs) {
            return lhs.getCtime() > rhs.getCtime() ? 1 : lhs.getCtime() < rhs.getCtime() ? -1 : 0;
        }
    };
    /**
     * The single list of loaded and outgoing messages, oldest first. ChatAdapter receives this
     * same list object. Every change below happens in UI code or in a callback delivered through
     * HandlerScheduler on getHandler().
     */
    private final List<UserChatMessage> messages = new ArrayList<>();
    /**
     * The draft passed in the arguments, or the stored draft for the target user loaded in
     * onViewCreated when none was passed. A non-empty shareText overwrites it in the edit box.
     */
    private String draftText;
    /**
     * Content of a shared Media whose message type is -1. It is placed in the input box instead of
     * being sent, and exitChat saves no draft while the input still equals it.
     */
    private String shareText;
    /**
     * Rewrites each inserted chunk as a SpannableString with emoji spans sized to the edit box's
     * text size. An empty String source is accepted unchanged by returning null.
     */
    private InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if ("".equals(source)) {
                return null;
            }
            SpannableString spannableString = new SpannableString(source);
            EmojiconHandler.addEmojis(getContext(), spannableString,
                    (int) mEdit.getTextSize(), 1, (int) mEdit.getTextSize());
            return spannableString;
        }
    };
    @Bind(R.id.input_edit)
    EditText mEdit;
    /**
     * The three loading flags are independent, and updateRefreshing shows the spinner while any of
     * them is set. Each flag follows the isIntermediate value of every result and is cleared when
     * its request fails.
     */
    private boolean loadingLatest = false;
    private boolean loadingNewer = false;
    private boolean loadingOlder = false;
    /**
     * Makes sure the nickname title is added to the toolbar only once, although showTargetUser
     * runs from onActivityCreated and again after every successful latest load.
     */
    private boolean targetUserShown = false;
    /**
     * Set after a successful latest load. Until then a pull to refresh repeats loadLatestMessages
     * instead of paging through older history.
     */
    private boolean initialLoaded = false;
    /**
     * Set after a successful latest load. onDestroy then deletes the session's cache entry before
     * writing back any failed sends.
     */
    private boolean sessionSynced = false;
    @Bind(R.id.emoji_pan_layout)
    EmojiPanLayout mEmojiPanLayout;
    @Bind(R.id.input_bar)
    LinearLayout mInputBar;
    @Bind(R.id.input_switch)
    ImageView mInputSwitch;
    @Bind(R.id.input)
    View mInputContainer;
    @Bind(R.id.rich_content)
    View mRichContent;
    @Bind(R.id.rich_select)
    View mRichSelect;
    @Bind(R.id.input_send)
    View mInputSend;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Switches between the keyboard, the emoji panel and the picture panel. It is created in
     * onViewCreated, so click, touch and back handling all depend on the view existing.
     */
    private PanelSwitcher inputPanController;
    /**
     * Set after each successful send to wrap the session with its new last message; exitChat
     * returns it to the caller under chatLastChat.
     */
    private LastChatUpdate lastChatUpdate;
    /**
     * Used only by loadNewerMessages, which unsubscribes the previous request before starting
     * another, so only the newest newer-message request delivers its results.
     */
    private Subscription loadSubscription;
    /**
     * Created in onViewCreated and set to null in onDestroyView; onActivityResult forwards request
     * codes 1 and 4 to it.
     */
    ImageMessageSelectDialog imageSelectDialog;
    /**
     * The id of the oldest message held, used as the cursor for history paging; it is null when
     * the list is empty.
     */
    private String getFirstMessageId() {
        return messages.size() == 0 ? null : messages.get(0).getMessageId();
    }

    /**
     * Fetches up to PAGE_SIZE messages before the oldest held one and puts the ones not already
     * present at the front. Timeouts are retried through HttpUtils.retryOnTimeout, and
     * SpotLoadTransformer attaches spot data before the result is delivered.
     */
    private void loadOlderMessages() {
        loadingOlder = true;
        updateRefreshing();
        Observable<Chats> remoteObs =
                ApiFactory.createMessageApi()
                        .getHistoryMessage(session.getSessionId(), session.getUsersId(), getFirstMessageId(), PAGE_SIZE)

                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .map(createSpotTransformer())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .observeOn(HandlerScheduler.create(getHandler()), true);

        addCallback(remoteObs.subscribe(new Action1<Chats>() {
                    @Override
                    public void call(Chats data) {
                        // The flag follows data.isIntermediate(), so the spinner stays on for a
                        // result marked intermediate and goes off for any other result.
                        loadingOlder = data.isIntermediate();
                        updateRefreshing();
                        if (data.isSuccess()) {
                            List<UserChatMessage> list = filterNewMessages(messages, data.getData());
                            if (list.size() > 0) {
                                // The new entries are inserted at index 0 because they come before
                                // every message held, which keeps the list oldest first without
                                // sorting.
                                messages.addAll(0, list);
                                mList.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        loadingOlder = false;
                        updateRefreshing();
                        ToastUtils.showNetworkError();
                    }
                })
        );
    }

    /**
     * Walks from the newest message backwards and returns the first id of a message that is
     * neither sending nor failed, because those still carry the local UUID as their messageId.
     * Example: for [A, B sending, C failed] it returns A's id. An empty list, or one holding only
     * pending messages, gives null.
     */
    private String getLatestMessageId() {

        if (messages.size() == 0)
            return null;

        int size = messages.size();

        for (int i = 0; i < size; i++) {
            UserChatMessage msg = messages.get(messages.size() - 1 - i);

            if (msg.isSendError() || msg.isSending())
                continue;

            if (msg.getMessageId() != null) {
                return msg.getMessageId();
            }
        }

        return null;
    }

    /**
     * Fetches the messages after the newest confirmed one and appends those not held yet,
     * scrolling to the bottom when anything was added. onNotify triggers it for event codes 211
     * and 213. On error it only logs and clears its flag, and shows no toast.
     */
    private void loadNewerMessages() {
        loadingNewer = true;

        updateRefreshing();
        if (loadSubscription != null) loadSubscription.unsubscribe();

        loadSubscription = ApiFactory.createMessageApi().getNewMessage(session.getSessionId(), session.getUsersId(), getLatestMessageId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .map(createSpotTransformer())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<Chats>() {
                    @Override
                    public void call(Chats data) {

                        loadingNewer = data.isIntermediate();
                        if (data.isSuccess()) {
                            if (data.isSuccess()) {
                                List<UserChatMessage> list = filterNewMessages(messages, data.getData());
                                // Appended without sorting because the server returns only
                                // messages after the cursor; filterNewMessages has already dropped
                                // any that the list holds.
                                messages.addAll(list);
                                if (list.size() > 0) {
                                    mList.getAdapter().notifyDataSetChanged();
                                    // Scrolls to the last row so the newest message is visible.
                                    mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);
                                }
                            }
                        }

                        updateRefreshing();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);

                        loadingNewer = false;
                        updateRefreshing();
                    }
                });
    }

    /**
     * Concatenates three sources in order: the cached Chats for the session id, one history page
     * before the first held message, and the messages after the newest confirmed one. Both cursors
     * are computed here, when the observables are built, not when each source is subscribed. Each
     * emission is deduplicated, appended, and then the whole list is sorted again by ctime,
     * because cached failed sends and history pages can arrive in any order.
     */
    private void loadLatestMessages() {

        loadingLatest = true;
        updateRefreshing();

        Observable localObs =
                HttpUtils.loadFromCache(session.getSessionId());

        Observable emptyObs =
                ApiFactory.createMessageApi()
                        .getHistoryMessage(session.getSessionId(), session.getUsersId(), getFirstMessageId(), PAGE_SIZE);

        Observable newerObs =
                ApiFactory.createMessageApi()
                        .getNewMessage(session.getSessionId(), session.getUsersId(), getLatestMessageId());

        // retry sits after concat, so a timeout restarts the whole sequence, including the cache
        // read; filterNewMessages keeps the repeated emissions from adding duplicate rows.
        Observable<Chats> remoteObs = Observable.concat(localObs, emptyObs, newerObs)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .map(createSpotTransformer())
                .observeOn(HandlerScheduler.create(getHandler()), true)
                .doOnNext(new Action1<Chats>() {
                    @Override
                    public void call(Chats chats) {

                        // Builds the adapter's city map once, on the handler, before the first
                        // result is rendered.
                        if (adapter.getCityInfoMap() == null)
                            adapter.setCityInfoMap(CityUtils.buildCityMap());

                    }
                });


        addCallback(remoteObs.subscribe(new Action1<Chats>() {
                    @Override
                    public void call(Chats data) {

                        // A null emission is skipped and all flags keep their current values.
                        if (data == null) return;

                        loadingLatest = data.isIntermediate();
                        updateRefreshing();

                        if (data.isSuccess()) {

                            if (session == null) session = new UserChatSession();

                            List<UserChatMessage> list = filterNewMessages(messages, data.getData());
                            if (list.size() > 0) {
                                messages.addAll(list);
                                Collections.sort(messages, messageTimeComparator);
                                mList.getAdapter().notifyDataSetChanged();
                                mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);

                                // A session opened without an id takes it from the first new
                                // message, so messages built after this carry that id.
                                if (TextUtils.isEmpty(session.getSessionId()))
                                    session.setSessionId(list.get(0).getSessionId());
                            }

                            showTargetUser();
                            sessionSynced = true;
                            initialLoaded = true;
                        } else {
                            sessionSynced = false;
                            initialLoaded = false;
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sessionSynced = false;
                        initialLoaded = false;

                        loadingLatest = false;
                        updateRefreshing();

                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                })
        );
    }

    /**
     * Each request gets a new SpotLoadTransformer; it attaches spots to messages as a side effect
     * and passes the Chats on unchanged.
     */
    private Func1<Chats, Chats> createSpotTransformer() {
        return new SpotLoadTransformer(this);
    }

    /**
     * The only place that maps the three loading flags onto the spinner, so it runs after every
     * change to any of them.
     */
    private void updateRefreshing() {
        if (loadingNewer || loadingOlder || loadingLatest) {
            mRefreshLayout.setRefreshing(true);
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Decides what the caller gets back on leaving. With no session it just finishes. Input equal
     * to the shared text is discarded without a result. Without a target user it also just
     * finishes. Any other non-empty input is saved as a draft keyed by the target user's id and
     * returned with lastChatUpdate, if set. Empty input removes that user's draft.
     */
    private void exitChat() {

        if (session == null) {
            getActivity().finish();
            return;
        }

        // The text is trimmed first, so input made only of whitespace counts as empty and removes
        // the draft.
        String inputText = mEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(shareText) && shareText.equals(inputText)) {
            getActivity().finish();
            return;
        }


        AccountUser user = session.getTargetUser();

        if (user == null) {
            getActivity().finish();
            return;
        }

        String userId = user.getId();

        if (!TextUtils.isEmpty(inputText)) {
            Draft draft = new Draft();
            draft.setOtherUserId(userId);
            draft.setOtherUserIcon(user.getImage());
            draft.setOtherUserName(user.getNickname());
            draft.setDraftContent(inputText);
            draft.setCtime(System.currentTimeMillis());
            saveDraft(draft);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            if (lastChatUpdate != null) {
                bundle.putSerializable("chatLastChat", lastChatUpdate);
            }
            bundle.putSerializable("chatDraft", draft);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            removeDraft(userId);
            if (lastChatUpdate != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("chatLastChat", lastChatUpdate);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * Does nothing until the session has a target user; the loads call it again after each
     * success.
     */
    private void showTargetUser() {
        if (!targetUserShown && session.getTargetUser() != null) {
            UiHelper.addTitleView(getActivity(), getToolbar(), session.getTargetUser().getNickname());
            targetUserShown = true;
        }
    }

    /**
     * A back press that finds a panel or the keyboard open only closes it. Otherwise exitChat
     * runs, which finishes the activity, and the superclass result is returned.
     */
    @Override
    public boolean onBackPressed() {
        if (inputPanController.isPicturePanelShown() || inputPanController.isFacePanelShown()
                || inputPanController.isKeyboardShown()) {
            inputPanController.hidePanels();
            return true;
        } else {
            exitChat();
            return super.onBackPressed();
        }
    }

    /**
     * Adds the back button and the user header to the toolbar, clears the session's notification
     * and starts loading. The shared Media is passed with isNeedRequestList true: no media, or
     * shared text of type -1, loads the list at once, and any other media is sent first and the
     * list is loaded when its result arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputPanController != null) inputPanController.hidePanels();
                exitChat();
            }
        });


        // Add header
        View headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_user_info, getToolbar(), false);
        ((Toolbar.LayoutParams) headerView.getLayoutParams()).gravity = Gravity.END;
        getToolbar().addView(headerView);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session != null && session.getTargetUser() != null) {
                    UserPageFragment.start(getActivity(), session.getTargetUser());
                }
            }
        });
        showTargetUser();

        if (session != null) {
            NotificationManager manager = (NotificationManager) getActivity().getSystemService
                    (Context.NOTIFICATION_SERVICE);
            // Cancels the notification that uses this session id as its tag, now that the
            // conversation is open.
            manager.cancel(session.getSessionId(), 10000);
        }
        sendMessage(null, (Media) getArguments().getSerializable("chatShareData"), true);
        updateRefreshing();
    }

    /**
     * Non-OK results go to the superclass. Code 234 is the collection picker started from onClick,
     * and its chosen Media is sent at once. Codes 1 and 4 are passed on to the image dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            case 234:
                if (data != null) {
                    Media media = (Media) data.getSerializableExtra("chatData");
                    if (media != null)
                        sendMessage(null, media, false);
                }
                break;
            case 1:
                imageSelectDialog.onSelectedResult(data);
                break;
            case 4:
                imageSelectDialog.restoreSelection(data);
                break;
        }
    }

    /**
     * One handler for every bound click, chosen by view id.
     */
    @OnClick({
            R.id.input_send,
            R.id.select_collect,
            R.id.select_image,
            R.id.input_switch,
            R.id.rich_content})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.input_send:
                sendText(mEdit.getText().toString(), null);
                // The box is cleared only when a token exists; otherwise sendText has opened the
                // login flow, and the text stays in place.
                if (!TextUtils.isEmpty(App.getToken())) mEdit.setText("");
                break;
            case R.id.select_collect:
                Bundle args = new Bundle();
                args.putInt("selectMode", 1);
                ActivityLauncher.startFragmentForResult(this, MyCollectFragment.class, args, 234);
                break;
            case R.id.select_image:
                requestCameraAndStorage(null, -1);
                break;
            case R.id.input_switch:
                // Toggles between the emoji panel and the keyboard; onPanelStateChanged then
                // updates the switch icon's level.
                if (!inputPanController.isFacePanelShown()) {
                    inputPanController.showFacePanel();
                } else {
                    inputPanController.showKeyboard();
                }
                break;
            case R.id.rich_content:
                inputPanController.showPicturePanel();

                break;

        }
    }

    /**
     * Reads the arguments before any view exists. Shared text of type -1 takes priority over a
     * passed draft. The session's last message is added to the list so it shows before loading
     * finishes, and a spot lookup starts for that message.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());

        Media sharedMedia = (Media) getArguments().getSerializable("chatShareData");

        // Media type -1 marks shared text, which sendMessage loads around instead of publishing.
        if (sharedMedia != null && sharedMedia.getMessageType() == -1) {
            shareText = sharedMedia.getContent();
        } else {
            draftText = getArguments().getString("chatDraft");
        }

        session = (UserChatSession) getArguments().getSerializable("chatData");

        // The last message is added before the null check below, so an empty replacement session
        // starts with an empty list.
        if (session != null && session.getLastMessage() != null) {
            messages.add(session.getLastMessage());
        }

        if (session == null) session = new UserChatSession();

        if (messages.size() > 0) {
            loadSpotForMessage(messages.get(0));
        }
    }

    /**
     * Takes the session id from the first message that has one rather than from the session field.
     * If the latest load succeeded, the session's cache entry is deleted, and then any failed
     * sends are written back under that id, so loadLatestMessages shows them again next time.
     * Example: three messages of which one failed leave a cached Chats holding just that one.
     */
    @Override
    public void onDestroy() {

        String sessionId = null;
        for (UserChatMessage msg : messages) {
            if (!TextUtils.isEmpty(msg.getSessionId())) {
                sessionId = msg.getSessionId();
                break;
            }
        }

        if (!TextUtils.isEmpty(sessionId)) {
            if (sessionSynced) {
                Cache.delete(sessionId);
            }

            // Only messages marked sendError are kept; messages still sending are not saved.
            List<UserChatMessage> errorMessage = new ArrayList<>();
            for (UserChatMessage msg : messages) {
                if (msg.isSendError()) {
                    errorMessage.add(msg);
                }
            }

            if (errorMessage.size() > 0) {
                Chats localMessage = new Chats();
                localMessage.setData(errorMessage);
                Cache.write(sessionId, localMessage);
            }
        }

        super.onDestroy();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_chat, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        imageSelectDialog = null;
    }

    /**
     * Event codes 211 and 213 start loadNewerMessages, posted through getHandler() so that it runs
     * on the fragment's handler.
     */
    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
        switch (event.getCode()) {
            case 211:
            case 213:
                getHandler().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loadNewerMessages();
                    }
                });
                break;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The order matters: the adapter, then the panel switcher, then the text watcher and filter,
     * and only then is text put into the box, so the watcher sets the send buttons for a restored
     * draft and the emoji filter converts it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // ADJUST_RESIZE shrinks the window for the keyboard so the input bar stays above it;
        // STATE_HIDDEN keeps the keyboard closed until the delayed showKeyboard at the end of this
        // method.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getRootView().setFitsSystemWindows(true);
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);

        UiHelper.setStatusBarLight(this, true);


        adapter = new ChatAdapter(getActivity(), this, messages);

        mList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(adapter);

        // Any touch on the list closes panels and the keyboard; returning false lets the list
        // still scroll.
        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputPanController.hidePanels();
                return false;
            }
        });

        imageSelectDialog = ImageMessageSelectDialog.create(getActivity(), this,
                new ImageMessageSelectDialog.ResourceCallback() {
                    @Override
                    public void onResourcesSelected(ArrayList<Resource> resources) {
                        inputPanController.hidePanels();
                        // Each selected resource becomes its own image message and its own upload.
                        for (Resource res : resources) {

                            sendImage(res, null);

                        }
                    }
                });


        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first successful load, pulling down retries the full load; after it,
                // pulling down pages older history.
                if (!initialLoaded) {
                    loadLatestMessages();
                } else {
                    loadOlderMessages();
                }
            }
        });

        // The switcher takes the emoji layout and the rich select view as its two panels and
        // watches mInputContainer to detect the keyboard.
        inputPanController = new PanelSwitcher(getActivity(), mEmojiPanLayout, mRichSelect);
        inputPanController.setEditText(mEdit);
        inputPanController.setPanelLayout(mInputBar);
        inputPanController.setKeyboardObserver(mInputContainer);
        inputPanController.setPanelStateListener(this);

        mEmojiPanLayout.setEdit(mEdit);
        mEdit.addTextChangedListener(new TextWatcher() {
            // Character limit: above it the send button is hidden and the error shows how many
            // characters over. Example: 305 characters with a limit of 300 reports 5.
            public int maxLength = 300;

            private void updateSendButtons() {
                int len = mEdit.length();
                // Empty input shows the rich-content button instead of the send button.
                if (len == 0) {
                    mInputSend.setVisibility(View.GONE);
                    mRichContent.setVisibility(View.VISIBLE);
                } else {
                    if (maxLength > 0) {
                        if (len > maxLength) {
                            mEdit.setError(String.format("超出%s个字", mEdit.getText().length() - maxLength));
                            mInputSend.setVisibility(View.GONE);
                            mRichContent.setVisibility(View.VISIBLE);
                        } else {
                            mEdit.setError(null);
                            mInputSend.setVisibility(View.VISIBLE);
                            mRichContent.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtons();
            }
        });

        // setFilters replaces the edit box's filter array, so the emoji filter is the only one.
        mEdit.setFilters(new InputFilter[]{emojiFilter});

        if (!TextUtils.isEmpty(draftText)) {
            mEdit.setText(draftText);
        } else {
            // Without a passed draft, the stored draft for the target user is used; loadDraft
            // returns an empty string when there is none.
            draftText = loadDraft(session);
            mEdit.setText(draftText);
        }

        // Shared text is set last, so it wins over any draft.
        if (!TextUtils.isEmpty(shareText)) {
            mEdit.setText(shareText);
        }

        mEdit.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mEdit.getContext(), mEdit);
            }
        }, 200);
    }

    /**
     * 保存草稿
     */
    private void saveDraft(Draft draft) {
        // Drafts for all conversations live in one map under CacheKeys.draftKey, keyed by the
        // other user's id; reading, changing and writing it back replaces any earlier draft for
        // that user.
        HashMap<String, Draft> map = Cache.readOrDefault(CacheKeys.draftKey, new HashMap<String, Draft>());
        map.put(draft.getOtherUserId(), draft);
        Cache.write(CacheKeys.draftKey, map);
    }

    /**
     * 根据对方用户id删除草稿
     */
    public void removeDraft(String userId) {
        // The map is written back whether or not the id was present.
        HashMap<String, Draft> map = Cache.readOrDefault(CacheKeys.draftKey, new HashMap<String, Draft>());
        if (map.containsKey(userId)) {
            map.remove(userId);
        }
        Cache.write(CacheKeys.draftKey, map);
    }

    /**
     * 获取草稿
     */
    private String loadDraft(UserChatSession session) {
        // Returns "" when there is no target user, the user id is empty or no draft is stored.
        if (session.getTargetUser() == null) return "";
        String otherUserId = session.getTargetUser().getId();
        if (TextUtils.isEmpty(otherUserId)) return "";
        HashMap<String, Draft> map = Cache.readOrDefault(CacheKeys.draftKey, new HashMap<String, Draft>());
        if (map.containsKey(otherUserId)) {
            Draft draft = map.get(otherUserId);
            return draft != null ? draft.getDraftContent() : "";
        }
        return "";
    }

    /**
     * Maps the message type, and for type 4 the media's social model type, to a share type, then
     * reports it with the media's model id. Other types report 0 with a null model id. Example:
     * type 4 with social model type 12 reports share type 3. The response is ignored and errors
     * are only logged.
     */
    private void reportMessageType(UserChatMessage message) {

        String modelId = null;
        int shareType = 0;
        switch (message.getMessageType()) {
            case 3:
                shareType = 1;
                break;
            case 4:
                modelId = message.getMediaObj().getModelId();

                switch (message.getMediaObj().getSocialModelType()) {
                    case 2:
                        shareType = 2;
                        break;
                    case 4:
                        shareType = 7;
                        break;
                    case 20:
                        shareType = 4;
                        break;
                    case 22:
                    case 23:
                        shareType = 5;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        shareType = 3;
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                shareType = 6;
                break;
            case 6:
                shareType = 4;
                break;
            default:
                break;
        }

        // Called only after a successful publish, from sendMessage.
        Observable<BaseModel> obs = ApiFactory.createCommunityApi().shareCallBack(4, shareType, null, modelId);
        addCallback(obs.subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel data) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.logError(throwable);
            }
        }));
    }

    /**
     * Finds a spot id for type 3 messages and for type 4 messages whose social model type is 11,
     * 12 or 13. It takes the first non-null spot from the local repository, falling back to the
     * network, whose result is also stored in the database. The spot is attached to the message,
     * and the list is refreshed only while the view exists.
     */
    private void loadSpotForMessage(UserChatMessage message) {
        if (message == null) return;
        if (message.getMediaObj() == null) return;


        String spotId = null;
        int type = message.getMessageType();
        Media mediaObj = message.getMediaObj();

        if (type == 3) {
            spotId = mediaObj.getSpotId();
        }

        if (type == 4) {
            if (mediaObj.getSocialModelType() == 11 || mediaObj.getSocialModelType() == 12
                    || mediaObj.getSocialModelType() == 13) {
                spotId = mediaObj.getSpotId();
            }
        }

        // Messages of any other type, or with no spot id, start no lookup.
        if (spotId != null) {
            Observable localObs = SpotRepository.getSpotById2(spotId);
            Observable<Spot> remoteObs = ApiFactory.createChargingApi()
                    .getSiteSimpleInfoById(spotId)
                    .map(result -> {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao()
                                        .insertOrReplaceInTx(result.getData());
                            }
                            return result.getData();
                        }
                        return null;
                    });

            // concat subscribes to the network only if the local source completes without a
            // non-null spot; first() then takes one spot and ends the stream.
            addCallback(Observable.concat(localObs, remoteObs)
                    .subscribeOn(Schedulers.io())
                    .retry(HttpUtils.retryOnTimeout())
                    .observeOn(HandlerScheduler.create(getHandler()), true)
                    .filter(HttpUtils.nonNullFilter())
                    .first()
                    .subscribe(new Action1<Spot>() {
                        @Override
                        public void call(Spot spot) {
                            if (spot != null) {
                                message.spot = spot;
                                if (isViewCreated())
                                    adapter.notifyDataSetChanged();
                            } else {
                                LogUtils.error("查询充电站出错");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.logError(throwable);
                            LogUtils.error("查询充电站出错");
                        }
                    }));
        }
    }

    /**
     * Resize the image so that its total pixels are no more than the max count whilst keeping the aspect ratio.
     *
     * @param path     path of image
     * @param maxCount max resolution count of image to scale.
     * @return ImageCompressOptions
     */
    private ImageCompressOptions computeScaledSize(String path, final long maxCount) {
        // Scales both sides by the square root of maxCount over the pixel count, so the area drops
        // to about maxCount. Example: 4000x3000 with maxCount 4194304 gives a ratio of about 0.591
        // and 2364x1773. Images at or under the limit keep their size, and if reading the file
        // fails 2048x2048 is used.
        try {
            Point point = getImageSize(path);
            // The long casts keep the pixel product from overflowing int for very large images.
            if (maxCount < (long) point.x * point.y) {
                double ratio = Math.sqrt((double) maxCount / ((long) point.x * point.y));
                point.x = (int) (ratio * point.x);
                point.y = (int) (ratio * point.y);
                return new ImageCompressOptions(point.x, point.y);
            }
            return new ImageCompressOptions(point.x, point.y);
        } catch (IOException ex) {
            LogUtils.logError(ex);
        }
        return new ImageCompressOptions(2048, 2048);
    }


    /**
     * Ignores the arguments and request code and opens the image dialog's picker instead.
     */
    @Override
    public void openMediaPicker(Bundle args, int requestCode) {
        imageSelectDialog.loadImages();
    }

    /**
     * Turns upload byte progress into a percentage on the message and refreshes the adapter only
     * when the whole percentage changes, so a large upload refreshes at most once per percent.
     * Weak references let the adapter and message be collected if the upload outlives the screen.
     */
    static class UploadProgressListener extends ProgressCallback {
        int lastPercent = 0;
        WeakReference<ChatAdapter> adapterRef;
        WeakReference<UserChatMessage> messageRef;

        public UploadProgressListener(ChatAdapter adapter, UserChatMessage message) {
            adapterRef = new WeakReference<ChatAdapter>(adapter);
            messageRef = new WeakReference<UserChatMessage>(message);
        }

        @Override
        public void onUpdate(long progress, long total, boolean done) {
            if (!done) {
                UserChatMessage msg = messageRef.get();
                ChatAdapter adapter = adapterRef.get();
                // Example: 512000 of 2048000 bytes gives (512000 * 100) / 2048000 = 25, computed
                // in long before the int cast.
                int percent = (int) ((progress * 100) / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    if (msg != null && adapter != null) {
                        msg.setProgress(percent);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Serializable result handed back to the caller under chatLastChat; it wraps the session whose
     * last message was just updated.
     */
    public static class LastChatUpdate extends BaseBean {
        public UserChatSession group;

        public LastChatUpdate(UserChatSession group) {
            this.group = group;
        }
    }


    /**
     * Pairs a message with a type code so resendMessage can choose how to send it again. The
     * message keeps its local id, so the server reply still matches the existing row.
     */
    static class PendingMessage {
        private final UserChatMessage message;
        private int type;

        public PendingMessage(UserChatMessage msg, int type) {
            this.message = msg;
            this.type = type;
        }

        public UserChatMessage getMessage() {
            return message;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Handles three cases. With no pending message and no media, but a list wanted, it only loads.
     * Shared text of type -1 only loads and stays in the input. Otherwise a new message built from
     * the Media is shown at once, or a pending message is reused as it is, and then published.
     * When isNeedRequestList is set the list is reloaded after any result arrives.
     */
    private void sendMessage(ChatFragment.PendingMessage pending, Media messageMedia, boolean isNeedRequestList) {

        if (pending == null && messageMedia == null && isNeedRequestList) {
            loadLatestMessages();
            return;
        }
        if (messageMedia != null && messageMedia.getMessageType() == -1) {
            loadLatestMessages();
            return;
        }

        UserChatMessage message;

        if (pending == null)
            message = new UserChatMessage();
        else {
            message = pending.getMessage();
        }

        if (message == null) message = new UserChatMessage();

        final UserChatMessage finalMessage = message;
        final boolean finalIsNeedRequestList = isNeedRequestList;
        if (pending == null && messageMedia != null) {
            message.setMessageType(messageMedia.getMessageType());
            // ctime is stored in whole seconds, cast to int.
            message.setCtime(((int) (new Date().getTime() / 1000)));
            message.setSessionId(session.getSessionId());
            message.setAuthor(App.getAccountUser());
            message.setLocalId(UUID.randomUUID().toString());
            message.setSendError(false);
            message.setSending(true);
            message.setMediaObj(messageMedia);
            // Until the server replies, messageId holds the local UUID; getLatestMessageId skips
            // such messages and handleSendResult replaces the id with the server's.
            message.setMessageId(message.getLocalId());

            messages.add(message);
            mList.getAdapter().notifyDataSetChanged();
            mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);
        }


        // The text description of the media and its Gson JSON are both sent, and the local id lets
        // the reply be matched to this message.
        Observable<Chats> obs = ApiFactory.createMessageApi()
                .publishMessage(finalMessage.getMediaObj().getContentDesc(), App.getGson().toJson(finalMessage.getMediaObj()),
                        finalMessage.getMessageType(), session.getUsersId(), getLatestMessageId(), finalMessage.getLocalId())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .doOnNext(new Action1<Chats>() {
                    @Override
                    public void call(Chats chats) {

                        if (adapter.getCityInfoMap() == null)
                            adapter.setCityInfoMap(CityUtils.buildCityMap());

                    }
                });


        addCallback(obs.subscribe(new Action1<Chats>() {
            @Override
            public void call(Chats data) {
                handleSendResult(data, finalMessage, finalMessage.getMessageType());

                // The share report is made only for a successful publish.
                if (data != null && data.isSuccess()) {
                    reportMessageType(finalMessage);
                }
                // The reload runs for any delivered result, whether the publish succeeded or not.
                if (finalIsNeedRequestList) loadLatestMessages();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.logError(throwable);
                markSendFailed(finalMessage);
            }
        }));
    }

    /**
     * Needs a login token; without one it opens login and returns. A new message is built only for
     * fresh, non-blank text. A pending message is reused with its local id, so the retry updates
     * the failed row instead of adding another.
     */
    public void sendText(String text, ChatFragment.PendingMessage pending) {
        if (TextUtils.isEmpty(App.getToken())) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }

        final UserChatMessage message;

        if (pending == null)
            message = new UserChatMessage();
        else {
            message = pending.getMessage();
        }

        // Blank text is ignored only for new sends; a resend goes straight to the request.
        if (pending == null) {
            if (TextUtils.isEmpty(text) || text.trim().equals("")) {
                return;
            }

            message.setMessageType(0);
            message.setCtime(((int) (new Date().getTime() / 1000)));
            message.setMessageContent(text);
            message.setSessionId(session.getSessionId());
            message.setAuthor(App.getAccountUser());
            message.setLocalId(UUID.randomUUID().toString());
            message.setSendError(false);
            message.setSending(true);
            message.setMessageId(message.getLocalId());
            Media media = new Media();
            media.setMessageType(0);
            media.setContent(text);
            message.setMediaObj(media);
            messages.add(message);
            mList.getAdapter().notifyDataSetChanged();
            mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);
        }

        sendChatRequest(text, message, App.getGson().toJson(message.getMediaObj()), 0);
    }

    /**
     * Publishes content with the serialized media. Both text sends and the second step of image
     * sends use it. After a successful type 0 send, the target user's draft is removed from the
     * draft map.
     */
    private void sendChatRequest(String content, UserChatMessage message, String mediaObj, final int messageType) {
        Observable<Chats> obs = ApiFactory.createMessageApi()
                .publishMessage(content, mediaObj,
                        messageType, session.getUsersId(), getLatestMessageId(), message.getLocalId())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()));

        addCallback(obs.subscribe(new Action1<Chats>() {
            @Override
            public void call(Chats data) {

                handleSendResult(data, message, messageType);

                // Only text sends clear the draft; image sends leave it in place.
                if (messageType == 0 && data.isSuccess()) {
                    HashMap<String, Draft> map = Cache.readOrDefault(CacheKeys.draftKey, new HashMap<String,
                            Draft>());
                    map.remove(session.getTargetUser().getId());
                    Cache.write(CacheKeys.draftKey, map);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.logError(throwable);
                markSendFailed(message);
            }
        }));
    }


    /**
     * Marks the message as failed so onDestroy will cache it; the refresh is skipped once the view
     * is gone.
     */
    private void markSendFailed(UserChatMessage message) {
        message.setSendError(true);
        message.setSending(false);
        if (isViewCreated())
            mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the entries of data that match nothing in state, either by messageId or by a
     * non-empty localId. With an empty state it returns data itself. Example: if state holds a
     * pending message with local id L, a server reply carrying L is dropped.
     */
    private List<UserChatMessage> filterNewMessages(List<UserChatMessage> state, List<UserChatMessage> data) {
        if (state == null || state.size() == 0) {
            return data;
        }

        List<UserChatMessage> list = new ArrayList<>();

        for (UserChatMessage msg1 : data) {
            boolean isExist = false;
            for (UserChatMessage msg2 : state) {
                // Both messageId and localId count as matches, so a reply whose server id differs
                // from the temporary id is still recognised by its local id.
                if (msg1.getMessageId().equals(msg2.getMessageId())
                        || (!TextUtils.isEmpty(msg1.getLocalId()) && msg1.getLocalId().equals
                        (msg2.getLocalId()))) {
                    isExist = true;
                }
            }
            if (!isExist) list.add(msg1);
        }

        return list;
    }

    /**
     * On failure it shows the server message and marks the send failed. On success it finds the
     * reply entry with the same local id, copies the server fields onto the existing object so the
     * adapter keeps its row, and removes that entry. Any remaining entries are other new messages
     * and are appended after deduplication. The newest message then becomes the session's last
     * message in lastChatUpdate.
     */
    private void handleSendResult(Chats data, UserChatMessage message, int messageType) {
        if (!data.isSuccess()) {
            ToastUtils.showMessage(data.getMessage());
            message.setSendError(true);
            message.setSending(false);
            mList.getAdapter().notifyDataSetChanged();
            return;
        }
        List<UserChatMessage> list = data.getData();
        if (list != null && list.size() > 0) {
            for (UserChatMessage msg : list) {
                // Matching by localId is why every outgoing message gets a UUID before the request
                // is sent.
                if (message.getLocalId().equals(msg.getLocalId())) {
                    int serverMessageType = msg.getMessageType();
                    message.setSendError(false);
                    message.setSending(false);
                    message.setMessageId(msg.getMessageId());
                    message.setMessageType(msg.getMessageType());
                    message.setMessageContent(msg.getMessageContent());
                    message.setCtime(msg.getCtime());
                    message.setAuthor(msg.getAuthor());
                    message.setSessionId(msg.getSessionId());
                    if (message.getMediaObj() != null && msg.getMediaObj() != null) {
                        message.getMediaObj().setHeight(msg.getMediaObj().getHeight());
                        message.getMediaObj().setWidth(msg.getMediaObj().getWidth());
                        // For server type 2 the video URL is taken from the reply media's
                        // imageUrl.
                        if (serverMessageType == 2) {
                            message.getMediaObj().setVideoUrl(msg.getMediaObj().getImageUrl());
                        }
                    }
                    // For types 1 and 2 the local media object is kept with only its size (and for
                    // type 2 the video URL) updated, so an image keeps its local file URI; other
                    // types take the server media as it is.
                    if (serverMessageType != 2 && serverMessageType != 1) {
                        message.setMediaObj(msg.getMediaObj());
                    }
                    // Removing during the for-each is followed by break, so the iterator is not
                    // advanced after the change.
                    list.remove(msg);
                    mList.getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }

        // Replies can carry other users' messages that arrived since the cursor; these are
        // appended like a newer-message load.
        if (list != null && list.size() > 0) {
            List<UserChatMessage> newlist = filterNewMessages(messages, list);
            if (newlist.size() > 0) {
                messages.addAll(newlist);
                mList.getAdapter().notifyDataSetChanged();
                mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);
            }
        }

        // The last item becomes the session's last message for the result returned by exitChat.
        if (messages.size() > 0) {
            session.setLastMessage(messages.get(messages.size() - 1));
            lastChatUpdate = new LastChatUpdate(session);
        }
    }

    /**
     * Checks the login and that the file exists, then shows a local row using the file's URI and
     * size. The image is uploaded first, scaled to at most 4194304 pixels, and only a successful
     * upload publishes the chat message with the server URL and size.
     */
    public void sendImage(Resource res, ChatFragment.PendingMessage pending) {
        if (TextUtils.isEmpty(App.getToken())) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }

        if (res == null || TextUtils.isEmpty(res.getFilePath())) {
            ToastUtils.showMessage("请选择图片");
            return;
        }

        File imageFile = new File(res.getFilePath());
        if (imageFile.isDirectory() || !imageFile.exists()) {
            ToastUtils.showMessage("选择的图片不存在");
            return;
        }

        final UserChatMessage message;

        if (pending == null)
            message = new UserChatMessage();
        else
            message = pending.getMessage();

        if (pending == null) {
            message.setMessageType(1);
            message.setMessageContent("[图片]");
            message.setSessionId(session.getSessionId());
            message.setCtime(((int) (new Date().getTime() / 1000)));
            message.setAuthor(App.getAccountUser());
            message.setLocalId(UUID.randomUUID().toString());
            message.setLocalFile(res);
            message.setSendError(false);
            message.setSending(true);
            message.setMessageId(message.getLocalId());

            Media media = new Media();
            media.setMessageType(1);
            // A local file URI lets the row show the picture before the upload finishes.
            media.setImageUrl(Uri.fromFile(new File(res.getFilePath())).toString());
            media.setWidth(res.getWidth());
            media.setHeight(res.getHeight());

            // A zero width or height from the picker is replaced by the size read from the file; a
            // read failure is only logged and leaves the zeros.
            if (media.getWidth() == 0 || media.getHeight() == 0)
                try {
                    Point size = getImageSize(res.getFilePath());
                    media.setWidth(size.x);
                    media.setHeight(size.y);
                } catch (IOException exception) {
                    LogUtils.error(TAG, exception);
                }
            message.setMediaObj(media);
            messages.add(message);
            mList.getAdapter().notifyDataSetChanged();
            mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));
        // 1024 * 1024 * 4 = 4194304 pixels is the area limit passed to computeScaledSize.
        builder.addPart(HttpUtils.imagePart("data", new File(res.getFilePath()), computeScaledSize(res.getFilePath(),
                1024 * 1024 * 4)));
        MultipartBody request = builder.build();

        final UserChatMessage finalMessage = message;
        // The multipart body is wrapped in ProgressRequestBody so UploadProgressListener receives
        // the byte counts as the body is written.
        Observable<CommonApi.PictureData> obs = ApiFactory.createCommonApi().uploadImage(new
                ProgressRequestBody(request, new UploadProgressListener(adapter, message)))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()));
        addCallback(obs.subscribe(new Action1<CommonApi.PictureData>() {
            @Override
            public void call(CommonApi.PictureData data) {
                // The new Media carries the server URL and size for the publish request, while
                // finalMessage keeps its local Media, which handleSendResult then updates in
                // place.
                if (data.isSuccess()) {
                    Media imageData = new Media();
                    imageData.setMessageType(1);
                    imageData.setImageUrl(data.getData().getImageUrl());
                    imageData.setWidth(data.getData().getWidth());
                    imageData.setHeight(data.getData().getHeight());
                    sendChatRequest("[图片]", finalMessage, App.getGson().toJson(imageData), 1);
                } else {
                    markSendFailed(finalMessage);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.logError(throwable);
                markSendFailed(finalMessage);
            }
        }));
    }

    /**
     * Reads only the image bounds, then swaps width and height when the EXIF orientation means a
     * 90 or 270 degree turn, with transpose and transverse counted as 90 and 270, so the size
     * matches how the image is displayed. Example: a 4000x3000 file tagged ROTATE_90 returns
     * 3000x4000.
     */
    public static Point getImageSize(String imagePath) throws IOException {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating a bitmap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);

        Point size = new Point();
        size.set(opts.outWidth, opts.outHeight);

        ExifInterface exif = new ExifInterface(imagePath);

        int orientationDegree;

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                orientationDegree = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                orientationDegree = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                orientationDegree = 270;
                break;

            default:
                orientationDegree = 0;
                break;
        }

        // 180 degree and flipped orientations keep the original width and height.
        if (orientationDegree == 90 || orientationDegree == 270) {
            size.set(opts.outHeight, opts.outWidth);
        }

        return size;
    }


    /**
     * Chooses the resend path by the pending type: 0 resends as text, 1 uploads the local file
     * again, and 3 to 7 publish the stored media again through sendMessage without reloading.
     * Other codes do nothing.
     */
    public void resendMessage(ChatFragment.PendingMessage pending) {
        switch (pending.getType()) {
            case 0:
                sendText(pending.getMessage().getMessageContent(), pending);
                break;
            case 1:
                sendImage(pending.getMessage().getLocalFile(), pending);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                sendMessage(pending, null, false);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the list above the input area. States 2 and 3 set the panel height as the bottom
     * margin and states 0 and 1 clear it. The switch icon level changes only for states 0 to 2.
     * The list then scrolls to the last item so the newest message stays visible.
     */
    @Override
    public void onPanelStateChanged(int state) {
        RelativeLayout.LayoutParams refreshLayoutParams = (RelativeLayout.LayoutParams) mRefreshLayout
                .getLayoutParams();
        if (state == 0) {
            mInputSwitch.setImageLevel(1);
            refreshLayoutParams.setMargins(refreshLayoutParams.leftMargin, refreshLayoutParams
                    .topMargin, refreshLayoutParams.rightMargin, 0);
        } else if (state == 1) {
            refreshLayoutParams.setMargins(refreshLayoutParams.leftMargin, refreshLayoutParams
                    .topMargin, refreshLayoutParams.rightMargin, 0);
            mInputSwitch.setImageLevel(1);
        } else if (state == 2) {
            refreshLayoutParams.setMargins(refreshLayoutParams.leftMargin, refreshLayoutParams
                    .topMargin, refreshLayoutParams.rightMargin, inputPanController.getPanelHeight());
            mInputSwitch.setImageLevel(0);
        } else if (state == 3) {
            refreshLayoutParams.setMargins(refreshLayoutParams.leftMargin, refreshLayoutParams
                    .topMargin, refreshLayoutParams.rightMargin, inputPanController.getPanelHeight());
        }
        mRefreshLayout.setLayoutParams(refreshLayoutParams);
        // smoothScrollToPosition(count - 1) is guarded because an empty list has no last position.
        int count = mList.getAdapter().getItemCount();
        if (count > 0) {
            mList.smoothScrollToPosition(count - 1);
        }
    }

    @Override
    protected String getPageName() {
        return "单个人聊天界面";
    }
}
