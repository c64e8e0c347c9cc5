/*
 * Holds the status fields shared by response models: a numeric code, error and message text, a
 * from-cache flag and the load type of the request.
 */
package com.obvezo.appbase.http;

import android.text.TextUtils;

import com.obvezo.appbase.app.LoadType;

public class BaseModel {

    private int code;

    private String error;

    private String message;

    /**
     * Package-private so code in this package can mark the response as handled; needHandle returns
     * its inverse.
     */
    boolean isHandled;

    private boolean intermediate;

    private LoadType loadType;

    public int getCode() {
        return code;
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public String getMessage() {
        // Prefers message and falls back to error when message is null or empty.
        return TextUtils.isEmpty(message) ? error : message;
    }

    public boolean isExpire() {
        return code == 2;
    }

    public boolean isIntermediate() {
        return intermediate;
    }

    public boolean isMore() {
        return loadType == LoadType.More;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean needHandle() {
        return !isHandled;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
