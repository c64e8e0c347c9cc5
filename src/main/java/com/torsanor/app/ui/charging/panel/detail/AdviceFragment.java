/*
 * Shows a correction and complaint page for one charging spot passed in the arguments. Four
 * entries open separate correction screens with the same spot. Five complaint options act as a
 * single choice that records a numeric code from the tapped view's tag. The send button submits
 * that code, the optional typed text and the spot id, then opens a chat with the service account
 * returned by the server. Choosing a complaint needs a logged-in user, and sending needs a
 * complaint chosen first.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class AdviceFragment extends BaseFragment {


    /**
     * Set in onCreate from the notice_spot argument. It is forwarded unchanged to every correction
     * screen, and its id is sent with a complaint.
     */
    private Spot spot;
    /**
     * Stays -1 until a complaint option is tapped, then holds the integer parsed from that
     * option's tag.
     */
    private int errorCode = -1;

    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.advice)
    TextView mAdvice;

    /**
     * Set on a complaint tap by a logged-in user, together with errorCode.
     */
    private boolean errorSelected;

    /**
     * Only proceeds once a complaint is chosen; the typed text is trimmed and may be empty. A
     * loading dialog is shown before the request and dismissed in both callbacks. Timeouts are
     * retried, and results arrive on the fragment's handler.
     */
    private void submitAdvice() {
        if (!errorSelected) {
            ToastUtils.showMessage("请选择一项投诉信息");
            return;
        }

        String advice = mAdvice.getText().toString().trim();
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        DialogPlus dialog = baseDialog.getDialog();

        // Code and spot id are sent as strings: option code 3 on a spot whose id is 42 sends "3"
        // and "42" after the fixed first argument.
        addCallback(ApiFactory.createPlugAdviceApi().sendAdvice("1", errorCode + "", advice, spot.getId() + "")
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<PlugAdviceApi.PlugAdvice>() {
                    @Override
                    public void call(PlugAdviceApi.PlugAdvice advice) {
                        dialog.dismiss();
                        if (advice.isSuccess()) {
                            // Success with a service uid opens a chat whose target user id is that
                            // uid. Success with an empty uid shows nothing further once the dialog
                            // closes.
                            String chatSerialNo = advice.getServiceUid();
                            if (!TextUtils.isEmpty(chatSerialNo)) {
                                ToastUtils.showMessage("提交成功\n我们会尽快处理");
                                Bundle args = new Bundle();
                                UserChatSession userChatSession = new UserChatSession();
                                AccountUser accountUser = new AccountUser();
                                accountUser.setId(chatSerialNo);
                                userChatSession.setTargetUser(accountUser);
                                args.putSerializable("chatData", userChatSession);
                                ActivityLauncher.startFragment(AdviceFragment.this, ChatFragment.class, args);
                            }
                        } else {
                            ToastUtils.showMessage(advice.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showMessage("提交失败\n请检查网络连接是否正常");
                    }
                }));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_advice, container, false);
    }

    /**
     * The first four ids open correction screens, passing the spot under the same key this
     * fragment reads it from.
     */
    @OnClick({R.id.plug_address_text, R.id.plug_payinfo_text, R.id.plug_parkarea_text, R.id.plug_open_contact_text
            , R.id.error_0, R.id.error_1, R.id.error_2, R.id.error_3, R.id.error_4, R.id.send})
    public void onClick(View view) {
        Bundle args;
        switch (view.getId()) {
            case R.id.plug_address_text:
                args = new Bundle();
                args.putSerializable("notice_spot", this.spot);
                ActivityLauncher.startActivity(getActivity(), LocationRectifyFragment.class, args);
                break;
            case R.id.plug_payinfo_text:
                args = new Bundle();
                args.putSerializable("notice_spot", this.spot);
                ActivityLauncher.startActivity(getActivity(), PayInfoFragment.class, args);
                break;
            case R.id.plug_parkarea_text:
                args = new Bundle();
                args.putSerializable("notice_spot", this.spot);
                ActivityLauncher.startActivity(getActivity(), ParkAreaFragment.class, args);
                break;
            case R.id.plug_open_contact_text:
                args = new Bundle();
                args.putSerializable("notice_spot", this.spot);
                ActivityLauncher.startActivity(getActivity(), ContactOpenFragment.class, args);
                break;
            case R.id.error_0:
            case R.id.error_1:
            case R.id.error_2:
            case R.id.error_3:
            case R.id.error_4:
                // A guest is sent to login, and the current selection, code and send-button look
                // stay unchanged.
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterDefault(this);
                    return;
                }
                errorSelected = true;
                // The red border on the send button marks that a complaint has been chosen;
                // nothing here resets it.
                getContentView().findViewById(R.id.send).setBackgroundResource(R.drawable.bg_border_corners5_red);
                // Each option is selected only if it is the tapped one, so exactly one of the five
                // shows as selected, like a radio group.
                getContentView().findViewById(R.id.error_0).setSelected(view.getId() == R.id.error_0);
                getContentView().findViewById(R.id.error_1).setSelected(view.getId() == R.id.error_1);
                getContentView().findViewById(R.id.error_2).setSelected(view.getId() == R.id.error_2);
                getContentView().findViewById(R.id.error_3).setSelected(view.getId() == R.id.error_3);
                getContentView().findViewById(R.id.error_4).setSelected(view.getId() == R.id.error_4);
                // Each option's tag must hold an integer string; for example, a tag of "2" gives
                // errorCode 2.
                errorCode = Integer.parseInt(((TextView) view).getTag().toString());
                break;
            case R.id.send:
                submitAdvice();
                break;
        }
    }

    /**
     * The spot is read before super.onCreate runs. The fragment must be created with arguments,
     * and a missing notice_spot leaves spot null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(getActivity());
        spot = (Spot) getArguments().getSerializable("notice_spot");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getContentView().setFitsSystemWindows(true);
        // The header is padded by the status bar height so the toolbar sits below it while the
        // content fits system windows.
        getHeaderView().setPadding(0, getStatusBarHeight(), 0, 0);

        Toolbar toolbar = getToolbar();

        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());

        // Gives the toolbar an opaque white background and a black back icon to match the light
        // status bar set above; back delegates to the activity's back handling.
        toolbar.setBackgroundColor(0xffffffff);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdviceFragment.this.getActivity().onBackPressed();
            }
        });

        // ScrollView 先于子控件获取焦点，触摸时请求焦点
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        // Returning false leaves the touch unconsumed so the ScrollView still scrolls, while
        // requesting focus here pulls focus away from the advice field.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.requestFocusFromTouch();
                return false;
            }
        });
    }

    @Override
    protected String getPageName() {
        return "充电站纠错/投诉";
    }
}
