/*
 * Copies two strings out of a payment result map at construction and keeps no reference to the map
 * afterwards.
 */
package com.torsanor.app.pay;

import java.util.Map;

/**
 * 支付宝支付结果 (the map PayTask.payV2 returns): resultStatus 9000 is success.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Missing keys also give null, and the status stays text, e.g. "9000", so callers compare
        // strings.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }
}
