/*
 * Lets the user edit the list of parking areas for a spot and submit it as a correction. The list
 * starts with one editable row per area already known for the spot, rows can be added up to a cap
 * or deleted individually, and Submit joins the non-empty row texts into one string and sends it.
 * A progress dialog is shown while sending; success closes the activity.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ChargingParkingArea;
import com.torsanor.app.bean.Spot;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.SwipeRefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.List;

import rx.schedulers.Schedulers;

public class ParkAreaFragment extends BaseFragment {


    @Bind(R.id.park_root)
    LinearLayout mParkRoot;
    /**
     * Read from the arguments in onCreate; onViewCreated and onClick use it without a null check.
     */
    private Spot spot;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Each row carries its own delete handler that removes exactly that row, so rows need no index
     * bookkeeping.
     */
    private void addParkItem(String text) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.item_park, mParkRoot,
                false);
        EditText et = (EditText) view.findViewById(R.id.park_text);
        et.setText(text);
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParkRoot.removeView(view);
            }
        });
        mParkRoot.addView(view);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.content_park_area, container, false);
    }

    @OnClick({R.id.add_item, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_item:

                // The cap counts all children of mParkRoot, so it assumes that container holds
                // only rows.
                if (mParkRoot.getChildCount() >= 10) {
                    ToastUtils.showMessage("车位区域最多只能添加10个");
                } else {
                    addParkItem("");
                }

                break;
            case R.id.submit:
                PanelInfo info = new PanelInfo();
                info.setTitle(spot.getId());
                info.setStatus(3);
                // Each non-empty trimmed text is followed by a full-width comma: rows "A1", "", "
                // B2 " give "A1，B2，".
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < mParkRoot.getChildCount(); i++) {
                    EditText et = (EditText) mParkRoot.getChildAt(i).findViewById(R.id.park_text);
                    if (!TextUtils.isEmpty(et.getText().toString().trim()))
                        text.append(et.getText().toString().trim() + "，");
                }
                info.setDetail(text.toString());
                // An empty result means every row is blank or there are none, and nothing is sent.
                if (TextUtils.isEmpty(text.toString())) {
                    ToastUtils.showMessage("您没有填写车位情况");
                    return;
                }
                submit(info);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(getActivity());
        // The spot is read before super.onCreate, and must be present under "notice_spot".
        spot = (Spot) getArguments().getSerializable("notice_spot");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        getRootView().setFitsSystemWindows(true);
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);

        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // pull-to-refresh has nothing to reload, so it is stopped at once
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(false);
            }
        });

        // Prefilled rows skip the 10-row check, so a longer stored list shows every row, after
        // which Add only shows the limit message.
        List<ChargingParkingArea> parks = spot.getDetailInfo().getParks();
        if (parks != null) {
            int length = parks.size();
            for (int i = 0; i < length; i++) {
                addParkItem(parks.get(i).getName());
            }
        }
    }

    /**
     * Status 3 is sent as text with the spot ID and detail string; retries happen only on timeouts
     * as decided by HttpUtils.
     */
    private void submit(PanelInfo info) {
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();
        addCallback(ApiFactory.createPlugAdviceApi()
                .submitParkingAreaError(info.getTitle(), String.valueOf(info.getStatus())
                        , info.getCurrentUserId(), info.getDetail())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialog.dismiss();
                        // Success closes the activity; a server rejection shows its message and
                        // keeps the edited rows.
                        if (baseModel.isSuccess()) {
                            ToastUtils.showMessage("感谢您的反馈");
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        // The error path only dismisses the dialog and shows a connection message,
                        // so the user can submit again.
                        ToastUtils.showMessage("提交失败\n请检查网络连接是否正常");
                    }
                }));
    }

    @Override
    protected String getPageName() {
        // Used as the toolbar title in onViewCreated.
        return "车位区域纠错";
    }
}
