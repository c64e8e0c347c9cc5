// Stand-in for the Alipay client SDK's PayTask (not served): every order is answered unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay client SDK (not served). No payment can be made here, so every order is
 * answered unpaid ("4000", order payment failed).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the real call; the map has the keys "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // orderInfo and isShowPayLoading are ignored here, while the real call submits orderInfo
        // to Alipay for payment.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "订单支付失败");
        return result;
    }
}
