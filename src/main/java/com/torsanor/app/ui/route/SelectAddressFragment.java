/*
 * Lets the user pick a start or destination address; the type argument chooses which, with 1
 * meaning start. History words are loaded from the matching DAO on each resume and shown through
 * SelectAddressAdapter. Submitting a search from the keyboard saves the word and opens
 * SearchAddressFragment for a result, and an OK result from it is passed straight back to the
 * hosting activity. Meanwhile the fragment listens for location updates and reverse-geocodes them.
 * It keeps the first nearby POI as the current location, which a tap on its row returns.
 */
package com.torsanor.app.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torsanor.app.R;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.Word;
import com.torsanor.app.location.LocationManager;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SelectAddressFragment extends BaseFragment implements AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener {

    /**
     * A value of 1 selects the start-word table and start labels, and any other value selects
     * destination. onCreate overwrites it from the type argument.
     */
    private int addressType = 1;
    private String searchWord;
    private GeocodeSearch geocodeSearch;
    /**
     * Handed to the adapter at creation; after that, loadHistory pushes fresh lists through
     * replaceItems and setHistory.
     */
    private List<Word> historyWords = new ArrayList<>();

    @Bind(R.id.edit_query)
    EditText mEditQuery;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.tips)
    ImageView mTips;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.current_location)
    TextView mCurrentLocation;
    /**
     * Set by the first usable reverse-geocode result. While it is null, taps on the
     * current-location row do nothing.
     */
    private PoiItem selectedPoi;

    private void setupListeners() {
        // Hides the keyboard on every touch of the list. The predicate returns false so the touch
        // is not consumed and scrolling still works. The listener is attached only when subscribe
        // is called.
        com.jakewharton.rxbinding.view.RxView.touches(mList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboard(getActivity(), mEditQuery);
                return false;
            }
        }).subscribe();
        com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(mEditQuery, new Func1<com.jakewharton.rxbinding.widget.TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent event) {
                // Only a search action with non-blank text passes the predicate, so only those
                // events reach the chain below. Blank text shows a toast and leaves the keyboard
                // open.
                if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    String query = mEditQuery.getText().toString().trim();
                    if (TextUtils.isEmpty(query)) {
                        ToastUtils.showMessage("关键字不能为空");
                        return false;
                    } else {
                        KeyboardUtils.hideKeyboard(getActivity(), mEditQuery);
                        return true;
                    }
                }
                return false;
            }
        }).observeOn(Schedulers.io()).map(new Func1<com.jakewharton.rxbinding.widget.TextViewEditorActionEvent, Word>() {
            @Override
            public Word call(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent event) {
                // Builds the Word from the trimmed field text, the value the predicate checked as
                // non-empty.
                String word = mEditQuery.getText().toString().trim();
                return new Word(word);
            }
        }).observeOn(HandlerScheduler.create(getHandler())).subscribe(new rx.functions.Action1<Word>() {
            @Override
            public void call(Word word) {
                // This runs back on the handler thread, and insert=true saves the word to history
                // before the search screen opens.
                launchSearch(word, true);
            }
        }, new rx.functions.Action1<Throwable>() {
            // Errors from the chain are ignored without any message.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public void loadHistory() {
        // Queries on the io scheduler and delivers on the fragment's handler. The resulting
        // subscription is passed to addCallback.
        addCallback(Observable.create(new Observable.OnSubscribe<List<Word>>() {
            @Override
            public void call(rx.Subscriber<? super List<Word>> subscriber) {
                try {
                    // The type picks the table: 1 reads start words, and anything else reads
                    // destination words, both through loadAllSortByTime.
                    subscriber.onNext(addressType == 1 ? DaoHelper.Instance(getActivity()).getDaoSession()
                            .getStartWordDao().loadAllSortByTime() : DaoHelper.Instance(getActivity()).getDaoSession()
                            .getDestinationWordDao().loadAllSortByTime());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(getHandler())).subscribe(new rx.functions.Action1<List<Word>>() {
                    @Override
                    public void call(List<Word> words) {
                        // Splits a long history. With 14 words, the first 10 go to replaceItems and
                        // the other 4 to setHistory. With ten or fewer words, hasMore is cleared and
                        // replaceItems is called.
                        if (words.size() > 10) {
                            List<Word> list = words.subList(0, 10);
                            // A copy is needed because list is a view over words. removeAll on the
                            // copy then strips the first ten entries, matched by equals.
                            List<Word> history = new ArrayList<>(words);
                            ((SelectAddressAdapter) mList.getAdapter()).replaceItems(list);
                            history.removeAll(list);
                            ((SelectAddressAdapter) mList.getAdapter()).setHistory(history);
                            ((SelectAddressAdapter) mList.getAdapter()).setHasMore(true);
                        } else {
                            ((SelectAddressAdapter) mList.getAdapter()).setHasMore(false);
                            ((SelectAddressAdapter) mList.getAdapter()).replaceItems(words);
                        }
                    }
                }, HttpUtils.emptyErrorAction())
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 200 is the request code used by launchSearch, so only the search screen's OK result is
        // forwarded. Its data intent goes on unchanged and the activity closes.
        if (requestCode == 200) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @OnClick(R.id.current_location_layout)
    public void onClick(View v) {
        if (v.getId() == R.id.current_location_layout) {
            // Before any reverse geocode has succeeded there is nothing to return, so the tap is
            // ignored.
            if (selectedPoi != null) {
                Intent intent = new Intent();
                intent.putExtra("poi", selectedPoi);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Arguments must be set, because a null bundle throws here. A missing type key yields 0,
        // which takes the destination branch everywhere.
        addressType = getArguments().getInt("type");
        searchWord = getArguments().getString("word");
        // Created here, before onViewCreated registers for location, so onLocationChanged always
        // has a geocoder.
        geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This covers the case where no usable reverse geocode ever arrived, since
        // onRegeocodeSearched unregisters only after one.
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The lookup is asynchronous, and the result returns through onRegeocodeSearched, which
        // onCreate set as the listener.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // A result is used only when the status equals 1000 and the address has a formatted
        // address and at least one POI. Otherwise the update is dropped and listening continues.
        if (i == 1000) {
            if (null != result && null != result.getRegeocodeAddress() && null !=
                    result.getRegeocodeAddress().getFormatAddress()
                    && null != result.getRegeocodeAddress().getPois()
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {
                // Takes the first POI, fills it with the city and area code of the whole address,
                // and shows its title.
                selectedPoi = result.getRegeocodeAddress().getPois().get(0);
                selectedPoi.setCityName(result.getRegeocodeAddress().getCity());
                selectedPoi.setAdCode(result.getRegeocodeAddress().getAdCode());
                mCurrentLocation.setText(selectedPoi.getTitle());
                // Unregistering after the first usable result keeps selectedPoi from changing
                // under the user.
                LocationManager.getInstance(getContext()).removeListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the history refreshes after returning from the search screen,
        // including the word that was just saved.
        loadHistory();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The same adapter also feeds the divider decoration.
        SelectAddressAdapter selectAddressAdapter = new SelectAddressAdapter(this, historyWords, addressType);
        mList.addItemDecoration(new ListDividerDecoration(selectAddressAdapter));
        mList.setAdapter(selectAddressAdapter);
        UiHelper.bindClearButton(mEditQuery, mDelete);
        UiHelper.addTitleView(getActivity(), getToolbar(), addressType == 1 ? "确认出发地" : "确认目的地");
        mTips.setImageResource(addressType == 1 ? R.drawable.ic_list_start : R.drawable
                .ic_list_end);
        // A word passed in the arguments prefills the query but does not start a search.
        if (!TextUtils.isEmpty(searchWord))
            mEditQuery.setText(searchWord);
        mEditQuery.setHint(addressType == 1 ? "请输入出发地" : "请输入目的地");
        mEditQuery.requestFocus();
        // Listeners are attached only once the views and adapter exist, and location listening
        // starts last.
        setupListeners();
        LocationManager.getInstance(getContext()).addListener(this);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_select_history, container, false);
    }

    public void launchSearch(Word word, boolean insert) {
        if (insert) {
            if (addressType == 1) {
                // insertOrReplace and then delete5 run on the calling thread, which for keyboard
                // searches is the fragment's handler.
                DaoHelper.Instance(getActivity()).getDaoSession().getStartWordDao().insertOrReplace(word);
                DaoHelper.Instance(getActivity()).getDaoSession().getStartWordDao().delete5();
            } else {
                DaoHelper.Instance(getActivity()).getDaoSession().getDestinationWordDao().insertOrReplace(word);
                DaoHelper.Instance(getActivity()).getDaoSession().getDestinationWordDao().delete5();
            }
        }
        Bundle args = new Bundle();
        args.putInt("type", addressType);
        args.putString("word", word.getText());
        args.putBoolean("searchWithStart", false);
        args.putBoolean("showFlag", true);
        // onActivityResult matches request code 200. searchWithStart and showFlag are always
        // passed as false and true.
        ActivityLauncher.startFragmentForResult(this, SearchAddressFragment.class, args,
                200);
    }

    @Override
    protected String getPageName() {
        return "搜索地址";
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
