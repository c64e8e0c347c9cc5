/*
 * Shows the user's points balance and the newest point records on one screen. startLoad requests
 * the current user and the record list, zips both into one ScoreData and delivers it through the
 * fragment's handler to onDataLoaded, which stores it before the base class sees it.
 * updateLoadState writes the balance into mScores and passes the records to showRecords, which
 * trims them to the rows that fit and shows the more button when rows were held back. A successful
 * result for request code 1 triggers a refresh.
 */
package com.torsanor.app.ui.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Balance;
import com.torsanor.app.bean.UserBonusRecord;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的积分界面
 */
public class MyIntegralFragment extends BaseListFragment<MyIntegralFragment.ScoreData> implements View.OnClickListener
{
    @Bind(R.id.score)
    TextView mScores;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(R.id.more)
    View mMoreBtn;
    /**
     * Last result from onDataLoaded, kept even when it reports failure; hasData and
     * updateLoadState read it.
     */
    private ScoreData scoreData;
    private MyScoreDetailAdapter scoreAdapter;


    @Override
    protected String getPageName() {
        return "我的积分";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_score, container, false);
    }

    @Override
    protected boolean hasData() {
        // Any stored ScoreData counts, failed ones included, and it is never cleared, so this
        // stays true after the first completed load.
        return scoreData != null;
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        if (scoreData != null)
        {
            Balance balance = scoreData.getBalance();
            if (balance != null)
            {
                // balance is null in a failed ScoreData built with the no-arg constructor, and the
                // previous text then stays in place.
                mScores.setText(String.valueOf(balance.getIntegration()));
            }
            List<UserBonusRecord> scoreDetailList = scoreData.getScoreDetailList();
            // A null list becomes empty so showRecords can size it, and the adapter then shows its
            // placeholder row.
            if (scoreDetailList == null) {
                scoreDetailList = new ArrayList<>();
            }
            showRecords(scoreDetailList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1 reloads; other codes and cancelled results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1)
        {
            startLoad(LoadType.Refresh);
        }
    }

    @OnClick({R.id.earn_score, R.id.more, R.id.btn_exchange})
    @Override public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.earn_score:
                ToastUtils.showMessage("功能正在逐步开放");
                break;

            case R.id.more:
                ActivityLauncher.startActivity(getActivity(), MyIntegralDetailFragment.class);
                break;
            case R.id.btn_exchange:
                ToastUtils.showMessage("功能正在逐步开放");
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The load starts as soon as the fragment is created, with LoadType.New, without waiting
        // for the view.
        startLoad(LoadType.New);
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
        // 设置列表布局
        scoreAdapter = new MyScoreDetailAdapter(MyIntegralFragment.this, new ArrayList<UserBonusRecord>(0));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(scoreAdapter);
        // The adapter is both the margin provider and the divider provider, so the decoration
        // takes its inset and its drawable from it.
        mRecyclerView.addItemDecoration(new ListDividerDecoration(scoreAdapter, scoreAdapter, new ListDividerDecoration.DefaultProvider()));
    }

    @Override
    protected void startLoad(final LoadType type) {
        super.startLoad(type);
        // Each request retries according to HttpUtils.retryOnTimeout() before the zip; an error
        // left after that ends the stream and reaches onLoadError, not the combiner.
        addCallback(Observable.zip(
                ApiFactory.getMyApi().getCurrentUserByToken().retry(HttpUtils.retryOnTimeout()),
                ApiFactory.getMyApi().getBonusRecords(0L, 10).subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout()),
                (balanceResult, listResult) ->
                {
                    ScoreData scoreData;
                    // Success needs both responses: if either one fails, the whole result becomes
                    // code -1 with a generic message, and the data of the other response is
                    // dropped.
                    if (balanceResult.isSuccess() && listResult.isSuccess())
                    {
                        scoreData = new ScoreData(balanceResult.getData(), listResult.getData());
                        scoreData.setCode(0);
                    }
                    else
                    {
                        scoreData = new ScoreData();
                        scoreData.setCode(-1);
                        scoreData.setMessage("获取积分数据失败");
                    }
                    return scoreData;
                }).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<ScoreData>()
        {
            @Override
            public void call(ScoreData scoreData)
            {
                // Tags the result with the LoadType passed to startLoad before handing it on.
                scoreData.setLoadType(type);
                onDataLoaded(scoreData);
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                onLoadError(throwable);
            }
        }));
    }

    @Override
    protected void onDataLoaded(ScoreData data) {
        scoreData = data;
        // Failed results are toasted here but are still stored and passed to the base class like
        // successful ones.
        if (!data.isSuccess()) {
            ToastUtils.showMessage(data.getMessage());
        }
        super.onDataLoaded(data);
    }

    @Override
    protected void onLoadError(Throwable e) {
        super.onLoadError(e);
        ToastUtils.showNetworkError();
    }

    private void showRecords(List<UserBonusRecord> bonusRecords)
    {
        // Space left for rows: screen height minus the status bar, the fixed 225 dp and 41 dp
        // blocks, the toolbar and the bottom bar.
        int h = KeyboardUtils.getScreenHeight(getContext()) - getStatusBarHeight() - KeyboardUtils.dpToPx(getContext(), 225) - KeyboardUtils.dpToPx(getContext(), 41) - getToolbarHeight() - getBottomBarHeight();//屏幕剩余高度
        int h1 = KeyboardUtils.dpToPx(getContext(), 70);
        // c is the number of whole 70 dp rows that fit in h.
        int c = h / h1;
        // At 1 px per dp, with an 800 px screen, a 25 px status bar, a 56 px toolbar and no bottom
        // bar, h = 453 and c = 6, so 4 records show in full and more is hidden.
        if (c > bonusRecords.size()) {
            scoreAdapter.replaceItems(bonusRecords);
            mMoreBtn.setVisibility(View.GONE);
        } else {
            // Otherwise this keeps ceil((h - 50 dp) / 70 dp) rows, clamped between 0 and the list
            // size; with h = 453 that is ceil(403 / 70) = 6, so 10 records show 6, and exactly 6
            // records also show 6 with more visible.
            bonusRecords = bonusRecords.subList(0, Math.max(0, Math.min(bonusRecords.size(), (int) Math.ceil((float) (h - KeyboardUtils.dpToPx(getContext(), 50)) / (float) (h1)))));
            scoreAdapter.replaceItems(bonusRecords);
            mMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Carries the balance and the record list together in one BaseModel, so the success code and
     * message apply to both.
     */
    class ScoreData extends BaseModel
    {
        private Balance balance;
        private List<UserBonusRecord> scoreDetailList;

        /**
         * Used for failures; balance and list stay null, which updateLoadState tolerates.
         */
        public ScoreData()
        {
        }

        public ScoreData(Balance balance, List<UserBonusRecord> scoreRecords)
        {
            this.balance = balance;
            this.scoreDetailList = scoreRecords;
        }

        public Balance getBalance()
        {
            return balance;
        }

        public List<UserBonusRecord> getScoreDetailList()
        {
            return scoreDetailList;
        }
    }
}
