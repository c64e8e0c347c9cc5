/*
 * Bean for one charging operator option: a key, fee and pay-type text, a nested
 * ChargingOperatorDetail, and a selection flag toggled through setSelected. The fee getter falls
 * back to a fixed text when no fee description is set.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

public class ChargingOperator extends BaseBean {
    private String chargingFeeDesc;
    private boolean isSelected;
    private ChargingOperatorDetail operatorDetail;
    private String operatorKey;
    private String payTypeDesc;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one yields the fixed fallback
     * text instead of the stored value.
     */
    public String getChargingFeeDesc() {
        if (TextUtils.isEmpty(this.chargingFeeDesc)) {
            return "以运营商实际收费为准";
        } else {
            return this.chargingFeeDesc;
        }
    }

    public ChargingOperatorDetail getOperatorDetail() {
        return this.operatorDetail;
    }

    public String getOperatorKey() {
        return this.operatorKey;
    }

    public String getPayTypeDesc() {
        return this.payTypeDesc;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setChargingFeeDesc(String chargingFeeDesc) {
        this.chargingFeeDesc = chargingFeeDesc;
    }

    public void setOperatorDetail(ChargingOperatorDetail operatorDetail) {
        this.operatorDetail = operatorDetail;
    }

    public void setOperatorKey(String operatorKey) {
        this.operatorKey = operatorKey;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
