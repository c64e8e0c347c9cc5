/*
 * Runs the screen for a Bluetooth charging pile. Buttons send unlock, start and stop frames built
 * by FrameBuilder, and showResponse handles each reply string by its prefix, updating buttons,
 * dialogs and the shared BtOrderBook. A status reply triggers a rate query and marks the data
 * loaded. A start reply records the session fields and starts a one-minute countdown that gates
 * the stop button, and an end reply records the final readings and saves the order. Each
 * DialogController show method first closes every dialog it tracks, and onCreate must run first
 * because it creates both the controller and the order book.
 */
package com.torsanor.app.ui.charging.charger;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.BtOrderBook;
import com.torsanor.app.bean.Price;
import com.torsanor.app.ui.charging.bluetooth.BluetoothUtils;
import com.torsanor.app.ui.charging.bluetooth.FrameBuilder;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.HtmlUtils;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙充电桩信息页面
 */
@TargetApi(18)
public class ChargerInfoFragmentBT extends BaseChargerInfoFragment {

    /**
     * Package-visible because the generated binder assigns and clears these fields directly.
     */
    @Bind(R.id.text_toll)
    TextView mTextToll;
    @Bind(R.id.layout_payment)
    LinearLayout mLayoutPayment;
    @Bind(R.id.text_extra)
    TextView mTextExtra;
    @Bind(R.id.layout_extra)
    LinearLayout mLayoutExtra;
    @Bind(R.id.text_unlock_hint)
    TextView mTextUnlockHint;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.btn_unlock)
    TextView mBtnUnlock;
    @Bind(R.id.btn_charge)
    TextView mBtnCharge;
    @Bind(R.id.btn_stop)
    TextView mBtnStop;
    @Bind(R.id.bottom)
    LinearLayout mBottom;

    /**
     * Created in onCreate; every dialog this screen opens goes through it.
     */
    private DialogController dialogs;
    /**
     * Session record filled in from reply frames. It comes from the fragment arguments or is built
     * in onCreate from info, and it stays null when neither is present.
     */
    private BtOrderBook orderBook;

    /**
     * Milliseconds left before stopping is allowed. At zero or less the stop button asks for
     * confirmation instead of showing the minimum-time message.
     */
    private long remainingTime = 0;
    /**
     * Ticks once a second on the fragment handler. While time remains it shows remainingTime,
     * reschedules itself and subtracts 1000. At zero or below it turns the stop button red, stops
     * ticking and replaces the countdown text with the plain label. For example, 2500 ms left
     * shows 2500, 1500 and 500, and the run after that, at -500, ends the countdown.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            mBtnStop.setText(String.format("结束充电（%s）", FormatUtils
                    .formatSeconds(remainingTime)));
            if (remainingTime <= 0) {
                mBtnStop.setBackgroundResource(R.drawable.bg_border_corners5_red);
                mBtnStop.setTextColor(getResources().getColor(R.color.white));
                mBtnStop.setEnabled(true);
                // Removes any other queued run of this task so the button keeps its final state.
                getHandler().removeCallbacks(this);

                mBtnStop.setText("结束充电");
            } else {
                mBtnStop.setBackgroundResource(R.drawable.bg_border_corners5_gray);
                mBtnStop.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                mBtnStop.setEnabled(true);
                getHandler().postDelayed(this, 1000);

                // The decrement happens after the next run is scheduled, so that run displays the
                // reduced value.
                remainingTime -= 1000;
            }
        }
    };

    /**
     * Set to true only after a status query reply has been handled. hasData returns it.
     */
    private boolean dataLoaded = false;

    /**
     * Sends the start frame at once and a buildRemoteFrame frame one second later on the handler.
     * It then shows a wait dialog whose callback calls finishCharging. The delayed frame reads
     * info when it runs, so info must still be set then.
     */
    private void startCharging() {
        sendCommand(FrameBuilder.buildStartChargingFrame(App.getAccountUser().getAccountInfo().getCardId(),
                info.getPinCode(), getDeviceCode()));

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCommand(FrameBuilder.buildRemoteFrame(App.getAccountUser().getAccountInfo()
                        .getCardId(), info.getPinCode(), getDeviceCode()));
            }
        }, 1000);

        dialogs.showChargerConnectWaitDialog();
    }

    /**
     * Callback of the wait, bind and unlock dialogs. It releases the Bluetooth connection before
     * the error dialog offers a reconnect.
     */
    private void finishCharging() {
        releaseBluetooth();
        dialogs.showConnectErrorDialog();
    }

    /**
     * Called from onViewCreated and after the bind-phone request returns. It also disables the
     * stop button, which stays disabled until a status reply or the countdown enables it again.
     */
    private void showExtraInfo() {
        mTextExtra.setText(HtmlUtils.fromHtmlConcat(
                HtmlUtils.toColorFontTagRes(getActivity(), "补充说明：", R.color.textColorPrimary),
                "确认资费标准后，请先连接专用充电电缆再点击“开始充电”，请保持过程中蓝牙的连接状态，不要离开电桩太远"));

        mBtnStop.setEnabled(false);
    }

    /**
     * Instead of reloading, this closes the host activity.
     */
    @Override
    public void onRefresh() {
        LogUtils.log("bluetooth Unable to initialize Bluetooth");
        getActivity().finish();
    }

    @Override
    protected boolean hasData() {
        return dataLoaded;
    }

    @Override
    public void onSelect() {
        dialogs.showBindDialog();
        setScanning(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2: // 绑定手机号返回
                showExtraInfo();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_unlock, R.id.btn_charge, R.id.btn_stop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_unlock:
                if (App.getAccountUser().getAccountInfo().getCertifiedNum() < 1 && TextUtils
                        .isEmpty(
                        App.getAccountUser().getAccountInfo().getBindingPhone())) {
                    dialogs.showBindPhoneDialog();
                } else {
                    if (!BluetoothUtils.isBluetoothEnabled()) {
                        requestBluetoothEnable(200);
                        break;
                    }

                    sendUnlockFrame();
                }
                break;

            case R.id.btn_charge:
                if (App.getAccountUser().getAccountInfo().getCertifiedNum() < 1 && TextUtils
                        .isEmpty(
                                App.getAccountUser().getAccountInfo().getBindingPhone())) {
                    dialogs.showBindPhoneDialog();
                } else {
                    if (!BluetoothUtils.isBluetoothEnabled()) {
                        requestBluetoothEnable(200);
                        break;
                    }

                    startCharging();
                }
                break;

            case R.id.btn_stop:
                // Disabled first so a second tap cannot open another dialog. Every path re-enables
                // it when its dialog is confirmed or dismissed.
                mBtnStop.setEnabled(false);
                // Stopping is refused while remainingTime is positive, that is, within one minute
                // of the start time reported in the start or status reply.
                if (remainingTime <= 0) {
                    dialogs.showStopConfirmDialog();
                } else {
                    dialogs.showDialog("出于对车辆电池的保护，\n充电时间必须大于一分钟", new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            mBtnStop.setEnabled(true);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    /* 充电过程控制ui交互 */
    class DialogController extends BaseDialogController {

        /**
         * Each field remembers the last dialog of its kind so onDismissed can close it. The
         * inherited dialog field is also set to the newest one.
         */
        private DialogPlus messageDialog;

        private DialogPlus bindDialog;

        private DialogPlus chargeEndDialog;

        private DialogPlus chargeFailedDialog;

        private DialogPlus stopConfirmDialog;

        private DialogPlus unlockDialog;

        private DialogPlus noticeDialog;

        private DialogPlus bindPhoneDialog;

        private DialogPlus stopDialog;

        /**
         * Every show method calls onDismissed first, so opening one dialog closes whatever this
         * controller had open. The listener passed here runs when the message dialog closes.
         */
        public void showDialog(String message, OnDismissListener onDismissListener) {
            onDismissed();

            dialog = messageDialog = ChargerDialogs.createMessageDialog(getActivity(), message,
                    onDismissListener);
        }

        public void showNoticeDialog() {
            onDismissed();

            dialog = noticeDialog = ChargerDialogs.createBtConnectedDialog(getActivity());
        }

        /**
         * Receives the fragment handler and a callback to finishCharging. It is stored in
         * chargeFailedDialog, so onDismissed still reaches it.
         */
        public void showChargerConnectWaitDialog() {
            onDismissed();

            dialog = chargeFailedDialog = ChargerDialogs
                    .createBtChargerConnectTimeDialog(getActivity(), getHandler(), new ChargerCallback() {
                        @Override
                        public void callback() {
                            finishCharging();
                        }
                    });
        }

        public void showChargeFailedDialog() {
            onDismissed();

            dialog = stopConfirmDialog = ChargerDialogs
                    .createSimpleMessageDialog(getActivity(), "结束充电失败！请使用解锁码结束充电");
        }

        /**
         * Confirming re-enables the stop button, closes the dialog and then sends the stop frame.
         * The answer is handled in the 结束充电反馈 branch of showResponse.
         */
        public void showStopConfirmDialog() {
            onDismissed();

            dialog = stopDialog = ChargerDialogs.createBtStopChargingDialog(getActivity(),
                    new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            mBtnStop.setEnabled(true);
                            dialog.dismiss();

                            // 结束充电
                            sendCommand(FrameBuilder.buildStopChargingFrame(App.getAccountUser()
                                    .getAccountInfo().getCardId(), info.getPinCode(),
                                    getDeviceCode()));
                        }
                    }, new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            mBtnStop.setEnabled(true);
                        }
                    });
        }

        /**
         * Its button goes back to the bind dialog and restarts scanning, so a failed connection
         * loops back to the first step.
         */
        public void showConnectErrorDialog() {
            onDismissed();

            dialog = chargeEndDialog = ChargerDialogs
                    .createBtConnectErrorDialog(getActivity(), new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            showBindDialog();

                            setScanning(true);
                        }
                    });
        }

        public void showBindDialog() {
            onDismissed();

            dialog = bindDialog = ChargerDialogs
                    .createBtConnectTimeDialog(getActivity(), getHandler(), new ChargerCallback() {
                        @Override
                        public void callback() {
                            finishCharging();
                        }
                    });
        }

        /**
         * Request code 2 is the code onActivityResult checks to refresh the extra info once a
         * phone is bound.
         */
        public void showBindPhoneDialog() {
            onDismissed();

            dialog = bindPhoneDialog = ChargerDialogs
                    .createRequestDialog(getActivity(), ChargerInfoFragmentBT.this,
                            "您需要绑定手机号后才能\n用App解开地锁", 2);
        }

        public void showUnlockDialog() {
            onDismissed();
            dialog = unlockDialog = ChargerDialogs
                    .createUnlockingDialog(getActivity(), getHandler(), new ChargerCallback() {
                        @Override
                        public void callback() {
                            finishCharging();
                        }
                    });
        }

        @Override
        public void onDismissed() {
            super.onDismissed();

            dismissIfShowing(messageDialog);
            dismissIfShowing(bindDialog);
            dismissIfShowing(chargeEndDialog);
            dismissIfShowing(chargeFailedDialog);
            dismissIfShowing(stopConfirmDialog);
            dismissIfShowing(unlockDialog);
            dismissIfShowing(noticeDialog);
            dismissIfShowing(bindPhoneDialog);
            dismissIfShowing(stopDialog);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogs = new DialogController();

        orderBook = (BtOrderBook) getArguments().getSerializable(BtOrderBook.class.getName());
        if (orderBook == null) {
            if (info != null) {
                orderBook = new BtOrderBook();
                orderBook.setConnectorId(info.getGroupZero());
                orderBook.setPin_code(info.getPinCode());
                orderBook.setCardId(App.getAccountUser().getAccountInfo().getCardId());
                orderBook.setUser_id(App.getAccountUser().getId());
            }
        } else {
            info = new Info(orderBook);
        }
    }

    @Override
    public void onDestroyView() {
        // Dialogs close before the base tears down the view, because their listeners touch the
        // bound buttons.
        dialogs.onDismissed();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initBluetooth();

        dialogs.showBindDialog();

        showExtraInfo();
    }

    @Override
    public void onCancel() {
        releaseBluetooth();
        dialogs.dismissDialog();
    }

    /**
     * 发送解锁命令给蓝牙
     */
    public void sendUnlockFrame() {
        // The unlock dialog opens before the frame goes out so the 解锁反馈 reply can close it. The
        // frame is the same buildRemoteFrame frame that startCharging sends one second after its
        // start frame.
        dialogs.showUnlockDialog();

        sendCommand(FrameBuilder.buildRemoteFrame(App.getAccountUser().getAccountInfo().getCardId
                (), info.getPinCode(), getDeviceCode()));
    }

    @Override
    public void showResponse(String resp) {
        // The base class sees every reply first. Each reply is then matched on a fixed leading
        // prefix, and only the first matching branch runs. Offsets below are character positions
        // in the reply string.
        super.showResponse(resp);

        if (resp.startsWith("7E0300000032")) {
            // Every sub-case except the first closes the current dialog; the first leaves it open.
            if (resp.startsWith("7E030000003200")) {

            } else if (resp.startsWith("7E030000003201")) {
                dialogs.dismissDialog();

            } else if (resp.startsWith("7E030000003202")) {
                dialogs.dismissDialog();

            } else if (resp.startsWith("7E030000003203")) {
                dialogs.dismissDialog();

            } else {
                dialogs.dismissDialog();
            }

        } else if (resp.startsWith("7E0300000034")) { // 开始充电
            // Answers with a set frame and swaps the charge button for the stop button. It also
            // shows the pin code as the unlock hint and disables unlock.
            sendCommand(FrameBuilder.buildSetFrame(getDeviceCode()));

            dialogs.dismissDialog();
            dialogs.showNoticeDialog();

            mBtnCharge.setVisibility(View.GONE);
            mBtnStop.setVisibility(View.VISIBLE);
            mTextUnlockHint.setVisibility(View.VISIBLE);
            mTextUnlockHint.setText(String.format("解锁码：%s", info.getPinCode()));
            mBtnUnlock.setEnabled(false);

            // After the 12-character prefix come the start time (8 chars), the start electricity
            // (8), a 32-character tag decoded to text, a 16-character transaction id and a
            // 16-character cpid. The reply must therefore be at least 92 characters long, or
            // substring throws.
            String temp = resp.substring(12, resp.length());
            LogUtils.log("bluetooth temp: " + temp);

            long startTime = BluetoothUtils.parseHexLong(temp.substring(0, 8));
            orderBook.setStartTime(startTime);
            long startElectricity = BluetoothUtils.parseHexLong(temp.substring(8, 16));
            orderBook.setStartElectricity(startElectricity);

            String transactionIdtag = BluetoothUtils.hexToString(temp.substring(16, 48));
            orderBook.setTransaction_idtag(transactionIdtag);

            String transactionId = BluetoothUtils.parseHexLong(temp.substring(48, 64))
                    .toString();
            orderBook.setTransactionId(transactionId);

            String cpid = BluetoothUtils.parseHexLong(temp.substring(64, 80)).toString();
            orderBook.setCpid(cpid);

            LogUtils.log("bluetooth start charger: " +
                    "startTime = " + startTime + ";" +
                    "startElectricity = " + startElectricity + ";" +
                    "transactionIdtag = " + transactionIdtag + ";" +
                    "transactionId = " + transactionId + ";" +
                    "cpid = " + cpid);

            // startTime is treated as seconds. If it lies 20 seconds before now, remainingTime is
            // 60000 - 20000 = 40000 ms, and the countdown runs about 40 more ticks.
            remainingTime = 1000 * 60 - (System.currentTimeMillis() - startTime * 1000);

            LogUtils.log("timer --> " + remainingTime);

            getHandler().post(countdownTask);

            // Status 0 with submit status 0 marks an open session; the end reply later sets status
            // 1.
            orderBook.setStatus(0);
            orderBook.setSubmitStatus(0);

        } else if (resp.startsWith("7E0300000035")) { // 充电结束
            // Answers with a get frame before parsing. Every field here starts two characters
            // later than in the start reply: start time at 2, start electricity at 10, end time at
            // 18, end electricity at 26, the tag from 34 to 66, the transaction id from 66 to 82
            // and the cpid from 82 to 98.
            sendCommand(FrameBuilder.buildGetFrame(getDeviceCode()));

            String temp = resp.substring(12, resp.length());

            long startTime = BluetoothUtils.parseHexLong(temp.substring(2, 10));
            orderBook.setStartTime(startTime);
            long startElectricity = BluetoothUtils.parseHexLong(temp.substring(10, 18));
            orderBook.setStartElectricity(startElectricity);

            long endTime = BluetoothUtils.parseHexLong(temp.substring(18, 26));
            orderBook.setEndTime(endTime);
            long endElectricity = BluetoothUtils.parseHexLong(temp.substring(26, 34));
            orderBook.setEndElectricity(endElectricity);

            String transactionIdtag = BluetoothUtils.hexToString(temp.substring(34, 66));
            orderBook.setTransaction_idtag(transactionIdtag);

            String transactionId = BluetoothUtils.parseHexLong(temp.substring(66, 82)).toString();
            orderBook.setTransactionId(transactionId);

            String cpid = BluetoothUtils.parseHexLong(temp.substring(82, 98)).toString();
            orderBook.setCpid(cpid);

            orderBook.setStatus(1);
            orderBook.setSubmitStatus(0);

            LogUtils.log("bluetooth end charger: " +
                    "startTime = " + startTime + ";" +
                    "startElectricity = " + startElectricity + ";" +
                    "endTime = " + endTime + ";" +
                    "endElectricity = " + endElectricity + ";" +
                    "transactionIdtag = " + transactionIdtag + ";" +
                    "transactionId = " + transactionId + ";" +
                    "cpid = " + cpid);

            // Hides the charge and stop buttons and the hint, then saves the finished order with
            // status 1 and submit status 0.
            mBtnCharge.setVisibility(View.GONE);
            mBtnStop.setVisibility(View.GONE);
            mBtnStop.setEnabled(false);
            mTextUnlockHint.setVisibility(View.GONE);

            BluetoothUtils.saveOrder(getActivity(), orderBook);

        } else if (resp.startsWith("7E0300000033")) { // 结束充电反馈
            // Only sub-codes 01 and 02 show the failure dialog; 00 and any other sub-code do
            // nothing.
            if (resp.startsWith("7E030000003300")) {

            } else if (resp.startsWith("7E030000003301")) { // 结束充电失败
                dialogs.showChargeFailedDialog();

            } else if (resp.startsWith("7E030000003302")) { // 结束充电失败
                dialogs.showChargeFailedDialog();
            }

        } else if (resp.startsWith("7E0300000031")) { // 状态查询反馈
            // Closes the current dialog and immediately asks for rates, whose reply fills in the
            // fee text. The status code sits at 12 to 14 and the park number at 94 to 96. The four
            // characters at 96 decode to the pin that is compared with info.
            dialogs.dismissDialog();

            sendCommand(FrameBuilder.buildRateQueryFrame(App.getAccountUser().getAccountInfo()
                    .getCardId(), info.getPinCode(), getDeviceCode()));

            String status = resp.substring(12, 14);
            String parkNo = resp.substring(94, 96);

            String pinCode = BluetoothUtils.hexToString(resp.substring(96, 100));

            LogUtils.log("bluetooth status = " + status + ";parkNo = " + parkNo + ";pinCode = " +
                    pinCode);

            orderBook.setPark_no(parkNo);

            // Status 00 offers charging only when the decoded pin matches this session's pin. A 00
            // reply with another pin falls through to the final else and hides every button.
            if (status.equals("00") && pinCode.equals(info.getPinCode())) {
                mBtnCharge.setVisibility(View.VISIBLE);
                mBtnStop.setVisibility(View.GONE);
                mTextUnlockHint.setVisibility(View.GONE);

                dataLoaded = true;
                updateLoadState();

            } else if (status.equals("01")) {
                // Status 01 always disables unlock. The stop controls appear only when the pin
                // matches, and the countdown then resumes from the start time at 14 to 22 under
                // the same one-minute rule as the start reply.
                mBtnCharge.setVisibility(View.GONE);
                mBtnUnlock.setEnabled(false);
                mBtnUnlock.setTextColor(getResources().getColor(R.color.textColor));

                if (pinCode.equals(info.getPinCode())) {
                    mBtnStop.setEnabled(true);
                    mBtnStop.setVisibility(View.VISIBLE);
                    mTextUnlockHint.setVisibility(View.VISIBLE);
                    mTextUnlockHint.setText(String.format("解锁码：%s", info.getPinCode()));

                    long startTime = BluetoothUtils.parseHexLong(resp.substring(14, 22));

                    remainingTime = 1000 * 60 - (System.currentTimeMillis() - startTime * 1000);

                    LogUtils.log("timer --> " + remainingTime);

                    if (remainingTime > 0) {
                        mBtnStop.setBackgroundResource(R.drawable.bg_border_corners5_gray);
                        mBtnStop.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                        mBtnStop.setEnabled(true);

                        getHandler().post(countdownTask);

                    } else {
                        mBtnStop.setBackgroundResource(R.drawable.bg_border_corners5_red);
                        mBtnStop.setTextColor(getResources().getColor(R.color.white));
                        mBtnStop.setEnabled(true);

                        mBtnStop.setText("结束充电");
                    }

                } else {
                    mBtnStop.setVisibility(View.GONE);
                    mTextUnlockHint.setVisibility(View.GONE);
                }

                dataLoaded = true;
                updateLoadState();

            } else {
                // Any other status hides all actions. An order that has a transaction id and
                // status 0 is set to status 1 and submit status 0 in memory only; nothing is saved
                // here.
                mBtnCharge.setVisibility(View.GONE);
                mBtnStop.setVisibility(View.GONE);
                mTextUnlockHint.setVisibility(View.GONE);
                mBtnUnlock.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(orderBook.getTransactionId())
                        && orderBook.getStatus() == 0) {
                    orderBook.setStatus(1);
                    orderBook.setSubmitStatus(0);
                }

                dataLoaded = true;
                updateLoadState();
            }

        } else if (resp.startsWith("7E0300000036")) { // 费率反馈
            // The first eight payload characters are parsed but the value is not kept. Next comes
            // an entry count in two hex characters, and each entry takes six characters, so a
            // count of 2 means 12 characters are read from position 22.
            BluetoothUtils.parseHexLong(resp.substring(12, 20));
            int length = Integer.parseInt(resp.substring(20, 22), 16);
            length = length * 3 * 2;
            String calm = resp.substring(22, 22 + length);

            StringBuilder tolls = new StringBuilder();
            List<Price> list = new ArrayList<>();
            // Each entry is a two-character type id, looked up in feeDescriptions, and a
            // four-character amount divided by 100 with integer division. For example, 0x0096 =
            // 150 becomes 1, dropping the fraction. The %s in the description is replaced by that
            // fee.
            for (int i = 0; i < length; i = i + 6) {
                Price price = new Price();

                String code = calm.substring(i, i + 6);
                int id = Integer.parseInt(code.substring(0, 2), 16); // 类型编码
                String name = BluetoothUtils.feeDescriptions.get(id);
                int fee = Integer.parseInt(code.substring(2, 6), 16) / 100;
                tolls.append(name.replace("%s", "" + fee) + ";");

                price.setId(id);
                price.setPrice(fee);
                list.add(price);
            }

            // The parsed list replaces the order's prices, and the joined descriptions become the
            // fee text.
            orderBook.setPrice(list);

            mTextToll.setText(HtmlUtils.fromHtmlConcat(
                    HtmlUtils.toColorFontTagRes(getActivity(), "收费详情：", R.color.textColorPrimary),
                    tolls.toString()));

            dialogs.dismissDialog();

        } else if (resp.startsWith("7E0300000038")) { // 解锁反馈
            // Any unlock reply closes the current dialog; only sub-code 00 then disables the
            // unlock button.
            dialogs.dismissDialog();
            if (resp.startsWith("7E030000003800")) {
                mBtnUnlock.setEnabled(false);

            } else if (resp.startsWith("7E030000003801")) {

            } else if (resp.startsWith("7E030000003802")) {

            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charger_info_bt, container, false);
    }
}
