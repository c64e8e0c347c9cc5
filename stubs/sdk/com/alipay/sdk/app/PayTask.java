// Stand-in for the Alipay client SDK's PayTask (not served): orders are answered unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay client SDK (not served). No payment can be made here, so every order is
 * answered unpaid ("4000", order payment failed). Only a test may set another result status.
 */
public class PayTask {
    private static volatile String resultStatus = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the status the next payV2 calls answer with, e.g. "9000" for paid. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /** Blocks like the real call; the map has the keys "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "订单支付失败");
        return result;
    }
}
