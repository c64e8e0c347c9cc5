/*
 * Drives the charging-spot search screen, made of a toolbar search box and a list of past searched
 * words plus favorite spots. onViewCreated builds the list and adapter and wires up the search
 * box. onResume reloads history from the local word table and, when logged in, fetches the
 * favorite spot list from the server. Storage and network work runs on io threads, and results
 * come back through the fragment handler's scheduler before touching the adapter. Submitting a
 * non-empty query saves it as a Word and opens the charging search with it.
 */
package com.torsanor.app.ui.charging.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.Word;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SearchSpotsHistoryFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.list)
    RecyclerView mList;
    private EditText queryEdit;
    /**
     * This list is handed to the adapter as its initial data; loadHistory later supplies fresh
     * lists through replaceItems.
     */
    private List<Word> historyWords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorites are only requested for a logged-in user; otherwise the favorites row keeps
        // null data.
        if (App.isLoggedIn()) {
            loadFavoriteSpots();
        }
        // History reloads on every resume, so words saved or deleted on other screens show up when
        // the user returns.
        loadHistory();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the soft keyboard to be shown when the window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        UiHelper.setStatusBarLight(this, true);
        // The toolbar is the parent for the custom search header inflated below.
        ViewGroup parent = getToolbar();

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        final SearchSpotsHistoryAdapter adapter = new SearchSpotsHistoryAdapter(this, historyWords);
        // The adapter doubles as divider provider, so divider sizes follow its row layout.
        mList.addItemDecoration(new ListDividerDecoration(adapter));
        mList.setAdapter(adapter);

        View view1 = getActivity().getLayoutInflater().inflate(R.layout.header_search_address, parent, false);
        parent.addView(view1, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
        ((TextView) view1.findViewById(R.id.cancel)).setOnClickListener(this);
        queryEdit = (EditText) view1.findViewById(R.id.edit_query);
        queryEdit.setHint("输入关键字查找");
        ImageView delete = (ImageView) view1.findViewById(R.id.delete);
        UiHelper.bindClearButton(queryEdit, delete);
        // Focus together with the visible input mode lets typing start right away.
        queryEdit.requestFocus();
        // This must run after queryEdit is assigned, because the touch and editor-action handlers
        // read it.
        bindSearchInput();
    }

    /**
     * Fetches the favorite spot list and keeps only the spots present in the local spot table. It
     * then hands the result to the adapter, or marks the favorites load as failed.
     */
    private void loadFavoriteSpots() {
        addCallback(ApiFactory.createMyApi().getFavoriteSpotList()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnNext(response -> {
                    // This still runs on the io thread, so the database lookups below stay off the
                    // main thread. A null data list passes through untouched.
                    if (response.getData() == null) return;
                    List<Spot> favorites = new ArrayList<>();
                    for (Spot spot : response.getData()) {
                        // Spots missing locally are dropped, and found ones take the server's
                        // score and tags. Example: the server returns ids A, B and C, but only A
                        // and C are cached, so the list becomes cached A and C with fresh scores.
                        Spot cached = DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(spot.getId());
                        if (cached == null) {
                            continue;
                        }
                        cached.setScore(spot.getScore());
                        cached.setTags(spot.getTags());
                        favorites.add(cached);
                    }
                    // The response's own list is rewritten in place, so the adapter receives the
                    // merged spots in the same object.
                    response.getData().clear();
                    response.getData().addAll(favorites);
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.FavoriteSpotListJ>() {
                    // This is delivered on the handler's thread, so touching the adapter here is
                    // allowed.
                    @Override
                    public void call(MyApi.FavoriteSpotListJ favoriteSpotListJ) {
                        ((SearchSpotsHistoryAdapter) mList.getAdapter()).setFavoriteSpots(favoriteSpotListJ);
                    }
                }, new Action1<Throwable>() {
                    // An error that survives the retries shows the failed state in the favorites
                    // row.
                    @Override
                    public void call(Throwable throwable) {
                        ((SearchSpotsHistoryAdapter) mList.getAdapter()).showLoadFailed();
                    }
                })
        );
    }

    /**
     * Hides the keyboard whenever the list is touched. Search-key presses with non-empty text
     * become saved words followed by navigation.
     */
    private void bindSearchInput() {
        //当点击列表时, 消失输入法
        com.jakewharton.rxbinding.view.RxView.touches(mList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent event) {
                KeyboardUtils.hideKeyboard(getActivity(), queryEdit);
                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // rows still take clicks.
                return false;
            }
        }).subscribe();
        com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(queryEdit, new Func1<com.jakewharton.rxbinding.widget.TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent event) {
                // Only the search action is handled. Returning false leaves other actions to
                // default handling and emits nothing downstream.
                if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed first, so a query of only spaces counts as empty and
                    // only shows a toast.
                    if (TextUtils.isEmpty(queryEdit.getText().toString().trim())) {
                        ToastUtils.showMessage("关键字不能为空");
                        return false;
                    } else {
                        // 隐藏软键盘
                        KeyboardUtils.hideKeyboard(getActivity(), queryEdit);
                        // Returning true consumes the action and emits the event into the map
                        // below.
                        return true;
                    }
                }
                return false;
            }
        }).observeOn(Schedulers.io())
                .map(new Func1<com.jakewharton.rxbinding.widget.TextViewEditorActionEvent, Word>() {
                    @Override
                    public Word call(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent event) {
                        // The box is read again here, trimmed the same way as in the emptiness
                        // check.
                        String queryText = queryEdit.getText().toString().trim();
                        return new Word(queryText);
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<Word>() {
                    @Override
                    public void call(Word word) {
                        // The word is stored before navigating, so it is already in the history
                        // when the user comes back.
                        DaoHelper.Instance(getActivity())
                                .getDaoSession()
                                .getWordDao()
                                .insertOrReplace(word);
                        DeepLinkNavigator.openChargingSearch(SearchSpotsHistoryFragment.this, word);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * Loads all stored words in time order on an io thread and replaces the adapter's items on the
     * handler's thread. A read failure goes to onError and ends in the shared empty error action.
     */
    private void loadHistory() {
        addCallback(rx.Observable.create(new rx.Observable.OnSubscribe<List<Word>>() {
            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                try {
                    List<Word> list = DaoHelper.Instance(getActivity()).getDaoSession().getWordDao().loadAllSortByTime();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<List<Word>>() {
                    @Override
                    public void call(List<Word> words) {
                        ((SearchSpotsHistoryAdapter) mList.getAdapter()).replaceItems(words);
                    }
                }, HttpUtils.emptyErrorAction()));
    }


    @Override
    public void onClick(View v) {
        // Only the header's cancel view registers this listener, and it closes the hosting
        // activity.
        if (v.getId() == R.id.cancel) {
            getActivity().finish();
        }
    }

    @Override
    protected String getPageName() {
        return "充电站搜索历史";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mList is bound from the RecyclerView in this content layout.
        return inflater.inflate(R.layout.content_search_plugs, container, false);
    }
}
