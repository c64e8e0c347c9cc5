/*
 * Shows the search-history words. They are loaded from the word DAO in time order on an IO thread
 * and delivered on the fragment's handler into the list's adapter. A toolbar button labelled 删除
 * asks for confirmation, then deletes every word on an IO thread and finishes the activity. Both
 * subscriptions are registered with addCallback. Loading starts in onCreate, but its result goes
 * to the adapter that onViewCreated sets on mList.
 */
package com.torsanor.app.ui.charging.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.Word;
import com.torsanor.app.ui.my.DialogHelper;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class WordHistoryFragment extends BaseFragment {

    /**
     * Starts empty and is handed to the adapter; loaded words arrive through replaceItems.
     */
    private List<Word> words = new ArrayList<>();
    @Bind(R.id.list)
    RecyclerView mList;
    private TextView deleteButton;

    private void showClearDialog() {
        DialogHelper.showConfirmDialog(getActivity(), "是否清除所有搜索历史?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is shown before the delete starts; finishing the
                        // activity ends the screen.
                        final BaseDialog dialog = BaseDialog.create(getActivity());
                        dialog.show();
                        Subscription subscription = rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                try {
                                    DaoHelper.Instance(getActivity()).getDaoSession()
                                            .getWordDao().deleteAll();
                                    // The null value only signals success to the Action1, which
                                    // finishes the activity.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    // Failures go to HttpUtils.emptyErrorAction() and the activity
                                    // stays open.
                                    subscriber.onError(e);
                                }
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(HandlerScheduler.create(getHandler()))
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        getActivity().finish();
                                    }
                                }, HttpUtils.emptyErrorAction());
                        addCallback(subscription);
                    }
                });
    }

    private void loadWords() {
        Subscription subscription = rx.Observable.create(new rx.Observable.OnSubscribe<List<Word>>() {
            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                try {
                    List<Word> words = DaoHelper.Instance(getActivity())
                            .getDaoSession()
                            .getWordDao()
                            .loadAllSortByTime();
                    // Results are delivered on the fragment's handler, so the adapter is updated
                    // on that handler's thread.
                    subscriber.onNext(words);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<List<Word>>() {
                    @Override
                    public void call(List<Word> words) {
                        WordHistoryAdapter adapter = (WordHistoryAdapter) mList.getAdapter();
                        adapter.replaceItems(words);
                    }
                }, HttpUtils.emptyErrorAction());
        addCallback(subscription);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Runs once per fragment instance; a recreated view does not reload.
        loadWords();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Inflating with the toolbar as parent, without attaching, gives the view
        // Toolbar.LayoutParams, which makes the cast below valid. The layout's root must be a
        // TextView.
        deleteButton = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting, getToolbar(), false);
        deleteButton.setText("删除");
        deleteButton.setTextSize(16);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) deleteButton.getLayoutParams();
        // END gravity places the button at the far end of the toolbar; addView keeps these params.
        layoutParams.gravity = Gravity.END;
        getToolbar().addView(deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        WordHistoryAdapter adapter = new WordHistoryAdapter(this, words);
        // The adapter also serves as the decoration's divider provider.
        mList.addItemDecoration(new ListDividerDecoration(adapter));
        mList.setAdapter(adapter);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_plugs_history, container, false);
    }

    @Override
    protected String getPageName() {
        return "历史搜索";
    }
}
