/*
 * Declares the Retrofit endpoints used by the service screens, each returning an RxJava Observable
 * that the caller must subscribe to before a request is sent. submitApply and updateApplyInfo both
 * post form-encoded fields to the same path: the full form carries location, address, quantity,
 * car type and contact fields, while the update carries only id, name, email, phone and uid.
 * getMyShares reads a page of shared items, passing limit and time as query parameters. Its reply
 * is parsed into CollectAndShareDataList, a BaseModel with an added list field.
 */
package com.torsanor.app.ui.service;

import com.torsanor.app.bean.CollectAndShareData;
import com.obvezo.appbase.http.BaseModel;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ZzApi {

    @FormUrlEncoded
    @POST("/api/applyForCharger")
    Observable<BaseModel> submitApply(
            @Field("id") String id,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("province") String province,
            @Field("city") String city,
            @Field("district") String district,
            @Field("address") String address,
            @Field("addressExt") String addressExt,
            @Field("quantity") String quantity,
            @Field("carType") String carType,
            @Field("uid") String uid,
            @Field("username") String username,
            @Field("areaOtherRequirement") String areaOtherRequirement,
            @Field("email") String email,
            @Field("phone") String phone);

    //更新桩主个人信息
    @FormUrlEncoded
    @POST("/api/applyForCharger")
    Observable<BaseModel> updateApplyInfo(
            @Field("id") String id,
            @Field("username") String username,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("uid") String uid);


    @GET("/plug/myShare")
    Observable<CollectAndShareDataList> getMyShares(@Query("limit") int limit, @Query("time") long time);

    class CollectAndShareDataList extends BaseModel {
        private List<CollectAndShareData> list;

        public List<CollectAndShareData> getList() {
            return list;
        }

        public void setList(List<CollectAndShareData> list) {
            this.list = list;
        }
    }

}
