/*
 * Runs one payment through the WeChat SDK (channel "4") or Alipay's PayTask (channel "1") and
 * hands the outcome back to the launching fragment as a pay_result extra of success, cancel, fail
 * or invalid. Each result it sets uses RESULT_OK. start2 launches it for result, and onCreate
 * reads the channel and starts the payment. For WeChat the reply arrives through handleIntent and
 * onResp; for Alipay a blocking call on an IO thread posts its map to resultHandler. Every reply
 * path sets the result and finishes.
 */
package com.torsanor.app.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.torsanor.app.R;
import com.torsanor.app.pay.PayResult;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created only for channel "4"; onNewIntent and onResume use it behind the same channel check.
     */
    private IWXAPI wxApi;
    /**
     * Stays null when the launch intent lacks either extra, which disables both channel checks.
     */
    private String payChannel;

    /**
     * The component class name is the app's package name plus .wxapi.WXPayEntryActivity. data is a
     * JSON string of WeChat request fields for channel "4", or is passed unchanged to payV2 for
     * channel "1". Request code 199 marks the reply in the fragment's onActivityResult.
     */
    public static void start2(BaseFragment containerFragment, String data, String channel) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(containerFragment.getContext().getPackageName(), containerFragment.getContext().getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("data", data);
        intent.putExtra("channel", channel);
        containerFragment.startActivityForResult(intent, 199);
    }

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResultInfo();
            String resultStatus = payResult.getResultStatus();
            Intent i = new Intent();
            switch (resultStatus) {
                // 判断resultStatus 为9000则代表支付成功
                case "9000":
                    i.putExtra("pay_result", "success");
                    break;
                case "6001":
                    i.putExtra("pay_result", "cancel");
                    break;
                default:
                    i.putExtra("pay_result", "fail");
                    break;
            }
            LogUtils.log("\u652f\u4ed8\u5b9d\u652f\u4ed8\u7ed3\u679c\u7801: " + resultStatus + "\u7ed3\u679c\u4fe1\u606f: " + resultInfo);
            setResult(RESULT_OK, i);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaving by Back returns cancel instead of RESULT_CANCELED with no data.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        setTheme(R.style.translucent);
        // Without both extras, or with another channel value, no payment starts and the activity
        // stays until Back.
        if (getIntent() != null && getIntent().hasExtra("channel") && getIntent().hasExtra("data")) {
            payChannel = getIntent().getStringExtra("channel");
            if ("4".equals(payChannel)) {
                wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
                wxApi.handleIntent(getIntent(), this);
                payWithWechat(getIntent().getStringExtra("data"));
            } else if ("1".equals(payChannel)) {
                payWithAlipay(getIntent().getStringExtra("data"));
            }
        }
    }

    /**
     * A WeChat reply reaches this running instance as a new intent; setIntent keeps getIntent
     * current, and handleIntent dispatches it to onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("4".equals(payChannel)) {
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        }
    }

    /**
     * Non-pay responses report fail; for pay, the numeric errCode is also returned as text under
     * error_msg.
     */
    @Override
    public void onResp(BaseResp resp) {
        Intent i = new Intent();
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            i.putExtra("error_msg", String.valueOf(resp.errCode));
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    i.putExtra("pay_result", "success");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    i.putExtra("pay_result", "cancel");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    //普通错误类型
                    i.putExtra("pay_result", "fail");
                    break;
                default:
                    i.putExtra("pay_result", "fail");
                    break;
            }
            LogUtils.log("\u5fae\u4fe1\u652f\u4ed8\u7ed3\u679c\u7801: " + resp.errCode + " \u9519\u8bef\u4fe1\u606f: " + resp.errStr);
        } else {
            i.putExtra("pay_result", "fail");
        }
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Runs right after onCreate too, so without WeChat installed the activity returns invalid and
     * finishes at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("4".equals(payChannel)) {
            if (!wxApi.isWXAppInstalled()) {
                Intent i = new Intent();
                i.putExtra("pay_result", "invalid");
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * payV2 blocks until Alipay returns, so it runs on an RxJava IO thread. The result goes
     * through resultHandler so that setResult and finish happen on the main thread.
     */
    private void payWithAlipay(String data) {
        Observable.just(data)
                .subscribeOn(Schedulers.io())
                .doOnNext(payInfo -> {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    resultHandler.sendMessage(msg);
                })
                .subscribe();
    }

    /**
     * A missing JSON key throws JSONException, which is logged and shown as a message; no request
     * is sent and no result is set here.
     */
    private void payWithWechat(String data) {
        new Thread(() -> {
            try {
                PayReq req = new PayReq();
                JSONObject json = new JSONObject(data);
                req.appId = "YOUR_WX_APP_ID";
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                // Only hands the request to WeChat; the outcome comes back later through
                // onNewIntent and onResp.
                wxApi.sendReq(req);
            } catch (JSONException e) {
                LogUtils.logError(e);
                ToastUtils.showMessage(e.getMessage());
            }
        }).start();
    }
}
