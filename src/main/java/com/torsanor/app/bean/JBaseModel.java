/*
 * Extends BaseModel so that error text and the expiry flag can also come from the errcode and
 * errmsg fields.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.obvezo.appbase.http.BaseModel;

public class JBaseModel extends BaseModel {

    private int errcode;
    private String errmsg;

    @Override
    public String getMessage() {
        // Uses the base message when it is non-empty; otherwise, when the base message is null or
        // "", it falls back to errmsg.
        return TextUtils.isEmpty(super.getMessage()) ? errmsg : super.getMessage();
    }

    @Override
    public boolean isExpire() {
        // Reports expiry when either the base code or errcode equals 102.
        return super.getCode() == 102 || errcode == 102;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

}
