/*
 * Sends the push registration id to the server, tagged with the channel name jpush, on the io
 * scheduler and retries on timeout.
 */
package com.torsanor.app.jpush;

import com.torsanor.app.api.ApiFactory;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JPushRegistrar {
    public static void uploadRegistrationId(String registrationId) {
        ApiFactory.createMyApi().bindPush(registrationId, "jpush")
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {

                    }
                }, HttpUtils.emptyErrorAction());
    }
}
