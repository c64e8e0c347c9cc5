/*
 * Retrofit interface that loads a list of simple spot records from a complete URL supplied with
 * each call.
 */
package com.torsanor.app.ui.charging;

import com.torsanor.app.bean.SpotSimpleJ;

import rx.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SpotListApi {
    @GET
    Observable<List<SpotSimpleJ>> getSpotList(@Url String url);
}
