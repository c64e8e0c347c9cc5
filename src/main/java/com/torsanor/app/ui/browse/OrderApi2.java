/*
 * Retrofit interface that posts raw request bodies to two order endpoints, each returning the
 * response as an RxJava Observable string.
 */
package com.torsanor.app.ui.browse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderApi2 {
    @POST("/order/h5")
    rx.Observable<String> submitH5Order(@Body RequestBody body);

    @POST("/order/savesuper")
    rx.Observable<String> submitSuperOrder(@Body RequestBody body);

}
