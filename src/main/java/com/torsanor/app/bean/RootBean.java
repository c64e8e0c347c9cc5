/*
 * Wraps a response payload of type T together with an error code and message, on top of BaseModel.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.obvezo.appbase.http.BaseModel;

public class RootBean<T> extends BaseModel {

    private T   data;

    private int errcode;

    private String errmsg;


    public T getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    /**
     * Returns the base model's message, falling back to errmsg only when that message is null or
     * empty.
     */
    @Override
    public String getMessage() {
        return TextUtils.isEmpty(super.getMessage()) ? errmsg : super.getMessage();
    }

    /**
     * Reports expiry when either the base code or errcode equals 102.
     */
    @Override
    public boolean isExpire() {
        return super.getCode() == 102 || errcode == 102;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
