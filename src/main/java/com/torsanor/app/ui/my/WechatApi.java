/*
 * Declares a Retrofit call that fetches WeChat user info for an access token and open id, and the
 * reply type that tells success from a WeChat error.
 */
package com.torsanor.app.ui.my;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * WeChat OAuth user info, used to look up the unionid after a WeChat authorization.
 */
public interface WechatApi {

    /**
     * An absolute URL, so Retrofit sends this request to WeChat rather than to the app's base URL.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WechatUserInfo> getUserInfo(@Query("access_token") String accessToken,
                                           @Query("openid") String openId);

    /**
     * WeChat answers an error with errcode/errmsg and no user fields.
     */
    class WechatUserInfo {
        private String openid;
        private String unionid;
        private int errcode;
        private String errmsg;

        public boolean isSuccess() {
            // errcode stays 0 when the reply carries none, so a reply without it counts as
            // success.
            return errcode == 0;
        }

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getErrmsg() {
            return errmsg;
        }
    }
}
