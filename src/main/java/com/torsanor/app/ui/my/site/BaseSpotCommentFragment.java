/*
 * Shows a paged list of the user's comments on one kind of spot, and each subclass picks that kind
 * through getSpotType. loadComments builds an Rx chain that runs the request on an IO thread,
 * gives the adapter the city map, attaches spot details through SpotInfoFetcher, and hands the
 * result to onCommentLoaded on the fragment's handler. onCommentLoaded then calls either
 * appendComments or showError, and these two set the page status, the refresh spinner and the
 * load-more footer between them. Delete events from the bus remove the matching row and keep the
 * parent MyCommentFragment's tab count in step.
 */
package com.torsanor.app.ui.my.site;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialAction;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.CityUtils;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public abstract class BaseSpotCommentFragment extends BaseMvpFragment implements BaseRecyclerAdapter.OnLoadMoreListener {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Created in onCreate, before initView runs, so initView and the first response can both rely
     * on it.
     */
    private CommentAdapter adapter;

    /**
     * Handed to the adapter at construction; onSocialAction looks up row positions in it and
     * loadComments reads its last item for the paging cursor.
     */
    private List<SocialModel> models = new ArrayList<>();

    /**
     * Total reported by the first page, lowered by one on each delete and pushed to the parent's
     * tab.
     */
    private int commentCount = 0;

    /**
     * Creation time of the last loaded comment when paging further, or 0 for a fresh load;
     * onCommentLoaded treats 0 as the first page.
     */
    private long pageCursor = 0;

    @Override
    public void onLoadMore() {
        loadComments(LoadType.More);
    }

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    /**
     * adapter.isLoading() tells a load-more answer from a fresh one: a load-more page is appended
     * and any other page replaces the rows. With the request size of 10, a page of 7 turns
     * load-more off and a page of 10 leaves it on.
     */
    public void appendComments(List<SocialModel> comments) {
        // A full page of 10 means more may follow
        if (adapter.isLoading()) {
            adapter.appendData(comments.size() == 10, comments);
        } else {
            adapter.setLoadMoreEnable(comments.size() == 10);
            adapter.setData(comments);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request goes out as soon as the fragment is created; its answer hands the adapter the city names.
        adapter = new CommentAdapter(this, models, getSpotType());
        loadComments(LoadType.New);
    }

    @Override
    public void onNotify(final TaggedEvent event) {
        super.onNotify(event);
        // Posted to the handler so the removal runs on the same thread as the request callbacks;
        // code 304 carries a SocialAction.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event.getCode() == 304) {

                    SocialAction action = (SocialAction) event.getData();

                    onSocialAction(action);
                }
            }
        });
    }

    /**
     * Always shows the message and stops the spinner. During a load-more the page stays normal and
     * the footer shows its end, and with rows already on screen the page also stays normal. Only
     * an empty list switches to the error page, whose click handler from initView reloads.
     */
    public void showError(String errorMessage) {
        ToastUtils.showMessage(errorMessage);

        resetRefreshing();

        if (adapter.isLoading()) {
            setStatus(PageStatus.STATUS_NORMAL);
            adapter.showLoadEnd();
        } else if (models.size() > 0) {
            setStatus(PageStatus.STATUS_NORMAL);
        } else {
            setStatus(PageStatus.STATUS_ERROR);
        }
    }

    private void resetRefreshing() {
        mRefreshLayout.setEnabled(true);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void onSocialAction(SocialAction action) {

        // Action 8 removes the comment whose modelId matches. Comments with no modelId never
        // match, and an unknown id changes nothing. The count sent to the parent is floored at 0,
        // so a stored count of 0 minus one still shows 0.
        if (action.action == 8) {
            int position = -1;
            for (int i = 0; i < models.size(); i++) {
                String modelId = models.get(i).modelId;
                if (modelId != null && modelId.equals(action.modelId)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                adapter.removeAt(position);
                commentCount--;
                ((MyCommentFragment) getParentFragment()).setTabCounts(commentCount <= 0 ? 0 : commentCount, getSpotType());
            }
        }
    }


    @Override
    protected void initView(View v) {

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(LoadType.New);
            }
        });

        // Load-more starts enabled only when at least 10 rows are already there, which covers a
        // view rebuilt over data loaded earlier.
        adapter.setLoadMoreEnable(models.size() >= 10);
        adapter.setOnLoadMoreListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addItemDecoration(new ListDividerDecoration(adapter));
        mList.setAdapter(adapter);
        RecyclerViewHelper.showLoadMoreFooter(adapter, mList);
        View emptyView = layoutInflater.inflate(R.layout.fragment_progress_stub_empty, mList, false);
        ImageView ivIcon = (ImageView) emptyView.findViewById(R.id.icon);
        ivIcon.setImageResource(R.drawable.ic_comment_nothing);
        TextView tvTips = (TextView) emptyView.findViewById(R.id.tips);
        tvTips.setText("暂无" + getPageName());
        // Tapping the empty view reloads from scratch and shows the loading status, the same as
        // the error page.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(PageStatus.STATUS_LOADING);
                loadComments(LoadType.New);
            }
        });
        adapter.setEmptyView(emptyView);

        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStatus(PageStatus.STATUS_LOADING);
                loadComments(LoadType.New);
            }
        });

    }

    /**
     * The same type goes to the adapter, the request and the parent's tab counts.
     */
    public abstract int getSpotType();

    public void loadComments(final LoadType type) {

        // Reset on every call, so a More request made before any row has arrived also sends 0 and
        // is handled as a first page.
        pageCursor = 0;
        if (LoadType.More == type && models.size() > 0) {
            pageCursor = models.get(models.size() - 1).getCtime();
        }

        // doOnNext and map run on the IO thread before observeOn moves delivery to the fragment's
        // handler. The subscription is registered through addCallback.
        addCallback(ApiFactory.createMyApi()
                .getSpotComments(getSpotType(), pageCursor, 10L)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnNext(new rx.functions.Action1<MyApi.MyPlugComment>() {
                    @Override
                    public void call(MyApi.MyPlugComment myPlugComment) {
                        adapter.setCityInfoMap(CityUtils.buildCityMap());
                    }
                })
                .map(new SpotInfoFetcher(this))
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new rx.functions.Action1<MyApi.MyPlugComment>() {
                    @Override
                    public void call(MyApi.MyPlugComment myPlugComments) {
                        // The load type is stamped on the result before onCommentLoaded sees it.
                        myPlugComments.setLoadType(type);
                        onCommentLoaded(myPlugComments);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure left after the timeout retries goes to showError with a
                        // fixed network message.
                        showError("网络异常");
                    }
                }));

    }

    protected void onCommentLoaded(MyApi.MyPlugComment result) {

        if (result.isSuccess()) {

            setStatus(PageStatus.STATUS_NORMAL);

            // Only a first-page answer (cursor 0) stops the refresh spinner and replaces the total
            // for the parent's tab, which needs the parent to be a MyCommentFragment.
            if (result.getData() != null && pageCursor == 0) {
                resetRefreshing();
                commentCount = result.getData().getTotal();
                ((MyCommentFragment) getParentFragment()).setTabCounts(commentCount, getSpotType());
            }

            boolean hasData = result.getData() != null && result.getData().getSpotCommentlist() != null;

            if (hasData) {
                appendComments(result.getData().getSpotCommentlist());
            } else {
                // A missing list counts as an empty page: it clears the rows on a fresh load or
                // ends load-more.
                appendComments(new ArrayList<>(0));
            }
        } else {
            showError(result.getMessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_comment;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the fragment drives loading itself.
        return null;
    }
}
