/*
 * Retrofit declarations for station, equipment and station-submission requests, each returned as
 * an RxJava Observable, together with the response types they are read into. Every response type
 * extends BaseModel and carries its payload in a data field. That payload is one StationInfo, a
 * list of DeviceFactory or a single one, or, for Service, separate official and other service
 * lists.
 */
package com.torsanor.app.ui.service;

import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.DeviceFactory;
import com.torsanor.app.bean.ServiceData;
import com.torsanor.app.bean.StationInfo;
import com.obvezo.appbase.http.BaseModel;

import okhttp3.RequestBody;

import rx.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceApi {

    /**
     * 获取站点的基本信息
     */
    @GET("/plug/collectDetail")
    Observable<BaseStationInfo> getCollectDetail(@Query("id") String plugSeq, @Query("plugId") String connectorSeq);

    /**
     * 获取桩的厂商信息
     */
    @GET("/api/equipment/search")
    Observable<DeviceFactoryList> searchDevice(@Query("type") String deviceType, @Query("keyword") String keyword, @Query("developCompany") String chargerType);

    /**
     * The caller builds the request body, which is posted unchanged; the response's data holds one
     * DeviceFactory.
     */
    @POST("/api/equipment/addEquipment")
    Observable<DeviceFactoryData> addEquipment(@Body RequestBody jsonObject);

    @POST("/api/station/submitStationInfo")
    Observable<BaseModel> submitStationInfo(@Body RequestBody jsonObject);

    /**
     * Holds two ServiceData lists, official and other, in the same shape as the two lists
     * ServiceAdapter's constructor takes.
     */
    class Service extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        class Data extends BaseBean {
            private List<ServiceData> official;
            private List<ServiceData> other;

            public List<ServiceData> getOfficial() {
                return official;
            }

            public List<ServiceData> getOther() {
                return other;
            }

            public void setOfficial(List<ServiceData> official) {
                this.official = official;
            }

            public void setOther(List<ServiceData> other) {
                this.other = other;
            }
        }
    }

    class BaseStationInfo extends BaseModel {
        private StationInfo data;

        public StationInfo getData() {
            return data;
        }

        public void setData(StationInfo data) {
            this.data = data;
        }
    }

    class DeviceFactoryList extends BaseModel {
        private List<DeviceFactory> data;

        public List<DeviceFactory> getData() {
            return data;
        }

        public void setData(List<DeviceFactory> data) {
            this.data = data;
        }
    }

    class DeviceFactoryData extends BaseModel {
        private DeviceFactory data;

        public DeviceFactory getData() {
            return data;
        }

        public void setData(DeviceFactory data) {
            this.data = data;
        }
    }
}
