/*
 * Shows keyword search results as a list inside SearchFragment2 and adds two banners to the base
 * list: a result-count tip and a link to search destinations by the keyword. The parent pushes
 * keywords in through applyKeyWord, or resets the page through performLoad when the field is
 * cleared. After each successful load the count banner is filled from the pager total. Flags carry
 * state across view re-creation and loads: whether the count banner was dismissed, whether the
 * list must be emptied, and whether the refresh spinner should show. Picking a destination opens
 * SearchPlugsByWordFragment, and its OK result finishes the host activity.
 */
package com.torsanor.app.ui.charging.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.dao.Word;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.list.BasePlugsListFragment;
import com.torsanor.app.ui.charging.list.SpotsAdapter;
import com.obvezo.appbase.animation.HeightAnimation;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.LoadType;
import com.orhanobut.dialogplus.SimpleAnimationListener;

import rx.functions.Func1;

public class SearchListFragment extends BasePlugsListFragment implements View.OnClickListener {

    private ViewStub plugCountStub, destWordStub;
    private ImageView closeButton;
    protected TextView tipsText;
    private LinearLayout tipsLayout, destSearchLayout;
    private TextView destWordDescription;
    /**
     * Total from the last successful load, kept so a recreated view can show the banner again.
     */
    private int plugCount;
    private boolean firstLoad = false;
    /**
     * pendingReset is set by performLoad (blank query) and cleared by applyKeyWord. While it is
     * set, updateLoadState hides the banner and empties the adapter.
     */
    private boolean tipsDismissed = false, pendingReset = false;
    /**
     * Set before loads that the user should see as a refresh (creation, filter change), and
     * cleared when data or an error comes back, so later loads do not show the spinner.
     */
    private boolean refreshOnLoad;

    private void showResultCount(int plugCount) {
        String text = ((SearchFragment2) getParentFragment()).getQueryText();
        tipsText.setText(String.format("找到符合关键词\"%s\"的充点电%s个", text, String.valueOf(plugCount)));
        tipsLayout.setVisibility(View.VISIBLE);
        // Any new count makes the banner visible again, even if the user closed the previous one.
        tipsDismissed = false;
    }

    private void updateDestinationText(String query) {
        // Keywords longer than five characters are shortened. For example, "abcdefg" shows as
        // "abcde..." inside the quotes.
        if (query.length() > 5) {
            destWordDescription.setText("查看关键词\u201c" + query.subSequence(0, 5) + "...\u201d的目的地");
        } else {
            destWordDescription.setText("查看关键词\u201c" + query + "\u201d的目的地");
        }
    }

