/*
 * Retrofit interface that fetches app configuration as an Observable, sending a time value as a
 * query parameter.
 */
package com.torsanor.app.ui.charging;

import com.torsanor.app.bean.AppConfig;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppConfigApi {

    @GET("https://api.example/applet/sys/getAppConfig")
    Observable<AppConfig> getAppConfig(@Query("time") Long time);
}
