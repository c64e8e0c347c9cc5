/*
 * Searches topics by keyword and returns the one the user taps. onCreate reads the starting
 * keyword from the "word" argument, and initView puts it into the search field and wires the list.
 * The debounced text stream in bindSearchInput sends each non-blank keyword to the presenter with
 * the page reset to 1. Results arrive in showTopics, which replaces the list on page 1 and appends
 * on later pages; onLoadMore advances searchParams.page, and showError steps it back after a
 * failed load-more. A tapped topic is returned to the caller as the "data" extra with RESULT_OK,
 * and the activity finishes.
 */
package com.torsanor.app.ui.community.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BaseMvpFragment.PageStatus;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.KeyboardUtils;

import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class TopicSearchFragment extends BaseMvpFragment<TopicSearchView, TopicSearchPresenter> implements TopicSearchView, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnLoadMoreListener {


    private EditText searchEdit;
    private String query;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private TopicListAdapter topicAdapter;
    private List<SocialModel> topics = new ArrayList<>();

    private TopicQuery searchParams;

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_search;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is registered with this listener, so any click closes the screen
        // without setting a result.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle arguments = getArguments();
        // Requires an arguments bundle; a missing "word" leaves query null and the search field
        // empty.
        query = arguments.getString("word");
    }

    @Override
    public void onDestroyView() {
        // Drops the adapter and detaches it from the list before the base tears down the view.
        topicAdapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public TopicPresenter createPresenter() {
        return new TopicPresenter(getHandler());
    }

    @Override
    protected void initView(View view) {
        UiHelper.setStatusBarLight(this, true);

        ViewGroup topView = getToolbar();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View searchView = inflater.inflate(R.layout.header_search_topics, topView, false);
        topView.addView(searchView, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));

        TextView cancelBtn = (TextView) searchView.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);


        searchEdit = (EditText) searchView.findViewById(R.id.edit_query);
        searchEdit.setHint("搜索话题");
        if (query != null) {
            searchEdit.setText(query);
            // Puts the cursor after the prefilled keyword so typing continues it.
            searchEdit.setSelection(query.length());
        }
        ImageView deleteBtn = (ImageView) searchView.findViewById(R.id.delete);
        UiHelper.bindClearButton(searchEdit, deleteBtn);

        searchEdit.requestFocus();

        topicAdapter = new TopicListAdapter(topics);
        // Load-more starts disabled while fewer than 20 topics are held, which is the case on
        // first creation because the list is empty.
        topicAdapter.setLoadMoreEnable(topics.size() < 20 ? false : true);
        topicAdapter.setOnLoadMoreListener(this);
        topicAdapter.setOnItemClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(topicAdapter);

        View loadMoreView = layoutInflater.inflate(R.layout.item_load_more, mRecyclerView, false);
        topicAdapter.setLoadingView(loadMoreView);

        View failureView = layoutInflater.inflate(R.layout.item_load_more_failure, mRecyclerView, false);
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure footer shown by showError hides it again.
                topicAdapter.hideLoadEnd();
            }
        });
        topicAdapter.setLoadEndView(failureView);

        // searchParams must exist before bindSearchInput: the text stream emits the current text
        // on subscribe, so a prefilled keyword reaches the subscriber that writes into
        // searchParams.
        searchParams = new TopicQuery();
        searchParams.targetId = null;
        searchParams.type = 0;

        bindSearchInput();
    }

    private void bindSearchInput() {

        // Hides the keyboard when the list is touched; returning false leaves the touch
        // unconsumed, so the list still scrolls.
        RxView.touches(mRecyclerView, (ev) -> {
            KeyboardUtils.hideKeyboard(getActivity(), searchEdit);
            return false;
        }).subscribe();

        // Typing "car" quickly yields one search for "car" 300 ms after the last keystroke. The
        // filter runs back on the handler's thread because showEmpty touches views. Blank or
        // whitespace-only text shows the empty state and is dropped, and the presenter call is
        // made on the io scheduler.
        RxTextView.textChanges(searchEdit)
                .subscribeOn(HandlerScheduler.create(getHandler()))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(HandlerScheduler.create(getHandler()))
                .filter((charSequence) -> {
                    boolean empty = TextUtils.isEmpty(charSequence.toString().trim());
                    if (empty) {
                        showEmpty();
                    }
                    return !empty;
                })
                .onErrorResumeNext(throwable -> Observable.just((CharSequence) null))
                .observeOn(Schedulers.io())
                .subscribe(charSequence -> {
                    query = charSequence.toString();
                    searchParams.keyword = charSequence.toString();
                    // Resetting to page 1 makes showTopics replace the list instead of appending.
                    searchParams.page = 1;
                    presenter.search(searchParams);
                });

        RxTextView.editorActions(searchEdit)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        // The search key only validates the input and hides the keyboard; the
                        // search itself comes from the text stream above, and blank input gets an
                        // empty-keyword toast.
                        if (i == EditorInfo.IME_ACTION_SEARCH) {
                            if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                                ToastUtils.showMessage("关键字不能为空");
                                return;
                            }
                            KeyboardUtils.hideKeyboard(getContext(), searchEdit);
                        }
                    }
                });
    }

    @Override
    public void showTopics(List<SocialModel> topics) {
        boolean hasMore = false;
        // A later page (a load-more) is appended. A first page replaces the list, as after a new
        // keyword, and ends a load-more of the earlier keyword that it overtook.
        if (searchParams.page > 1) {
            // hasMore is true only for a full page: 20 results with pageSize 20 keep load-more on,
            // while 7 turn it off.
            hasMore = topics.size() == searchParams.pageSize;
            topicAdapter.appendData(hasMore, topics);
            // topics is re-pointed at the adapter's data so onItemClick indexes the same list that
            // is displayed.
            this.topics = topicAdapter.getData();
        } else {
            hasMore = topics.size() == searchParams.pageSize;
            topicAdapter.appendData(hasMore, null);
            topicAdapter.setData(topics);
            this.topics = topicAdapter.getData();
        }

        // An empty list after this page, including a first page with no hits, shows the empty
        // state.
        if (this.topics.size() > 0) {
            setStatus(PageStatus.STATUS_NORMAL);
        } else {
            showEmpty();
        }
    }

    @Override
    public void showEmpty() {
        // Replaces the base empty state's icon and tip with topic-specific ones.
        super.showEmpty();
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_topic_empty);
        ((TextView) rootView.findViewById(R.id.tips)).setText("暂无相关话题\n请重新输入关键字");
    }

    @Override
    public void showError(String error) {
        ToastUtils.showMessage(error);

        // The error state is shown only when no topics are displayed; otherwise the list stays
        // visible behind the toast.
        if (topics != null && topics.size() > 0) {
            setStatus(PageStatus.STATUS_NORMAL);
        } else {
            setStatus(PageStatus.STATUS_ERROR);
        }

        // A failed load-more rolls back the page: if page 3 fails, the page returns to 2 so the
        // next onLoadMore asks for 3 again, and the failure footer is shown.
        if (topicAdapter.isLoading()) {
            searchParams.page = searchParams.page - 1;
            topicAdapter.showLoadEnd();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position indexes topics, which showTopics keeps equal to the adapter's data.
        SocialModel topic = topics.get(position);

        Intent intent = new Intent();
        intent.putExtra("data", topic);
        // The caller reads the topic from the "data" extra; TopicSelectFragment relays it under
        // request code 20.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onLoadMore() {
        // A page above 1 tells showTopics to append the result.
        searchParams.page = searchParams.page + 1;
        presenter.search(searchParams);
    }

    @Override
    protected String getPageName() {
        return "话题搜索";
    }
}
