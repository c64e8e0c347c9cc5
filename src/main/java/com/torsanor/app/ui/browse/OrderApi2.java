package com.torsanor.app.ui.browse;

import e.a0;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderApi2 {
    @POST("/order/h5")
    h.c_2<String> submitH5Order(@Body a0 body);

    @POST("/order/savesuper")
    h.c_2<String> submitSuperOrder(@Body a0 body);

}
