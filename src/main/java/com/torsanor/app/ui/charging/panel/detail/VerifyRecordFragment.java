/*
 * Pages through the verification records of one spot and shows them through VerifyRecordAdapter.
 * The spot and a type of 0 or 1 arrive as arguments; the type decides both the filter value sent
 * to the server and, for type 0, whether submit buttons appear. startLoad sends the request on an
 * IO thread, retries on timeout, and delivers the result on the fragment's handler to
 * onDataLoaded. onDataLoaded fills or extends the verifications list before the base class updates
 * the load state and the adapter redraws. Submitting a verification marks the activity result OK
 * and reloads the list from the start.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.SpotVerification;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.panel.VerifyDialog;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class VerifyRecordFragment extends BaseListFragment<ChargingApi.CheckInList> implements View.OnClickListener{
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.submit_verify)
    TextView mSubmitVerify;
    private Spot spot;
    private int type;
    /**
     * The adapter built in onViewCreated is given this list and onDataLoaded adds to it; hasData
     * also judges emptiness by its size.
     */
    private List<SpotVerification> verifications = new ArrayList<>();
    /**
     * Guards the one-time decoration of the empty view; onDestroyView resets it so a recreated
     * view is decorated again.
     */
    private boolean emptyShown;

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        if (!emptyShown) {
            emptyShown = true;
            ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_verify_empty);
            ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无验证记录");

            // Only type 0 gets a submit button in the empty state; this fragment is its listener,
            // so onClick handles the tap.
            if (type == 0) {
                TextView btnSubmit = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.sub_submit_button, (ViewGroup) emptyView, false);
                btnSubmit.setOnClickListener(this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnSubmit.getLayoutParams();
                // A 20dp top margin places the button below the icon and tips text.
                layoutParams.setMargins(0, KeyboardUtils.dpToPx(getActivity(), 20), 0, 0);
                btnSubmit.setText("提交验证结果");
                ((ViewGroup) emptyView).addView(btnSubmit);
            }
        }
    }

    @Override
    protected boolean hasData() {
        return verifications.size() > 0;
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // Notifies the adapter after every load state change, so rows and the footer are redrawn.
        mList.getAdapter().notifyDataSetChanged();
    }

    @OnClick(R.id.submit_verify)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:
            // submit_button is accepted here alongside submit_verify, which is the id bound by
            // @OnClick.
            case R.id.submit_verify: {
                VerifyDialog.showVerifyDialog(this, spot, App.getAccountUser().getAccountInfo().getCodeBitList(), new VerifyDialog.OnVerifiedListener() {
                    @Override
                    public void onSubmitted() {
                        // Sets RESULT_OK for the hosting activity, then refreshes this list so the
                        // new record appears.
                        getActivity().setResult(Activity.RESULT_OK);
                        startLoad(LoadType.Refresh);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // spot and type are read first because startLoad at the end of this method uses both to
        // build the request.
        spot = (Spot) getArguments().getSerializable("spot");
        type = getArguments().getInt("type");
        super.onCreate(savedInstanceState);
        startLoad(LoadType.New);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emptyShown = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        final VerifyRecordAdapter adapter = new VerifyRecordAdapter(this, verifications, this);
        mList.addItemDecoration(new ListDividerDecoration(adapter, adapter, new ListDividerDecoration.DefaultProvider()));
        mList.setAdapter(adapter);
        // Stays hidden until the first successful response arrives, which then shows it only for
        // type 0.
        mSubmitVerify.setVisibility(View.GONE);
    }

    public static Fragment newInstance(Spot spot, int type) {
        Fragment fragment = new VerifyRecordFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("spot", spot);
        arg.putInt("type", type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plug_verify, container, false);
    }

    @Override
    protected void startLoad(LoadType loadType) {
        // Skips a new request while one is still in flight.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);

        long startTime = 0;
        // For More loads, the last record's verifyTime becomes the cursor; New and Refresh loads,
        // or an empty list, send none.
        if (verifications.size() != 0 && loadType == LoadType.More) {
            startTime = verifications.get(verifications.size() - 1).getVerifyTime();
        }

        // Type 1 sends 0 as the first argument and type 0 sends 1; a startTime of 0 is sent as
        // null.
        addCallback(
                ApiFactory.createChargingApi()
                        .getSpotVerificationList(type == 1 ? 0 : 1, spot.getId(), null, startTime != 0 ? startTime : null, null)
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.<ChargingApi.CheckInList>retryOnTimeout())
                        .observeOn(HandlerScheduler.<ChargingApi.CheckInList>create(getHandler()))
                        .subscribe(new rx.functions.Action1<ChargingApi.CheckInList>() {
                            @Override
                            public void call(ChargingApi.CheckInList checkInList) {
                                mSubmitVerify.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
                                // Stamps the response with this request's load type before it
                                // reaches onDataLoaded.
                                checkInList.setLoadType(loadType);
                                onDataLoaded(checkInList);
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onLoadError(throwable);
                            }
                        }));
    }

    @Override
    protected void onDataLoaded(ChargingApi.CheckInList data) {
        if (data.isSuccess()) {
            // hasMore starts false, so a response with a null data list ends paging.
            hasMore = false;
            if (data.getData() != null) {
                // hasMore stays true while the page size is below getNums(); 10 records with nums
                // 20 give true, and 20 with 20 give false.
                hasMore = data.getData().size() < data.getNums();
                // When isMore is set, records are appended; otherwise the list is replaced.
                if (data.isMore()) {
                    verifications.addAll(data.getData());
                } else {
                    verifications.clear();
                    verifications.addAll(data.getData());
                }
            }
        } else {
            // A failed response keeps the current records and shows the server's message.
            ToastUtils.showMessage(data.getMessage());
        }
        // Reached on success and on failure alike, so the base class always sees the response.
        super.onDataLoaded(data);
    }

    @Override
    protected void onLoadError(Throwable error) {
        // Every load error shows the generic network toast, whatever the throwable.
        ToastUtils.showNetworkError();
        super.onLoadError(error);
    }

    @Override
    protected String getPageName() {
        return "车主";
    }

    @Override
    public boolean canLoadMore() {
        // Always true here; hasMore is set separately in onDataLoaded.
        return true;
    }
}
