/*
 * Lets the user pick a topic from followed and hot lists, or hand a keyword to the search screen.
 * initView builds a header holding the followed-topics list and puts it above the paginated hot
 * list. It then asks the presenter for the first page through loadPosts, and showPosts fills both
 * lists from the "actions" and "hot" entries. onLoadMore fetches further hot pages through
 * loadLatest; these arrive in showTopics, and showLoadError steps the page back on failure. Any
 * chosen topic, including one picked in TopicSearchFragment and relayed by onActivityResult, is
 * returned as the "data" extra with RESULT_OK before the activity finishes.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BaseMvpFragment.PageStatus;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicSelectFragment extends BaseMvpFragment<PostView, PostBasePresenter> implements View.OnClickListener, PostView, BaseRecyclerAdapter.OnLoadMoreListener {

    @Bind(R.id.hot_topic_list)
    RecyclerView mTopicList;

    private EditText searchEdit;

    private TopicListAdapter topicAdapter;
    private List<SocialModel> hotTopics = new ArrayList<>();

    private RecyclerView followTopicList;
    private View followLayout;
    private TopicListAdapter followAdapter;
    private List<SocialModel> followTopics = new ArrayList<>();

    private VehicleBrand carBrand;

    private TopicQuery params;

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_select;
    }

    @Override
    protected String getPageName() {
        return "话题选择";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code used when opening the search screen. A topic picked there is
        // passed on as this screen's own result, while a cancelled search leaves this screen open.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            SocialModel topic = (SocialModel) data.getSerializableExtra("data");

            Intent intent = new Intent();
            intent.putExtra("data", topic);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the cancel button is registered, and it closes the screen without setting a result.
        if (i == R.id.cancel) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The brand is only forwarded to the search screen; an arguments bundle is required here.
        carBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
    }

    @Override
    public PostPresenter createPresenter() {
        return new PostPresenter(getHandler());
    }

    @Override
    protected void initView(View view) {
        UiHelper.setStatusBarLight(this, true);
        ViewGroup topView = getToolbar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mTopicList.setLayoutManager(layoutManager);

        // The header must be built first: it creates followTopicList, which bindSearchInput
        // attaches a touch listener to, and the adapter needs it as its header.
        View header = createFollowHeader();

        topicAdapter = new TopicListAdapter(hotTopics);
        // Load-more stays off until 20 or more hot topics are held; the list is empty at this
        // point.
        topicAdapter.setLoadMoreEnable(hotTopics.size() >= 20);
        topicAdapter.setHeaderView(header);
        topicAdapter.setOnLoadMoreListener(this);
        // Returns the tapped hot topic to the caller and finishes, as the followed list and the
        // search screen also do.
        topicAdapter.setOnItemClickListener((view1, position) -> {
            SocialModel topic = topicAdapter.getItem(position);

            Intent intent = new Intent();
            intent.putExtra("data", topic);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });

        mTopicList.setAdapter(topicAdapter);

        RecyclerViewHelper.showLoadMoreFooter(topicAdapter, mTopicList);

        View emptyView = layoutInflater.inflate(R.layout.fragment_progress_stub_empty, mTopicList, false);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.icon);
        TextView tips = (TextView) emptyView.findViewById(R.id.tips);
        tips.setText("暂无话题");
        icon.setImageResource(R.drawable.ic_topic_empty);
        // Tapping the empty view reloads the first page with the loading state shown.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                params.page = 1;
                presenter.loadPosts(params);
            }
        });
        topicAdapter.setEmptyView(emptyView);

        View searchHeader = getActivity().getLayoutInflater().inflate(R.layout.header_search_topics, topView, false);
        topView.addView(searchHeader, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));

        TextView cancelBtn = (TextView) searchHeader.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);

        searchEdit = (EditText) searchHeader.findViewById(R.id.edit_query);
        searchEdit.setHint("搜索话题");

        ImageView deleteBtn = (ImageView) searchHeader.findViewById(R.id.delete);
        UiHelper.bindClearButton(searchEdit, deleteBtn);

        bindSearchInput();

        // params is created before the first load; the empty and error views read it only when
        // tapped, which happens after this line. With the defaults, the first request asks for
        // page 1 with 20 items and type 0.
        params = new TopicQuery();
        params.brandId = null;
        presenter.loadPosts(params);
        // A retry after a failed first load restarts from page 1.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                params.page = 1;
                presenter.loadPosts(params);
            }
        });
    }

    private View createFollowHeader() {
        View rootView = layoutInflater.inflate(R.layout.view_header_topic_select, mTopicList, false);
        followLayout = rootView.findViewById(R.id.follow_layout);
        followTopicList = (RecyclerView) rootView.findViewById(R.id.follow_topic_list);
        followAdapter = new TopicListAdapter(followTopics);
        followAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                SocialModel topic = followAdapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra("data", topic);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the inner list size itself to its items inside the header, and with
        // nested scrolling off, the outer hot list does the scrolling.
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        followTopicList.setLayoutManager(layoutManager);
        followTopicList.setNestedScrollingEnabled(false);
        followTopicList.setAdapter(followAdapter);

        return rootView;
    }

    private void bindSearchInput() {

        // Touching either list hides the keyboard; returning false leaves the touch to the list.
        RxView.touches(followTopicList, (ev) -> {
            KeyboardUtils.hideKeyboard(getActivity(), searchEdit);
            return false;
        }).subscribe();

        RxView.touches(mTopicList, (ev) -> {
            KeyboardUtils.hideKeyboard(getActivity(), searchEdit);
            return false;
        }).subscribe();

        // On the search key, a non-blank trimmed keyword opens TopicSearchFragment for a result,
        // passing the brand along; blank input only shows an empty-keyword toast.
        RxTextView.editorActions(searchEdit)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        if (i == EditorInfo.IME_ACTION_SEARCH) {
                            String key = searchEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(key)) {
                                ToastUtils.showMessage("关键字不能为空");
                                return;
                            }
                            KeyboardUtils.hideKeyboard(getContext(), searchEdit);

                            Bundle bundle = new Bundle();
                            bundle.putString("word", key);
                            bundle.putSerializable("carBrand", carBrand);
                            ActivityLauncher.startFragmentForResult(TopicSelectFragment.this, TopicSearchFragment.class, bundle, 20);
                        }
                    }
                });
    }

    @Override
    public void showPosts(Map<String, List<SocialModel>> posts) {
        setStatus(PageStatus.STATUS_NORMAL);
        // A null followed list leaves the header as it was; an empty one hides the follow section.
        List<SocialModel> follows = posts.get("actions");

        if (follows != null) {
            followAdapter.setData(follows);
            if (follows.size() > 0) {
                followLayout.setVisibility(View.VISIBLE);
            } else {
                followLayout.setVisibility(View.GONE);
            }
        }

        List<SocialModel> hots = posts.get("hot");
        // During a load-more the hot page is appended; otherwise it replaces the list. Either way,
        // load-more stays on only for a full page, for example 20 of 20.
        if (topicAdapter.isLoading()) {
            topicAdapter.appendData(hots.size() == params.pageSize, hots);
        } else {
            topicAdapter.setLoadMoreEnable(hots.size() == params.pageSize);
            topicAdapter.setData(hots);
        }
    }

    @Override
    public void showTopics(List<SocialModel> topics) {
        // Only load-more results are used; a list arriving while no load-more is running is
        // ignored.
        if (topicAdapter.isLoading()) {
            topicAdapter.appendData(topics.size() == params.pageSize, topics);
        }
    }

    @Override
    public void onLoadMore() {
        // The next page's result arrives in showTopics or, on failure, in showLoadError.
        params.page = params.page + 1;
        presenter.loadLatest(params);
    }

    @Override
    public void showLoadError(String error) {
        ToastUtils.showMessage(error);

        // A failed load-more steps the page back, for example from 2 to 1, so the next attempt
        // asks for 2 again; the load-end footer is shown.
        if (topicAdapter.isLoading()) {
            params.page = params.page - 1;
            topicAdapter.showLoadEnd();
        }
    }

    @Override
    public void showError(String error) {
        // Shows the full-page error; its click listener from initView retries page 1.
        setStatus(PageStatus.STATUS_ERROR);
    }
}
