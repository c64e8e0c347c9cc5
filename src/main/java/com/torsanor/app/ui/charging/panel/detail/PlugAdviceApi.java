/*
 * Declares the Retrofit endpoints for station correction reports and advice messages. Four methods
 * call the same GET path and differ only in which query parameters they fill besides the shared
 * id, type and collectUser. Each method returns an RxJava Observable that sends nothing until it
 * is subscribed.
 */
package com.torsanor.app.ui.charging.panel.detail;

import com.obvezo.appbase.http.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlugAdviceApi {

    /**
     * Retrofit leaves out a query parameter whose argument is null, so an unset optional field is
     * simply not sent.
     */
    @GET("/api/station/SubmitUpdateError")
    rx.Observable<BaseModel> submitParkingAreaError(@Query("id") String spotId, @Query("type") String type, @Query("collectUser") String userId, @Query("parkingAreas") String parkingAreas);

    @GET("/api/station/SubmitUpdateError")
    rx.Observable<BaseModel> submitAddressError(@Query("id") String spotId, @Query("type") String type, @Query("collectUser") String userId, @Query("address") String address, @Query("addressSupplement") String addressInfo, @Query("latitude") String latitude, @Query("longtitude") String longitude);

    @GET("/api/station/SubmitUpdateError")
    rx.Observable<BaseModel> submitServiceError(@Query("id") String spotId, @Query("type") String type, @Query("collectUser") String userId, @Query("isNeedOrder") String isNeedOrderStr, @Query("serviceCode") String enterpriseCode, @Query("serviceSupplement") String serviceType, @Query("businessHours") String chargingTime, @Query("phone") String phoneForService);

    @GET("/api/station/SubmitUpdateError")
    rx.Observable<BaseModel> submitPayInfoError(@Query("id") String spotId, @Query("type") String type,
                                        @Query("collectUser") String userId, @Query("chargeDetail") String chargeDetail,
                                        @Query("parkingCharge") String parkingCharge, @Query("payType") String payType);

    /**
     * This endpoint's reply is parsed as PlugAdvice so its serviceUid can be read.
     */
    @GET("/system/send")
    rx.Observable<PlugAdvice> sendAdvice(@Query("type") String type, @Query("classify") String classify, @Query("content") String content, @Query("plugId") String plugId);

    /**
     * A BaseModel reply that adds only serviceUid to the common fields.
     */
    class PlugAdvice extends BaseModel {
        private String serviceUid;

        public String getServiceUid() {
            return serviceUid;
        }

        public void setServiceUid(String serviceUid) {
            this.serviceUid = serviceUid;
        }
    }

}
