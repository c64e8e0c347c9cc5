/*
 * Lists charging spots around a chosen destination, with a seek bar that picks the search radius
 * from six fixed values. The seek bar writes the chosen value into the filter item's address, and
 * a reload starts only when the finger lifts at a new position. forceRefresh is set whenever this
 * class asks for a load and is cleared when data or an error arrives. updateLoadState uses it to
 * show the pull-to-refresh spinner. The total count from each successful page feeds the header
 * text, together with the radius.
 */
package com.torsanor.app.ui.charging.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.list.BasePlugsListFragment;
import com.torsanor.app.ui.community.RecyclerViewTranslationScrollListener;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class DestinationListFragment extends BasePlugsListFragment {

    /**
     * True from a load request made here until onDataLoaded or onLoadError clears it; while it is
     * true and a load runs, the refresh spinner is shown.
     */
    private boolean forceRefresh;
    private ViewStub distanceStub;
    private LinearLayout distanceLayout;
    private SeekBar distanceSeekBar;
    private TextView distanceText;
    /**
     * Radius values indexed by seek-bar progress: progress 0 gives 1, progress 2 gives 10,
     * progress 5 gives 100.
     */
    private final List<Integer> distanceOptions = new ArrayList<>(6);
    /**
     * Last radius picked on the seek bar; it starts at 3, the same default
     * DestinationSearchFragment writes into the address.
     */
    private int distance2 = 3;
    /**
     * Pager total from the last successful load; it stays 0 until one arrives.
     */
    private int totalCount;

    /**
     * Fills distanceOptions; it has to run before onViewStateRestored sets the seek bar's max to
     * size - 1, which is 5.
     */
    private void performLoad() {
        distanceOptions.add(1);
        distanceOptions.add(3);
        distanceOptions.add(10);
        distanceOptions.add(30);
        distanceOptions.add(50);
        distanceOptions.add(100);
    }

    /**
     * With this always true, updateLoadState always calls showContent, so the list and its header
     * stay visible during loads.
     */
    @Override
    protected boolean hasData() {
        return true;
    }

    @Override
    public void applyFilter() {
        // The refresh is deferred to the fragment's handler instead of running inline;
        // forceRefresh is set first so the spinner shows for it.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                forceRefresh = true;
                DestinationListFragment.super.applyFilter();
            }
        });
    }

    @Override
    protected void updateLoadState() {
        if (hasData()) {
            showContent();
        } else if(!isLoading() && currentLatLng != null) {
            if(hasError()) {
                showError();
            } else {
                showEmpty();
            }
        } else {
            showLoading(false);
        }

        // The spinner is turned off once loading ends. It is turned on only for loads this class
        // requested, not for every load.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        } else if (forceRefresh) {
            mRefreshLayout.setRefreshing(true);
        }
        // Every state update redraws all rows.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options must exist before any view code reads them.
        performLoad();
        // 第一次执行下拉刷新
        forceRefresh = true;
        // The first load is centred on the app's stored location.
        currentLatLng = App.getLocation().getLatLng();
        startLoad(LoadType.New);
    }

    @Override
    public void onDestroyView() {
        // These point into the destroyed view; onViewCreated inflates a fresh stub and looks them
        // up again.
        distanceLayout = null;
        distanceStub = null;
        distanceSeekBar = null;
        distanceText = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).setSwipeEnabled(false);
        // The nearby filter entry is hidden; this screen sets the radius through distanceSeekBar.
        mFilterLayout.setItemVisibility("nearby", View.GONE);
        distanceStub = (ViewStub) getContentView().findViewById(R.id.distance_select_stub);
        // A ViewStub can be inflated only once, which is why each new content view gets its own
        // stub lookup here.
        distanceLayout = (LinearLayout) distanceStub.inflate();
        distanceText = (TextView) distanceLayout.findViewById(R.id.distance_tv);
        distanceSeekBar = (SeekBar) distanceLayout.findViewById(R.id.seekBar);

        View infoView = getLayoutInflater(savedInstanceState).inflate(R.layout.item_dest_plugs_header, mList, false);
        spotsAdapter.setHeaderView(infoView);
        spotsAdapter.setMode(11);
        // 90dp serves both as the refresh spinner's end offset and as the scroll translation
        // passed for distanceLayout.
        int offset = KeyboardUtils.dpToPx(getActivity(), 90.0F);
        mRefreshLayout.setProgressViewOffset(false, 0, offset);
        RecyclerViewTranslationScrollListener scrollListener = new RecyclerViewTranslationScrollListener();
        scrollListener.addTopItem(new RecyclerViewTranslationScrollListener.TranslateItem(distanceLayout, offset, 2, 0, 300));
        mList.addOnScrollListener(scrollListener);
        mRefreshLayout.measure(0x00FFFFFF, 0x00000010);
        // A filter change made while this view was gone is picked up here: the flag is cleared so
        // it isn't handled twice, and a refresh starts.
        if(getFilterItem().isChanged()) {
            getFilterItem().setChanged(false);
            forceRefresh = true;
            startLoad(LoadType.Refresh);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The saved radius maps to a seek-bar index. For example, 10 gives index 2. A value not in
        // distanceOptions gives -1, which SeekBar clamps to progress 0.
        int distance = filterItem.getAddress().getDistance();
        distanceSeekBar.setMax(distanceOptions.size() - 1);
        int progress = distanceIndexOf(distance);
        distanceSeekBar.setProgress(progress);
        updateDistanceText(distance, totalCount);

        // The listener is attached after setProgress, so restoring the position doesn't write back
        // into the filter.
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress when the touch began, compared on release.
            int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int which, boolean fromUser) {
                int progress = seekBar.getProgress();
                distance2 = distanceValueAt(progress);
                updateDistanceText(distance2, totalCount);
                filterItem.getAddress().setDistance(distance2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Releasing at the starting position does nothing. Otherwise the running load is
                // stopped before a refresh starts, so two loads don't overlap.
                if (progress != lastProgress) {
                    forceRefresh = true;
                    stopLoad();
                    startLoad(LoadType.Refresh);
                }

            }
        });
    }

    /**
     * Out-of-range progress returns -1; with max set to size - 1, seek-bar progress stays in
     * range.
     */
    private int distanceValueAt(int progress) {
        if (progress < 0 || progress >= distanceOptions.size()) {
            return -1;
        }

        return distanceOptions.get(progress);
    }

    private int distanceIndexOf(int distance) {
        return distanceOptions.indexOf(distance);
    }

    @Override
    protected void onDataLoaded(ChargingApi.SpotsJ data) {
        // The flag is cleared on every result. The header count changes only on success and uses
        // the filter's current distance.
        forceRefresh = false;
        if(data.isSuccess()) {
            totalCount = data.getPager().getTotal();
            updateDistanceText(getFilterItem().getAddress().getDistance(), totalCount);
        }
        super.onDataLoaded(data);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_dest_plugs_list_layout, container, false);
    }

    /**
     * Builds the header from a plain prefix, the radius in bold dark grey, and the count. For
     * distance 3 and total 12, it reads 找到目的地 + bold 3公里内 + 的充点电12个.
     */
    private void updateDistanceText(int distance, int totalCount) {
        SpannableString span = new SpannableString(distance + "公里内");
        span.setSpan(new ForegroundColorSpan(0xFF333333), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        distanceText.setText("找到目的地");
        distanceText.append(span);
        distanceText.append("的充点电" + totalCount + "个");
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        // A failed load also ends the forced-refresh state, so the spinner can stop.
        forceRefresh = false;
        super.onLoadError(throwable);
    }

    @Override
    protected String getPageName() {
        return "目的地列表";
    }

}
