/*
 * Declares the charging HTTP endpoints as Retrofit calls that return RxJava Observables, together
 * with the response models they parse into. Endpoints posting to absolute gateway URLs return
 * models that extend JBaseModel. Endpoints with relative paths return BaseModel types, resolved
 * against the client's base URL. Several J models hold the raw gateway payload in data and convert
 * it into the app's bean (Spot, ChargingPostInfo.Data) on the first getData call, caching the
 * result in dataP. Their setters write dataP directly, so a value set that way wins over the raw
 * payload. StartChargeResponseJ also translates the gateway's errcode into the app's result codes.
 */
package com.torsanor.app.ui.charging;

import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.torsanor.app.bean.ChargingPostInfoDataJ;
import com.torsanor.app.bean.CouponBean;
import com.torsanor.app.bean.JBaseModel;
import com.torsanor.app.bean.PageBean;
import com.torsanor.app.bean.Pager;
import com.torsanor.app.bean.PrepayStartChargerParam;
import com.torsanor.app.bean.PrepaymentStartChargerDataJ;
import com.torsanor.app.bean.RootBean;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.SpotDetailJ;
import com.torsanor.app.bean.SpotJ;
import com.torsanor.app.bean.SpotSimpleJ;
import com.torsanor.app.bean.SpotVerification;
import com.google.gson.Gson;
import com.obvezo.appbase.http.BaseModel;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ChargingApi {

    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/site/getPagedSiteGeoList")
    Observable<SpotsJ> getPagedSiteGeoList(@Field("latitude") Double latitude,
                                    @Field("longitude") Double longitude,
                                    @Field("userFilter[maintain]") Integer maintain,
                                    @Field("userFilter[link]") Integer link,
                                    @Field("userFilter[free]") Integer free,
                                    @Field("userFilter[certifiedCharger]") Integer certifiedCharger,
                                    @Field("userFilter[currentType]") Integer currentType,
                                    @Field("userFilter[operatorKeys]") String operatorKeys,
                                    @Field("userFilter[codeBitList]") String codeBitList,
                                    @Field("userFilter[spotType]") Integer spotType,
                                    @Field("type") Integer type,
                                    @Field("userFilter[tags]") String userFilterTags,
                                    @Field("cityCode") Integer cityCode,
                                    @Field("sort") int sort,
                                    @Field("keywords") String keywords,
                                    @Field("distance") Integer distance,
                                    @Field("page") int page,
                                    @Field("rows") int rows);

    /**
     * Sends the plug id and input as text parts, plus up to nine image parts. Retrofit skips a
     * null MultipartBody.Part, so unused image slots can be passed as null.
     */
    @Deprecated
    @Multipart
    @POST("/plug/collectparkfee")
    Observable<BaseModel> collectParkFee(
            @Part("plugId") RequestBody plugId,
            @Part("input") RequestBody input,
            @Part MultipartBody.Part image1,
            @Part MultipartBody.Part image2,
            @Part MultipartBody.Part image3,
            @Part MultipartBody.Part image4,
            @Part MultipartBody.Part image5,
            @Part MultipartBody.Part image6,
            @Part MultipartBody.Part image7,
            @Part MultipartBody.Part image8,
            @Part MultipartBody.Part image9);

    /**
     * Null query values are left out of the URL; pageTime and pageSize are passed through as the
     * paging parameters.
     */
    @GET("/spot/getSpotVerificationList")
    Observable<CheckInList> getSpotVerificationList(
            @Query("type") Integer type,
            @Query("spotId") String spotId,
            @Query("brandId") String brandId,
            @Query("pageTime") Long pageTime,
            @Query("pageSize") Integer pageSize);

    /**
     * Stops the charge identified by orderId; the reply carries only the JBaseModel fields.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/charging/stopChargeThrift")
    Observable<JBaseModel> stopChargeThrift(
            @Field("orderId") String orderId);

    /**
     * scanType is passed through unchanged. The reply's raw payload is converted lazily by
     * ChargingPostInfoJ.getData.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/site/getChargeInfoByScanCode")
    Observable<ChargingPostInfoJ> getChargeInfoByScanCode(
            @Field("scanCode") String scanCode,
            @Field("scanType") int scanType);

    /**
     * status is posted as a plain integer form field next to the spot and lock ids.
     */
    @FormUrlEncoded
    @POST("/charging/lockControl")
    Observable<BaseModel> lockControl(
            @Field("spotId") String spotId,
            @Field("lockId") String lockId,
            @Field("status") int status
    );

    /**
     * Java parameter names differ from the wire names: gunSelected is posted as type and couponID
     * as discountId. Read the result code through StartChargeResponseJ.getCode, which remaps the
     * gateway errcode.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/charging/startChargerThrift")
    Observable<StartChargeResponseJ> startChargerThrift(@Field("spotID") String spotID,
                                                 @Field("scanCode") String scanCode,
                                                 @Field("scanType") int scanType,
                                                 @Field("type") int gunSelected,
                                                 @Field("discountId") String couponID);

    /**
     * The reply type RespSpotVerification adds no fields to BaseModel.
     */
    @FormUrlEncoded
    @POST("/spot/submitSpotVerification")
    Observable<RespSpotVerification> submitSpotVerification(
            @Field("spotId") String spotId,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("status") int status);

    /**
     * ChargingFragment opens its coupon dialog only when this list comes back non-null and
     * non-empty.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/api/activity/canGetCoupon")
    Observable<RootBean<List<CouponBean>>> canGetCoupon(@Field("userId") String userId);

    /**
     * All coupon ids travel in the single couponIds string field.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/api/activity/receiveCoupon")
    Observable<RootBean<String>> receiveCoupon(@Field("userId") String userId, @Field("couponIds") String couponIds);

    /**
     * The reply's getData turns the raw SpotSimpleJ payload into a Spot.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/site/getSiteSimpleInfoById")
    Observable<SpotSimpleInfoJ> getSiteSimpleInfoById(@Field("siteId") String siteId);

    /**
     * Besides the Spot from getData, the reply's getFeeList exposes the fee periods from the same
     * payload.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/site/getSiteDetailBySiteId")
    Observable<SpotDetailInfoJ> getSiteDetailBySiteId(@Field("siteId") String siteId);

    /**
     * Response model for a BaseModel-style endpoint. Its nested Data is also the bean that
     * ChargingPostInfoJ converts its gateway payload into.
     */
    class ChargingPostInfo extends BaseModel {
        private ChargingPostInfo.Data data;

        public ChargingPostInfo.Data getData() {
            return data;
        }

        public void setData(ChargingPostInfo.Data data) {
            this.data = data;
        }

        /**
         * Bundles the charging post, its spot, the pay type and a discount id in one bean.
         */
        public static class Data extends BaseBean {
            private ChargingParkingSpot chargingPost;
            private String discountId;
            private String payType;
            private Spot spot;

            public ChargingParkingSpot getChargingPost() {
                return chargingPost;
            }

            public String getDiscountId() {
                return discountId;
            }

            public String getPayType() {
                return payType;
            }

            public Spot getSpot() {
                return spot;
            }

            public void setChargingPost(ChargingParkingSpot chargingPost) {
                this.chargingPost = chargingPost;
            }

            public void setDiscountId(String discountId) {
                this.discountId = discountId;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public void setSpot(Spot spot) {
                this.spot = spot;
            }
        }
    }

    /**
     * Gson maps the JSON key data to the raw ChargingPostInfoDataJ field; dataP holds the
     * converted bean.
     */
    class ChargingPostInfoJ extends JBaseModel {
        private ChargingPostInfoDataJ data;
        private ChargingPostInfo.Data dataP;

        /**
         * Converts at most once. The first call that finds raw data and an empty cache runs
         * toChargingPostInfoData, and later calls return that same object. Returns null when
         * neither field is set.
         */
        public ChargingPostInfo.Data getData() {
            if (data != null && dataP == null) {
                dataP = data.toChargingPostInfoData();
            }
            return dataP;
        }

        /**
         * Writes only the cache, so after a non-null set the raw payload is no longer consulted.
         * Setting null lets the next getData convert again.
         */
        public void setData(ChargingPostInfo.Data data) {
            dataP = data;
        }
    }

    /**
     * nums is a count delivered alongside the verification list.
     */
    class CheckInList extends BaseModel {
        private int nums;
        private List<SpotVerification> data;

        public List<SpotVerification> getData() {
            return data;
        }

        public int getNums() {
            return nums;
        }

        public void setData(List<SpotVerification> data) {
            this.data = data;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }
    }

    class SpotDetail extends BaseModel {
        private Spot data;

        public Spot getData() {
            return data;
        }

        public void setData(Spot data) {
            this.data = data;
        }
    }

    /**
     * Uses the same lazy pattern as ChargingPostInfoJ, converting SpotSimpleJ through toSpot and
     * caching the result in dataP.
     */
    class SpotSimpleInfoJ extends JBaseModel {
        private SpotSimpleJ data;
        private Spot dataP;

        public Spot getData() {
            if (data != null && dataP == null) {
                dataP = data.toSpot();
            }
            return dataP;
        }

        public void setData(Spot data) {
            this.dataP = data;
        }
    }

    class SpotDetailInfoJ extends JBaseModel {
        private SpotDetailJ data;
        private Spot dataP;

        public Spot getData() {
            if (data != null && dataP == null) {
                dataP = data.toSpot();
            }
            return dataP;
        }

        /**
         * Builds a new list on every call without caching, with one PeriodCount per template
         * detail entry, in order. Example: three template entries yield a three-element list. With
         * no raw payload or no template details it returns an empty list, not null, and setData
         * has no effect on it.
         */
        public ArrayList<ChargingParkingSpot.FeesInfo.PeriodCount> getFeeList() {
            ArrayList<ChargingParkingSpot.FeesInfo.PeriodCount> feeList = new ArrayList<>();
            if (data != null && data.getTemplateDetail() != null) {
                for (int i = 0; i < data.getTemplateDetail().size(); i++) {
                    feeList.add(data.getTemplateDetail().get(i).toPeriodCount());
                }
            }
            return feeList;
        }

        public void setData(Spot data) {
            this.dataP = data;
        }
    }

    /**
     * data and list are each mapped from their own JSON key, and pager comes as sent in the
     * response.
     */
    class Spots extends BaseModel {
        private java.util.List<Spot> data;
        private java.util.List<Spot> list;
        private Pager pager;

        public java.util.List<Spot> getData() {
            return data;
        }

        public java.util.List<Spot> getList() {
            return list;
        }

        public Pager getPager() {
            return pager;
        }

        public void setData(java.util.List<Spot> data) {
            this.data = data;
        }

        public void setList(java.util.List<Spot> list) {
            this.list = list;
        }

        public void setPager(Pager pager) {
            this.pager = pager;
        }
    }

    /**
     * Gson fills data with a paged gateway result of SpotJ rows; getData and getPager derive the
     * app's list and pager from it.
     */
    class SpotsJ extends JBaseModel {
        private java.util.List<Spot> dataP;
        private Pager pager;
        private PageBean<SpotJ> data;

        public java.util.List<Spot> getData() {
            // Conversion runs once: each row goes through toSpot into a new list in the same
            // order. If data or its rows are null, returns whatever dataP holds, which is null
            // unless setData was called.
            if (data != null && data.getRows() != null && dataP == null) {
                dataP = new ArrayList<>();
                for (SpotJ spotJ : data.getRows()) {
                    dataP.add(spotJ.toSpot());
                }
            }
            return dataP;
        }

        public Pager getPager() {
            // The derived Pager carries only the total from the page result; its other fields keep
            // their defaults. A pager passed to setPager before the first call is returned
            // instead.
            if (data != null && pager == null) {
                pager = new Pager();
                pager.setTotal(data.getTotal());
            }
            return pager;
        }

        public void setData(java.util.List<Spot> dataP) {
            this.dataP = dataP;
        }

        public void setPager(Pager pager) {
            this.pager = pager;
        }
    }

    class StartChargeResponse extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Result of a start-charge request: a result code and message, the created order id and
         * the payment return message.
         */
        public static class Data extends BaseBean {
            private int code;
            private String message;
            private String orderId;
            /**
             * Declared as Object so Gson accepts either a JSON string or a nested JSON value here.
             */
            private Object payReturnMsg;

            public int getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }

            public String getOrderId() {
                return orderId;
            }

            /**
             * A string value is returned unchanged. Any other value is serialized back to JSON
             * with Gson, so a nested object comes back as its JSON text. A null field comes back
             * as the text null, not a null reference.
             */
            public String getPayReturnMsg() {
                if (payReturnMsg instanceof String) {
                    return (String) payReturnMsg;
                } else {
                    return new Gson().toJson(payReturnMsg);
                }
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setPayReturnMsg(String payReturnMsg) {
                this.payReturnMsg = payReturnMsg;
            }

        }
    }

    class StartChargeResponseJ extends JBaseModel {
        private StartChargeResponse.Data data;

        public StartChargeResponse.Data getData() {
            return data;
        }

        public void setData(StartChargeResponse.Data data) {
            this.data = data;
        }

        // Maps the gateway's errcode onto the app's result codes; other errcodes keep the base code
        @Override
        public int getCode() {
            // Example: errcode -10 gives 400002 and errcode 1 gives -1. errcode 0 matches no case,
            // so the value from super.getCode is returned.
            int errorCode = super.getCode();
            switch (super.getErrcode()) {
                case 1:
                    errorCode = -1;
                    break;
                case -1:
                    errorCode = 400003;
                    break;
                case -2:
                    errorCode = 6;
                    break;
                case -10:
                    errorCode = 400002;
                    break;
            }
            return errorCode;
        }
    }

    class PrepaymentStartChargerJ extends JBaseModel {
        private PrepaymentStartChargerDataJ data;

        /**
         * Returns the prepayment payload as parsed, with no conversion step.
         */
        public PrepaymentStartChargerDataJ getData() {
            return data;
        }

        public void setData(PrepaymentStartChargerDataJ data) {
            this.data = data;
        }
    }

    /**
     * Carries only the BaseModel fields.
     */
    class RespSpotVerification extends BaseModel {
    }

    /**
     * Unlike the form endpoints, sends the whole PrepayStartChargerParam as the request body
     * through the configured Retrofit converter. It shares StartChargeResponseJ, and its errcode
     * remapping, with startChargerThrift.
     */
    @POST("https://gateway.example/applet/api/charging/prepaymentStartCharger")
    Observable<StartChargeResponseJ> prepaymentStartCharger(@Body PrepayStartChargerParam param);

}