    @Override
    public void applyFilter() {
        // Posted to the handler, so the filter is applied after the current event finishes.
        // History is saved because a filter change counts as using the keyword.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshOnLoad = true;
                SearchListFragment.super.applyFilter();
                ((SearchFragment2) getParentFragment()).saveWordHistory();
            }
        });
    }

    @Override
    protected boolean hasData() {
        return true;
    }

    @Override
    protected void updateLoadState() {

        if (hasData()) {
            showContent();
        } else if (isLoading() || currentLatLng == null) {
            showLoading(false);
        } else if (hasError()) {
            showError();
        } else {
            showContent();
        }
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        } else {
            // While loading, the pull-to-refresh spinner shows only for loads flagged by
            // refreshOnLoad. Once loading ends it is always hidden.
            if (refreshOnLoad) {
                mRefreshLayout.setRefreshing(true);
            }
        }

        if (pendingReset) {
            tipsLayout.setVisibility(View.GONE);
            ((SpotsAdapter) mList.getAdapter()).clearItems();
        }

        mList.getAdapter().notifyDataSetChanged();

    }

    public void performLoad() {
        tipsLayout.setVisibility(View.GONE);
        destSearchLayout.setVisibility(View.GONE);
        pendingReset = true;
        updateLoadState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the destination search started from destSearchLayout. Getting a
        // result there ends the whole search screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getParentFragment().getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Shrinks the banner's height to 0 over 300 ms and sets it to GONE at the end.
            // tipsDismissed keeps a recreated view from showing it again until the next load.
            Animation animation = new HeightAnimation(tipsLayout, tipsLayout.getHeight(), 0);
            animation.setDuration(300L);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    tipsLayout.setVisibility(View.GONE);
                }
            });
            tipsLayout.startAnimation(animation);
            tipsDismissed = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshOnLoad = true;
        // Loading starts here, before any view exists, using the location stored on App.
        currentLatLng = App.getLocation().getLatLng();
        firstLoad = true;
        startLoad(LoadType.New);
    }

    @Override
    public void onDestroyView() {
        plugCountStub = null;
        closeButton = null;
        tipsText = null;
        tipsLayout = null;
        destWordDescription = null;
        destWordStub = null;
        destSearchLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        plugCountStub = (ViewStub) rootView.findViewById(R.id.plug_count_stub);
        View tipsView = plugCountStub.inflate();
        tipsLayout = (LinearLayout) tipsView.findViewById(R.id.tips_layout);
        tipsLayout.setVisibility(View.GONE);
        tipsText = (TextView) tipsView.findViewById(R.id.tips);
        closeButton = (ImageView) tipsView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        // firstLoad skips the restore on the first view, when no count exists yet. On later
        // re-creation, such as returning from the map tab, the last count is shown again unless
        // the banner was closed.
        if (!firstLoad && !tipsDismissed) {
            // 视图重建时恢复结果提示（未被关闭时）
            showResultCount(plugCount);
        }
        firstLoad = false;

        destWordStub = (ViewStub) rootView.findViewById(R.id.dest_word_stub);
        View destWordView = destWordStub.inflate();
        destWordDescription = (TextView) destWordView.findViewById(R.id.description);
        updateDestinationText(((SearchFragment2) getParentFragment()).getQueryText());
        destSearchLayout = (LinearLayout) destWordView.findViewById(R.id.search_layout);
        destSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Word word = new Word(((SearchFragment2) getParentFragment()).getQueryText());
                Bundle args = new Bundle();
                args.putSerializable("word", word);
                ActivityLauncher.startFragmentForResult(SearchListFragment.this, SearchPlugsByWordFragment.class, args, 1);
            }
        });
        mFilterLayout.setItemVisibility("nearby", View.GONE);
        mRefreshLayout.measure(16777215, 16);

        // A filter change made while this view was gone triggers a refresh load here. The flag is
        // reset first, so the change is applied only once.
        if (getFilterItem().isChanged()) {
            getFilterItem().setChanged(false);
            refreshOnLoad = true;
            startLoad(LoadType.Refresh);
        }

        // Any touch on the list hides the parent's keyboard. Returning false leaves the touch
        // unconsumed, so the list still scrolls.
        com.jakewharton.rxbinding.view.RxView.touches(mList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                ((SearchFragment2) getParentFragment()).hideKeyboard();
                return false;
            }
        }).subscribe();


    }

    public void applyKeyWord(String query) {
        // A real keyword ends the reset state from performLoad and shows the destination link
        // again.
        pendingReset = false;
        destSearchLayout.setVisibility(View.VISIBLE);
        updateDestinationText(query);
        filterItem.setKeyWord(query);
        // The running load is stopped before a New load starts with the keyword set on filterItem.
        stopLoad();
        startLoad(LoadType.New);
    }

    @Override
    protected void onDataLoaded(ChargingApi.SpotsJ data) {
        refreshOnLoad = false;
        // The count banner is updated only on success. Its text uses the parent's current query.
        if (data.isSuccess()) {
            plugCount = data.getPager().getTotal();
            showResultCount(plugCount);
        }
        super.onDataLoaded(data);
    }

    @Override
    protected void onLoadError(Throwable error) {
        refreshOnLoad = false;
        super.onLoadError(error);
    }
}
