/*
 * Shows the parking spots of one charging station, one parking area at a time. Choosing an area in
 * the cover flow sets selectedIndex, refills the list from a per-area cache and calls startLoad.
 * startLoad makes one request, and once that is answered performLoad polls the same area every 5
 * seconds. Both responses are filed in spotsByIndex under the area index captured when the request
 * was made. They refresh parkingSpots only while that index is still selected, then reapply the
 * keyword filter.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.ChargingParkingArea;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.ui.charging.panel.PanelPagerFragment;
import com.torsanor.app.ui.charging.panel.Showable;
import com.torsanor.app.ui.charging.panel.parking.ParkingApi.ChargingParkList;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.view.gallery.CoverFlowAdapter;
import com.obvezo.appbase.view.gallery.FancyCoverFlow;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.AdapterItemDecoration;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class ParkingFragment extends BaseListFragment<ChargingParkList> implements Showable {

    /**
     * Taken from the parent in onCreate. When it is null, no load starts and onViewCreated returns
     * before wiring any views.
     */
    private Spot spot;

    /**
     * Also taken from the parent; it is only passed on to ParkingAdapter.
     */
    private ChargingOperatorDetail operatorDetail;

    //刷新车位状态页面的定时器
    private Subscription refreshSubscription;
    //获取车位列表时返回的请求
    private Subscription listSubscription;

    @Bind(R.id.fancyCoverFlow)
    FancyCoverFlow mFancyCoverFlow;
    @Bind(R.id.search)
    EditText mSearch;
    @Bind(R.id.clear)
    ImageView mClear;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.empty)
    TextView mEmpty;
    @Bind(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @Bind(R.id.go_top)
    ImageView mGoTop;

    @Bind(R.id.bottom)
    View mBottom;
    @Bind(R.id.scan)
    View mScan;
    @Bind(R.id.order)
    View mOrder;
    
    /**
     * Trimmed search text. It is kept in a field so onViewCreated can put it back into the search
     * box when the view is rebuilt.
     */
    private String keyword = "";

    //当前选择的车位类型
    private int selectedIndex = 0;
    
    //显示的充电桩数据
    private List<ChargingParkingSpot> parkingSpots = new ArrayList<>();

    //存储各车位类型对应的充电桩数据
    private Map<Integer, List<ChargingParkingSpot>> spotsByIndex = new HashMap<>();

    // 每5秒定时获取车位信息
    private void performLoad() {
        // Capture the area index now, so each reply is filed under the area it was asked for even
        // if the user has picked another area since.
        final int index = selectedIndex;

        // Cancel the earlier poll first, so only one timer polls at a time.
        unsubscribe(refreshSubscription);
        // The timer emits at once and then every 5 seconds. Each tick fetches the captured area on
        // an io thread, and a failed fetch becomes an empty stream, so that tick yields nothing
        // and the timer keeps going. Ticks that arrive while work downstream is still busy are
        // dropped, and results are delivered through getHandler().
        refreshSubscription = Observable.interval(0L, 5L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<ChargingParkList>>() {
                    @Override
                    public Observable<ChargingParkList> call(Long aLong) {
                        return ApiFactory.createParkingApi().getChargingParkList(spot.getId(), spot.getDetailInfo().getParks().get(index).getParkingAreaId())
                                .onErrorResumeNext(Observable.<ChargingParkList>empty());
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<ChargingParkList>() {
                    @Override
                    public void call(ChargingParkList parkList) {
                        // An unsuccessful poll reply is ignored here, while startLoad shows its
                        // message instead.
                        if (parkList.isSuccess()) {
                            List<ChargingParkingSpot> newSpots = parkList.getData().getParkingSpotList();
                            // Only a non-empty list replaces the cache, so a null or empty reply
                            // leaves the area's last list in place.
                            if (newSpots != null && newSpots.size() > 0) {
                                spotsByIndex.put(index, newSpots);
                            }
                            // parkingSpots changes only for the area still selected. It is
                            // refilled in place and never reassigned, so the list object handed to
                            // ParkingAdapter stays the same.
                            if (selectedIndex == index) {
                                parkingSpots.clear();
                                List<ChargingParkingSpot> spots = spotsByIndex.get(index);
                                if (spots != null) {
                                    parkingSpots.addAll(spots);
                                }
                            }
                            // Also runs when the response was for another area. Filtering rebuilds
                            // the list from the selected area's cache with the same keyword.
                            filterSpots();
                            mList.getAdapter().notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        // Handed to addCallback, as the list request is in startLoad.
        addCallback(refreshSubscription);
    }

    private void filterSpots() {
        // An empty keyword leaves the list untouched. Otherwise only the selected area's spots
        // whose parking number contains the keyword are kept, matched case-sensitively: with
        // keyword "12", spots A12, B3 and 120 filter down to A12 and 120.
        if (!TextUtils.isEmpty(keyword)) {
            List<ChargingParkingSpot> allSpots = spotsByIndex.get(selectedIndex);
            // With no cache for the area yet, it filters whatever parkingSpots holds now.
            if (allSpots == null) {
                allSpots = parkingSpots;
            }
            // Results go into a new list first because allSpots may be parkingSpots itself, and
            // parkingSpots is cleared next.
            List<ChargingParkingSpot> filterSpots = new ArrayList<>(allSpots.size());
            for (ChargingParkingSpot parkingSpot : allSpots) {
                if (parkingSpot.getParkNo().contains(keyword)) {
                    filterSpots.add(parkingSpot);
                }
            }
            parkingSpots.clear();
            parkingSpots.addAll(filterSpots);

            // No match hides the list and shows the empty layout; any match reverses that.
            if (filterSpots.size() == 0) {
                //因为搜索结果为空
                mList.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                //因为搜索结果不为空
                mList.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected boolean hasData() {
        // True only when a spot is set and its detail info lists at least one parking area.
        return spot != null && spot.getDetailInfo().getParks() != null && spot.getDetailInfo().getParks().size() > 0;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_parking, container, false);
    }
    
    @Override
    protected String getPageName() {
        return "车位";
    }
    
    @Override
    protected void startLoad(LoadType loadType) {
        // Returns at once while a load is running, so repeated show() calls or area changes don't
        // stack requests.
        if (isLoading()) {
            return;
        }

        // A station with no parking areas never makes a request, which also keeps get(index) below
        // in range.
        if (spot.getDetailInfo().getParks() == null || spot.getDetailInfo().getParks().size() == 0) {
            // 空车位站不加载
            return;
        }

        // The base load state is started only after both guards pass.
        super.startLoad(loadType);

        final int index = selectedIndex;

        // Cancel any earlier list request so only the latest one reaches the callbacks.
        unsubscribe(listSubscription);
        listSubscription = ApiFactory.createParkingApi()
                .getChargingParkList(spot.getId(), spot.getDetailInfo().getParks().get(index).getParkingAreaId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(
                        new Action1<ChargingParkList>() {
                            @Override
                            public void call(ChargingParkList parkList) {
                                if (parkList.isSuccess()) {
                                    List<ChargingParkingSpot> newSpots = parkList.getData().getParkingSpotList();
                                    if (newSpots != null && newSpots.size() > 0) {
                                        spotsByIndex.put(index, newSpots);
                                    }
                                    // Same rule as the poll: the reply goes into the cache under
                                    // its own index, but the visible list changes only while that
                                    // area is selected.
                                    if (selectedIndex == index) {
                                        parkingSpots.clear();
                                        List<ChargingParkingSpot> spots = spotsByIndex.get(index);
                                        if (spots != null) {
                                            parkingSpots.addAll(spots);
                                        }
                                    }
                                    filterSpots();
                                    mList.getAdapter().notifyDataSetChanged();
                                } else {
                                    // A failed reply shows the server's message, yet it still
                                    // reaches onDataLoaded and still starts polling.
                                    ToastUtils.showMessage(parkList.getMessage());
                                }
                                ParkingFragment.this.onDataLoaded(parkList);

                                // 数据返回后开始定时刷新
                                performLoad();
                                // Sets the bottom bar from the same supportCharge flag that
                                // onViewCreated uses.
                                if (spot.getDetailInfo().getSupportCharge()) {
                                    mBottom.setVisibility(View.VISIBLE);
                                } else {
                                    mBottom.setVisibility(View.GONE);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A network failure shows a toast and reports the error to the
                                // base class, and no polling starts.
                                ToastUtils.showNetworkError();
                                ParkingFragment.this.onLoadError(throwable);
                            }
                        }
                );

        addCallback(listSubscription);
    }

    @OnClick({R.id.clear, R.id.go_top, R.id.scan, R.id.order})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Clearing the text fires the search watcher, which restores the area's full list.
                mSearch.setText("");
                break;
            case R.id.go_top:
                mList.scrollToPosition(0);
                break;
            case R.id.scan:
                AnalyticsHelper.onEvent(getActivity(), "扫一扫-车位-充电");
                // Logs the analytics event first, then asks for the camera.
                requestCamera();
                break;
            case R.id.order:
                DeepLinkNavigator.openMyOrdersDefault(ParkingFragment.this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are read from the parent before super.onCreate, so this fragment must be
        // hosted by a PanelPagerFragment.
        spot = ((PanelPagerFragment) getParentFragment()).getSpot();
        operatorDetail = ((PanelPagerFragment) getParentFragment()).getOperatorDetail();
        super.onCreate(savedInstanceState);
        // The first load starts here, before the view exists.
        if (spot != null) {
            startLoad(LoadType.New);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On exit, a 300 ms animation from alpha 1 to 1 keeps the page fully visible while it
        // leaves; entering falls through to the base class.
        if (!enter) {
            Animation animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration(300);
            return animation;
        }
        return super.onCreateAnimation(transit, true, nextAnim);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a spot nothing is wired, not even the list adapter.
        if (spot == null) {
            return;
        }

        FancyCoverFlowSampleAdapter adapter = new FancyCoverFlowSampleAdapter(getActivity());
        mFancyCoverFlow.setAdapter(adapter);
        mFancyCoverFlow.setUnselectedAlpha(1.0f);
        mFancyCoverFlow.setUnselectedSaturation(0.0f);
        mFancyCoverFlow.setUnselectedScale(0.7f);
        mFancyCoverFlow.setSpacing(25);
        mFancyCoverFlow.setMaxRotation(0);
        mFancyCoverFlow.setScaleDownGravity(0.5f);
        mFancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        mFancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching areas shows the new area's cached list at once, if there is one, while
                // a fresh request runs.
                selectedIndex = position;
                parkingSpots.clear();
                List<ChargingParkingSpot> spots = spotsByIndex.get(position);
                if (spots != null) {
                    parkingSpots.addAll(spots);
                }
                mList.getAdapter().notifyDataSetChanged();
                mList.scrollTo(0, 0);
                mGoTop.setVisibility(View.GONE);
                // Clearing the search fires afterTextChanged, which refills from the cache again
                // and hides the empty layout.
                mSearch.setText("");
                ((FancyCoverFlowSampleAdapter) mFancyCoverFlow.getAdapter()).notifyDataSetChanged();

                // Stop the current load and the old area's poll before loading the new area;
                // otherwise the isLoading guard in startLoad would return at once.
                stopLoad();
                unsubscribe(refreshSubscription);
                startLoad(LoadType.New);

                KeyboardUtils.hideKeyboard(getActivity(), mSearch);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reselects the last chosen area when the view is rebuilt.
        mFancyCoverFlow.setSelection(selectedIndex);

        if (spot.getDetailInfo().getSupportCharge()) {
            mBottom.setVisibility(View.VISIBLE);
        } else {
            mBottom.setVisibility(View.GONE);
        }

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty keyword restores and shows the area's whole cached list. A non-empty
                // one only shows the clear button, and filtering waits for the search action or
                // the next reply.
                keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    mClear.setVisibility(View.GONE);
                    parkingSpots.clear();
                    List<ChargingParkingSpot> spots = spotsByIndex.get(selectedIndex);
                    if (spots != null) {
                        parkingSpots.addAll(spots);
                    }
                    mList.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    RecyclerView.Adapter adapter = mList.getAdapter();
                    // The null check matters because the setText call below fires this watcher
                    // before mList has its adapter.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mList.scrollTo(0, 0);
                    mGoTop.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action filters. Returning false lets the default handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterSpots();
                    mList.getAdapter().notifyDataSetChanged();
                    KeyboardUtils.hideKeyboard(getActivity(), mSearch);
                }
                return false;
            }
        });
        // Puts the kept keyword back. The watcher is added before this call, so it reacts to the
        // restored text.
        mSearch.setText(keyword);
        
        // parkingSpots is the adapter's list, so the in-place changes elsewhere show up after
        // notifyDataSetChanged.
        ParkingAdapter parkingAdapter = new ParkingAdapter(this, parkingSpots, spot, operatorDetail);
        mList.setAdapter(parkingAdapter);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.addItemDecoration(new AdapterItemDecoration(parkingAdapter));
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mGoTop != null) {
                    // Scrolling down shows the back-to-top button and scrolling up hides it. The
                    // null check covers callbacks that arrive after the views are unbound.
                    mGoTop.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                KeyboardUtils.hideKeyboard(getActivity(), recyclerView);
            }
        });

        // By default the bottom bar shows scan; order replaces it only in the case below.
        mScan.setVisibility(View.VISIBLE);
        mOrder.setVisibility(View.GONE);

        OrderStatusInfo orderInfo = OrderManager.getInstance().getOrderInfo();
        // Only an order at this same station counts, and only when its status is one of the five
        // values listed.
        if (orderInfo != null && (spot.getId().equals(orderInfo.getSpotId()))) {
            int status = orderInfo.getStatus();
            if (status == 200 ||
                    status == 250 ||
                    status == 300 ||
                    status == 800 ||
                    status == 1000) {
                mScan.setVisibility(View.GONE);
                mOrder.setVisibility(View.VISIBLE);
            }
        }

        updateLoadState();
    }

    private void unsubscribe(Subscription subscription) {
        // A null subscription, or one already unsubscribed, is left alone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Redraws the area cards and starts a load. A repeat call while a load is running changes only
     * the cards, because startLoad returns early.
     */
    @Override
    public void show() {
        ((FancyCoverFlowSampleAdapter) mFancyCoverFlow.getAdapter()).notifyDataSetChanged();
        startLoad(LoadType.New);
    }
    
    /**
     * Cover-flow adapter with one card per parking area. It reads spot and selectedIndex straight
     * from the fragment.
     */
    public class FancyCoverFlowSampleAdapter extends CoverFlowAdapter {

        private Context context;

        FancyCoverFlowSampleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Zero cards when the station has no parking-area list.
            return spot.getDetailInfo().getParks() == null ? 0 : spot.getDetailInfo().getParks().size();
        }

        @Override
        public Integer getItem(int i) {
            return 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // A new card is inflated, tagged with its holder and given a fixed width of 140 dp; a
            // recycled card reuses the holder from its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_charger_parking, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
                convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(KeyboardUtils.dpToPx(ParkingFragment.this.getActivity(), 140), ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The selected area gets a white card and selected text state, which is why
            // onItemSelected redraws this adapter.
            if (position == selectedIndex) {
                viewHolder.root.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.root.setBackgroundColor(getResources().getColor(R.color.selector_page_parking_station_background));
            }
            viewHolder.name.setSelected(position == selectedIndex);
            viewHolder.count.setSelected(position == selectedIndex);

            viewHolder.name.setText(spot.getDetailInfo().getParks().get(position).getName());
            // Locale.CHINA fixes how the count number is formatted.
            viewHolder.count.setText(String.format(Locale.CHINA, "%d个车位", spot.getDetailInfo().getParks().get(position).getQuantity()));

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.Root)
            RelativeLayout root;
            @Bind(R.id.Name)
            TextView name;
            @Bind(R.id.Count)
            TextView count;

            /**
             * Fills root, name and count from the card's view.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
