/*
 * Retrofit endpoints for a station's parking spots: a GET of the park list by spot and
 * parking-area ids, and a form-encoded POST of a repair request by charger id, which
 * ParkingAdapter's fault report calls.
 */
package com.torsanor.app.ui.charging.panel.parking;

import com.torsanor.app.bean.ChargingParkingArea;
import com.obvezo.appbase.http.BaseModel;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ParkingApi {
    @GET("/spot/getChargingParkList")
    Observable<ChargingParkList> getChargingParkList(@Query("spotId") String spotId, @Query("parkingAreaId") String parkingAreaId);

    @FormUrlEncoded
    @POST("/spot/submitRepairRequest")
    Observable<BaseModel> submitRepairRequest(@Field("chargerId") String chargerId);

    /**
     * Response wrapper whose data holds the parking area; the success flag and message come from
     * BaseModel.
     */
    class ChargingParkList extends BaseModel {
        private ChargingParkingArea data;

        public ChargingParkingArea getData() {
            return data;
        }

        public void setData(ChargingParkingArea data) {
            this.data = data;
        }
    }
}
