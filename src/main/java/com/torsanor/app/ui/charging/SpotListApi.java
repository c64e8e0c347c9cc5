package com.torsanor.app.ui.charging;

import com.torsanor.app.bean.SpotSimpleJ;

import h.c_2;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SpotListApi {
    @GET
    c_2<List<SpotSimpleJ>> getSpotList(@Url String url);
}
