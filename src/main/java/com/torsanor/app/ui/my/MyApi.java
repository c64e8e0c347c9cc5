/*
 * Declares the Retrofit service behind the account screens and the response wrappers its methods
 * return, each call yielding an RxJava Observable of one wrapper. There are two wrapper families.
 * BaseModel subclasses expose the parsed payload directly. JBaseModel subclasses, named with a
 * trailing J, keep the raw payload in data and convert it into the app's bean type on the first
 * getData call, caching the result in dataP. Their setData writes that cache, so a value set by
 * hand is returned instead of the converted payload. VCodeAdapter is attached to verification-code
 * fields through Gson's @JsonAdapter and decodes them as they are read.
 */
package com.torsanor.app.ui.my;

import android.util.Base64;

import com.torsanor.app.App;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.AccountUserJ;
import com.torsanor.app.bean.Balance;
import com.torsanor.app.bean.BalanceJ;
import com.torsanor.app.bean.BalanceRecord;
import com.torsanor.app.bean.BalanceRecordJ;
import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.ChargeModel;
import com.torsanor.app.bean.CouponListBean;
import com.torsanor.app.bean.FollowNotice;
import com.torsanor.app.bean.JBaseModel;
import com.torsanor.app.bean.MarginInfo;
import com.torsanor.app.bean.MarginInfoJ;
import com.torsanor.app.bean.MarginRecord;
import com.torsanor.app.bean.PageBean;
import com.torsanor.app.bean.Pager;
import com.torsanor.app.bean.PayProduct;
import com.torsanor.app.bean.PayProductJ;
import com.torsanor.app.bean.PlugShare;
import com.torsanor.app.bean.PropertyType;
import com.torsanor.app.bean.RootBean;
import com.torsanor.app.bean.ShareStationInfo;
import com.torsanor.app.bean.SnsBind;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.SpotSimpleJ;
import com.torsanor.app.bean.SystemNotice;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.TimelineNotice;
import com.torsanor.app.bean.UpdateData;
import com.torsanor.app.bean.UserBonusRecord;
import com.torsanor.app.bean.UserVehicleRecord;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.xxtea.Tea;

import okhttp3.RequestBody;

import rx.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths come in three forms that Retrofit resolves differently. An absolute URL replaces the
 * configured base URL entirely. A path starting with a slash keeps the base host but replaces its
 * path. A path with no leading slash is appended to the base URL's path. Moving a method from one
 * form to another changes which server and path it reaches.
 */
public interface MyApi {

    /**
     * Sends the current password as originPwd alongside the new one. The method does no comparison
     * itself, so any check on the old password is left to the server's reply.
     */
    @FormUrlEncoded
    @POST("/api/resetPwd")
    Observable<BaseModel> resetPassword(@Field("originPwd") String originPwd,
                                 @Field("password") String password);

    /**
     * The code received through getEmailVerificationCode goes in verifyCode. The new password is
     * sent under the key pwd, not password as in resetPassword.
     */
    @FormUrlEncoded
    @POST("/account/emailResetPwd")
    Observable<BaseModel> resetPasswordByEmail(@Field("email") String email,
                                        @Field("verifyCode") String verifyCode,
                                        @Field("pwd") String password);

    /**
     * type is forwarded unchanged as an integer form field, and the method does not check its
     * value.
     */
    @FormUrlEncoded
    @POST("/account/getEmailVerificationCode")
    Observable<BaseModel> getEmailVerificationCode(@Field("email") String email,
                                            @Field("type") int type);


    @FormUrlEncoded
    @POST("/account/feedback")
    Observable<BaseModel> submitFeedback(@Field("content") String content,
                                  @Field("phone") String phone);


    /**
     * Paged by pageSize plus a pageTime cursor. pageTime is declared int here, while the timeline
     * calls below take long.
     */
    @GET("/system/systemNotices")
    Observable<MySystemNotify> getSystemNotices(@Query("pageSize") int pageSize,
                                         @Query("pageTime") int pageTime);


    /**
     * Uses a long pageTime cursor with pageSize. The reply is AtMe, whose public fields are read
     * directly because it has no accessors.
     */
    @GET("/account/getAtMeTimelineList")
    Observable<AtMe> getAtMeTimeline(@Query("pageSize") int pageSize,
                              @Query("pageTime") long pageTime);

    /**
     * The reply nests a total count and noticeList inside MyDynamicNotify.Data, not a bare list.
     */
    @GET("/account/getTimelineNoticeList")
    Observable<MyDynamicNotify> getTimelineNotices(@Query("pageSize") int pageSize,
                                            @Query("pageTime") long pageTime);

    /**
     * Parameter order is type, pageTime, pageSize, and pageSize is a long here. Callers copying a
     * neighbouring call must keep this order.
     */
    @GET("/account/getSpotCommentList")
    Observable<MyPlugComment> getSpotComments(@Query("type") int type,
                                       @Query("pageTime") long pageTime,
                                       @Query("pageSize") long pageSize);

    /**
     * pageTime comes before pageSize here and in getBonusRecords, the reverse of getMyFansNotices.
     * Swapping the two arguments fails to compile, because a long cannot narrow to the int
     * pageSize.
     */
    @GET("/account/myNewSpots")
    Observable<MyNewPlug> getMyNewSpots(@Query("pageTime") long pageTime,
                                 @Query("pageSize") int pageSize);

    /**
     * pageSize comes first and pageTime second. The reply is a flat FollowNotice list in MyFollow.
     */
    @GET("/account/myFansNotice")
    Observable<MyFollow> getMyFansNotices(@Query("pageSize") int pageSize,
                                   @Query("pageTime") long pageTime);


    /**
     * Bonus records arrive as a plain list in MyIntegralDetail.data.
     */
    @GET("/account/getBonusRecord")
    Observable<MyIntegralDetail> getBonusRecords(@Query("pageTime") long pageTime,
                                          @Query("pageSize") int pageSize);

    /**
     * Uses the keys time and limit instead of pageTime/pageSize. limit is boxed, so a null leaves
     * it out of the query string. The items land in MyPlugShare.list.
     */
    @GET("/plug/myShare")
    Observable<MyPlugShare> getMyShares(@Query("time") long pageTime,
                                 @Query("limit") Integer limit);

    /**
     * Same query shape and reply type as getMyShares, so one list adapter can show both shared and
     * collected items.
     */
    @GET("/plug/myCollect")
    Observable<MyPlugShare> getMyCollects(@Query("time") long pageTime,
                                   @Query("limit") Integer limit);

    //获取收藏列表:
    @GET("https://gateway.example/applet/api/collect/getFavoriteSpotList")
    Observable<FavoriteSpotListJ> getFavoriteSpotList();

    //获取是否已收藏
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/collect/verifySite")
    Observable<JBaseModel> verifySite(@Field("favorite") int favorite,
                               @Field("spotId") String spotId);

    /**
     * collectId is sent under the key id and spotId under plugId.
     */
    @GET("/plug/collectDetail")
    Observable<ShareInfo> getCollectDetail(@Query("id") String collectId,
                                    @Query("plugId") String spotId);

    //充值相关:
    @GET("https://gateway.example/applet/api/balance/selectRechargeInfo")
    Observable<ProductListJ> getRechargeProducts();

    /**
     * payWayId is sent as payChannel. ChargeCreateResponseJ.getData turns the reply into a
     * ChargeModel whose payInfo holds the payment data.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/balance/deposit")
    Observable<ChargeCreateResponseJ> depositBalance(@Field("amountId") String amountId,
                                              @Field("payChannel") String payWayId);

    /**
     * balance_use fills the last path segment, so the caller's string picks the endpoint, and
     * Retrofit URL-encodes it. The plugId argument is sent as orderId. A null couponId is dropped
     * from the form. PaymentChargeCreateResponseJ handles both string and object replies.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/charging/{balance_use}")
    Observable<PaymentChargeCreateResponseJ> chargeBalance(@Field("orderId") String plugId,
                                                    @Field("payChannel") String payWayId,
                                                    @Path("balance_use") String balance_use,
                                                    @Field("amount") long amount,
                                                    @Field("couponId") String couponId);

    /**
     * Only the amount is sent; success or failure comes back in the JBaseModel fields.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/balance/refundBalanceMargin")
    Observable<JBaseModel> refundBalanceMargin(@Field("amount") long amout);

    /**
     * MyMarginInfoJ converts the reply into MarginInfo on first access.
     */
    @GET("https://gateway.example/applet/api/balance/getNeedPayBalanceMargin")
    Observable<MyMarginInfoJ> getNeedPayBalanceMargin();

    /**
     * Reply handling is the same as depositBalance: a ChargeModel whose payInfo is built from a
     * string or an object payload.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/balance/balanceMargin")
    Observable<ChargeCreateResponseJ> payBalanceMargin(@Field("amount") long amout,
                                                @Field("payChannel") String payWayId);

    /**
     * Page-number paging with page and pageSize. MarginDataJ converts the rows into MarginRecord.
     */
    @GET("https://gateway.example/applet/api/balance/listMarginFlow")
    Observable<MarginDataJ> getMarginFlow(@Query("page") int page,
                                   @Query("pageSize") int pageSize);

    /**
     * The page is carried by the underscore-prefixed keys _index and _size. WalletDataJ converts
     * the rows into BalanceRecord.
     */
    @GET("https://gateway.example/applet/api/balance/getMoneyRecordList")
    Observable<WalletDataJ> getMoneyRecords(@Query("_index") int pageIndex,
                                     @Query("_size") int pageSize);


    /**
     * Has no leading slash, so it is appended to the base URL path instead of replacing it, unlike
     * the slash-prefixed account calls.
     */
    @GET("account/blockList")
    Observable<BlackList> getBlockList(@Query("page") int pageNo,
                                @Query("pageSize") int pageSize);


    /**
     * Also relative without a leading slash. block is forwarded as an int form field with no check
     * here.
     */
    @FormUrlEncoded
    @POST("account/block")
    Observable<BaseModel> setUserBlocked(@Field("userId") String userId,
                                  @Field("block") int block);

    /**
     * The update payload is read through UpdateJ.getUpdate, not getData.
     */
    @GET("https://gateway.example/applet/sys/checkUpdate")
    Observable<UpdateJ> checkUpdate(@Query("verCode") String verCode);


    /**
     * The vcode in the reply passes through VCodeAdapter, so callers get decoded text rather than
     * the Base64 string.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/user/sendSms")
    Observable<VerifyCodeJ> sendSmsCode(@Field("mobile") String mobile,
                                 @Field("nationalCode") String nationalCode,
                                 @Field("type") int type);


    //地址管理:

    @GET("/account/getAddressList")
    Observable<AddressList> getAddressList(@Query("defaultOnly") Integer defaultOnly);

    /**
     * Every argument is a form field, and nulls are omitted by Retrofit. This lets callers send
     * only the fields they hold, including a boxed isDefault.
     */
    @FormUrlEncoded
    @POST("/account/updateAddress")
    Observable<AddressData> updateAddress(@Field("addressId") String addressId,
                                   @Field("name") String name,
                                   @Field("provinceCode") String provinceCode,
                                   @Field("cityCode") String cityCode,
                                   @Field("districtCode") String districtCode,
                                   @Field("address") String address,
                                   @Field("phone") String phone,
                                   @Field("addressTag") String addressTag,
                                   @Field("isDefault") Integer isDefault);

    /**
     * Deletes by id only; the reply carries just the BaseModel status.
     */
    @FormUrlEncoded
    @POST("/account/deleteAddress")
    Observable<BaseModel> deleteAddress(@Field("addressId") String addressId);

    //创建电桩:
    @POST("/api/pubPlug")
    Observable<BaseModel> publishPlug(@Body RequestBody body);

    /**
     * Same time/limit shape as getMyShares, but limit is a primitive int here, so it is always
     * sent.
     */
    @GET("/plug/myPlugs")
    Observable<PlugManager> getMyPlugs(@Query("time") long pageTime,
                                @Query("limit") int limit);

    /**
     * Takes a raw RequestBody, so the caller chooses the content type and encoding. The reply is
     * the same VehicleData as addMyVehicle.
     */
    @POST("/account/appendVehicle")
    Observable<VehicleData> appendVehicle(@Body RequestBody body);

    /**
     * Adds an existing vehicle by id. The returned VehicleData exposes the account and the vehicle
     * record together.
     */
    @FormUrlEncoded
    @POST("/account/addMyVehicle")
    Observable<VehicleData> addMyVehicle(@Field("vehicleId") String vehicleId);

    /**
     * Pairs the account with the vehicle record in one reply. The record is stored in two fields,
     * and getVehicle chooses between them.
     */
    class VehicleData extends BaseModel {

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {
            private AccountUser accountUser;
            /**
             * vehicle and vehicleVerification share a type. Callers never see which one was
             * filled, because only getVehicle reads them.
             */
            private com.torsanor.app.bean.UserVehicleRecord vehicle;
            private com.torsanor.app.bean.UserVehicleRecord vehicleVerification;


            public AccountUser getAccountUser() {
                return accountUser;
            }

            /**
             * Prefers the verification record. If both are present it returns vehicleVerification,
             * and vehicle only when the verification field is null.
             */
            public com.torsanor.app.bean.UserVehicleRecord getVehicle() {
                if (vehicleVerification != null) return vehicleVerification;
                else return vehicle;
            }

            public void setAccountUser(AccountUser accountUser) {
                this.accountUser = accountUser;
            }

            /**
             * Writes only vehicle. While vehicleVerification is non-null, getVehicle keeps
             * returning that record, so a value set here is not visible through the getter.
             */
            public void setVehicle(com.torsanor.app.bean.UserVehicleRecord vehicle) {
                this.vehicle = vehicle;
            }
        }
    }

    /**
     * Takes no arguments and sends a POST with no form fields.
     */
    @POST("https://gateway.example/applet/api/user/logout")
    Observable<JBaseModel> logout();

    /**
     * registrationId is sent under the key registrationID, with a capital ID.
     */
    @FormUrlEncoded
    @POST("/account/bindPush")
    Observable<BaseModel> bindPush(@Field("registrationID") String registrationId,
                            @Field("serviceName") String serviceName);

    /**
     * Returns the vehicle list directly as MyCerCar.data.
     */
    @GET("/account/getMyVehicleList")
    Observable<MyCerCar> getMyVehicleList();

    /**
     * The reply is a single int in Bind.bind.
     */
    @GET("/api/myBindSns")
    Observable<Bind> getBindSns();

    /**
     * platform is an int here, but bindSns and loginWithSns send it as a String.
     */
    @FormUrlEncoded
    @POST("/account/unbindSns")
    Observable<BaseModel> unbindSns(@Field("platform") int platform);


    /**
     * All three parameters are boxed, so any null is left out of the query string.
     */
    @GET("/account/getMyCouponSpotInfo")
    Observable<MyCouponsForPlug> getMyCouponSpots(@Query("page") Integer page,
                                           @Query("limit") Integer limit,
                                           @Query("couponId") String couponId);

    /**
     * The account comes back as an AccountUser through Account.getData.
     */
    @GET("/account/info")
    Observable<Account> getAccountInfo(@Query("userId") String userId);

    //第三方相关:
    @FormUrlEncoded
    @POST("/account/bindSns")
    Observable<BindResult> bindSns(@Field("usid") String usid,
                            @Field("platform") String platform,
                            @Field("expirationTime") String expirationTime,
                            @Field("accessToken") String accessToken,
                            @Field("username") String username,
                            @Field("avatar") String avatar);

    /**
     * Sends the same fields as bindSns plus unionid, but returns a full Account instead of a
     * BindResult.
     */
    @FormUrlEncoded
    @POST("/account/snsLogin")
    Observable<Account> loginWithSns(@Field("unionid") String unionid,
                              @Field("usid") String usid,
                              @Field("platform") String platform,
                              @Field("expirationTime") String expirationTime,
                              @Field("accessToken") String accessToken,
                              @Field("username") String username,
                              @Field("avatar") String avatar);


    /**
     * Relative path with no leading slash, resolved under the base URL path.
     */
    @FormUrlEncoded
    @POST("account/dropVehicle")
    Observable<BaseModel> dropVehicle(@Field("id") String id);

    /**
     * userId travels in the query string although this is a POST, so the request has no form body.
     * The reply payload is a String wrapped in RootBean.
     */
    @POST("https://gateway.example/api/user/returnRefundsFailReasonst")
    Observable<RootBean<String>> returnRefundsFailReasons(@Query("userId") String userId);

    /**
     * Same query-only POST pattern as returnRefundsFailReasons, with an untyped Object payload.
     */
    @POST("https://gateway.example/api/user/updateRefundsFailReasonstStatus")
    Observable<RootBean<Object>> updateRefundsFailReasons(@Query("userId") String userId);

    /**
     * status, _size and _index are boxed, and each null is omitted. The reply's payload is a
     * CouponListBean wrapped in RootBean.
     */
    @POST("https://gateway.example/api/activity/getCoupon")
    Observable<RootBean<CouponListBean>> getCoupons(@Query("userId") String userId, @Query("status") Integer status,
                                             @Query("_size") Integer _size, @Query("_index") Integer _index);

    /**
     * UserDynamicData.Data carries the timeline list together with total and regTime.
     */
    @GET("/account/timelineList")
    Observable<UserDynamicData> getUserTimeline(@Query("userId") String userId,
                                         @Query("pageTime") long pageTime,
                                         @Query("pageSize") int pageSize);

    /**
     * Sends id, uid and an int type as form fields; the reply is only the BaseModel status.
     */
    @FormUrlEncoded
    @POST("/api/station/cancelHomePlug")
    Observable<BaseModel> cancelHomePlug(@Field("id") String id,
                                  @Field("uid") String uid,
                                  @Field("type") int type);

    /**
     * The phone number, SMS code and country code go in one form. AccountJ converts the returned
     * AccountUserJ into AccountUser on first read.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/user/loginOrRegister")
    Observable<AccountJ> loginOrRegister(@Field("phoneNum") String phoneNum,
                                  @Field("code") String code,
                                  @Field("nationalCode") String nationalCode);

    /**
     * Slash-prefixed, so it goes to the base host, while the phone login calls around it use
     * absolute URLs.
     */
    @FormUrlEncoded
    @POST("/account/smsLoginPwdSetting")
    Observable<BaseModel> setSmsLoginPassword(@Field("phone") String phoneNum,
                                       @Field("password") String password,
                                       @Field("verifyCode") String verifyCode,
                                       @Field("nationalCode") String nationalCode);

    /**
     * Same form shape as loginOrRegister with password in place of code, and the same AccountJ
     * reply.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/user/loginWithPhone")
    Observable<AccountJ> loginWithPhone(@Field("phoneNum") String phoneNum,
                                 @Field("password") String password,
                                 @Field("nationalCode") String nationalCode);

    //找回密码
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/user/retrievePasswordByPhone")
    Observable<JBaseModel> retrievePasswordByPhone(@Field("phoneNum") String phoneNum,
                                            @Field("code") String code,
                                            @Field("nationalCode") String nationalCode,
                                            @Field("password") String password);

    /**
     * Returns MyBalanceJ, so the current user is read as a Balance converted from BalanceJ.
     */
    @GET("https://gateway.example/applet/api/user/getCurrentUserByToken")
    Observable<MyBalanceJ> getCurrentUserByToken();


    /**
     * Same four fields as retrievePasswordByPhone, sent to the bind-mobile endpoint.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/user/updateBindMobile")
    Observable<JBaseModel> updateBindMobile(@Field("phoneNum") String phoneNum,
                                     @Field("code") String code,
                                     @Field("nationalCode") String nationalCode,
                                     @Field("password") String password);

    /**
     * The reply is an AccountJ, converted to AccountUser the same way as the login calls.
     */
    @GET("https://gateway.example/applet/api/user/getUserInfo")
    Observable<AccountJ> getUserInfo();


    /**
     * Every field is a String, including allowOperator. Nulls are dropped, so callers can update a
     * subset. Keys such as wechant are sent exactly as spelled.
     */
    @FormUrlEncoded
    @POST("https://gateway.example/applet/api/user/updateSetting")
    Observable<RootBean<String>> updateUserSetting(@Field("image") String image,
                                            @Field("username") String username,
                                            @Field("sex") String sex,
                                            @Field("city") String city,
                                            @Field("signature") String signature,
                                            @Field("eid") String eid,
                                            @Field("movePhone") String movePhone,
                                            @Field("wechant") String wechant,
                                            @Field("qq") String qq,
                                            @Field("address") String address,
                                            @Field("postCode") String postCode,
                                            @Field("vin") String vin,
                                            @Field("allowOperator") String allowOperator);

    /**
     * Shares /account/updateSetting with setToMovePhone, and each sends only its own single int
     * field.
     */
    @FormUrlEncoded
    @POST("/account/updateSetting")
    Observable<UserProfile> setAllowOperator(@Field("allowOperator") int allowOperator);

    /**
     * Same endpoint as setAllowOperator; the form carries only setToMovePhone.
     */
    @FormUrlEncoded
    @POST("/account/updateSetting")
    Observable<UserProfile> setToMovePhone(@Field("setToMovePhone") int setToMovePhone);

    /**
     * Gender is sent under usersex and the city as cityCode. These differ from the keys
     * updateUserSetting uses (sex, city).
     */
    @FormUrlEncoded
    @POST("/account/updateDetailProfile")
    Observable<Account> updateDetailProfile(@Field("avatar") String avatar,
                                     @Field("username") String username,
                                     @Field("usersex") String userSex,
                                     @Field("cityCode") String cityCode,
                                     @Field("signature") String signature,
                                     @Field("eid") String eid,
                                     @Field("movePhone") String movePhone);

    class Account extends BaseModel {
        private AccountUser data;

        public AccountUser getData() {
            return data;
        }

        public void setData(AccountUser data) {
            this.data = data;
        }
    }

    /**
     * Holds the vehicle list from getMyVehicleList without conversion.
     */
    class MyCerCar extends BaseModel {
        List<com.torsanor.app.bean.UserVehicleRecord> data;

        public List<com.torsanor.app.bean.UserVehicleRecord> getData() {
            return data;
        }

        public void setData(List<com.torsanor.app.bean.UserVehicleRecord> data) {
            this.data = data;
        }
    }

    class Bind extends BaseModel {
        private int bind;

        public int getBind() {
            return bind;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }
    }


    class WalletData extends BaseModel {

        List<BalanceRecord> data;

        public List<BalanceRecord> getData() {
            return data;
        }

        public void setData(List<BalanceRecord> data) {
            this.data = data;
        }
    }

    /**
     * data holds the raw page from the server, and dataP holds the converted list. getData fills
     * dataP once and reuses it.
     */
    class WalletDataJ extends JBaseModel {
        private PageBean<BalanceRecordJ> data;
        private List<BalanceRecord> dataP;

        /**
         * On the first call with a page present, each BalanceRecordJ row is mapped through
         * toBalanceRecord. If the page has null rows, the result is an empty list. If the page
         * itself is null, dataP is returned as is, which is null unless set.
         */
        public List<BalanceRecord> getData() {
            if (data != null && dataP == null) {
                dataP = new ArrayList<>();
                if (data.getRows() != null) {
                    for (BalanceRecordJ r : data.getRows()) {
                        dataP.add(r.toBalanceRecord());
                    }
                }
            }
            return dataP;
        }

        /**
         * Fills the cache directly. Once dataP is non-null, the raw page is never read again.
         */
        public void setData(List<BalanceRecord> dataP) {
            this.dataP = dataP;
        }
    }

    class MarginData extends BaseModel {
        private List<MarginRecord> data;

        public List<MarginRecord> getData() {
            return data;
        }

        public void setData(List<MarginRecord> data) {
            this.data = data;
        }
    }

    /**
     * Reads the same BalanceRecordJ page shape as WalletDataJ but maps rows through
     * toMarginRecord.
     */
    class MarginDataJ extends JBaseModel {
        private PageBean<BalanceRecordJ> data;
        private List<MarginRecord> dataP;

        /**
         * Unlike WalletDataJ, null rows leave dataP null, so getData returns null instead of an
         * empty list. A page of three rows gives a list of three MarginRecord, and later calls
         * return that same list object.
         */
        public List<MarginRecord> getData() {
            if (data != null && data.getRows() != null && dataP == null) {
                dataP = new ArrayList<>();
                for (BalanceRecordJ r : data.getRows()) {
                    dataP.add(r.toMarginRecord());
                }
            }
            return dataP;
        }

        public void setData(List<MarginRecord> dataP) {
            this.dataP = dataP;
        }
    }


    class ProductList extends BaseModel {
        private List<PayProduct> data;

        public List<PayProduct> getData() {
            return data;
        }

        public void setData(List<PayProduct> data) {
            this.data = data;
        }
    }

    /**
     * Here the raw payload is a plain list, not a page wrapper, so there is no rows step.
     */
    class ProductListJ extends JBaseModel {
        private List<PayProductJ> data;
        private List<PayProduct> dataP;

        /**
         * Converts each PayProductJ through toPayProduct on the first call and caches the result.
         * It returns null while data is null and no list has been set.
         */
        public List<PayProduct> getData() {
            if (data != null && dataP == null) {
                dataP = new ArrayList<>();
                for (PayProductJ p : data) {
                    dataP.add(p.toPayProduct());
                }
            }
            return dataP;
        }

        public void setData(List<PayProduct> dataP) {
            this.dataP = dataP;
        }
    }

    class PaymentChargeCreateResponse extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Holds the new balance and the payment parameters as string pairs.
         */
        public static class Data extends BaseBean {
            private long balance;
            private Map<String, String> payInfo;

            public long getBalance() {
                return balance;
            }

            public java.util.Map<String, String> getPayInfo() {
                return payInfo;
            }

            public void setBalance(long balance) {
                this.balance = balance;
            }

            public void setPayInfo(java.util.Map<String, String> payInfo) {
                this.payInfo = payInfo;
            }
        }
    }

    /**
     * data is typed Object because the reply may be a string or a JSON object, and getData turns
     * either form into a Data.
     */
    class PaymentChargeCreateResponseJ extends JBaseModel {
        private Object data;
        private PaymentChargeCreateResponse.Data dataP;

        /**
         * Always returns a non-null Data once called. Only payInfo is filled here, so balance
         * stays 0 unless a Data was supplied through setData.
         */
        public PaymentChargeCreateResponse.Data getData() {
            if (dataP == null) {
                dataP = new PaymentChargeCreateResponse.Data();
                // Object.equals is true only when data is a String equal to this literal. That
                // literal and a null payload both give an empty payInfo map.
                if (data != null && !data.equals("支付成功")) {
                    // A plain string reply is stored under the key payString, so callers read one
                    // entry.
                    if (data instanceof String) {
                        Map<String, String> payInfo = new HashMap<>();
                        payInfo.put("payString", (String) data);
                        dataP.setPayInfo(payInfo);
                    } else {
                        try {
                            // Gson parsed the object into generic maps. Serialising it back and
                            // parsing it as HashMap<String, String> flattens it to string pairs,
                            // so {"a":"x","b":"y"} becomes a two-entry map.
                            Map<String, String> payInfo = App.getGson()
                                    .fromJson(App.getGson().toJson(data),
                                            new TypeToken<HashMap<String, String>>() {
                                            }.getType());
                            dataP.setPayInfo(payInfo);
                        } catch (Throwable ignore) {
                            ignore.printStackTrace();
                        }
                    }
                } else {
                    // Callers get an empty map rather than null when there is nothing to pay, so
                    // they can query it without a null check.
                    dataP.setPayInfo(new HashMap<String, String>());
                }
            }
            return dataP;
        }

        public void setData(PaymentChargeCreateResponse.Data dataP) {
            this.dataP = dataP;
        }
    }

    class ChargeCreateResponse extends BaseModel {
        private ChargeModel data;

        public ChargeModel getData() {
            return data;
        }

        public void setData(ChargeModel data) {
            this.data = data;
        }
    }

    /**
     * Converts a string or object payload into ChargeModel the same way as
     * PaymentChargeCreateResponseJ.
     */
    class ChargeCreateResponseJ extends JBaseModel {
        private Object data;
        private ChargeModel dataP;

        /**
         * Differs from PaymentChargeCreateResponseJ in two ways: a null payload returns null
         * instead of an empty Data, and there is no check for the success literal. A failed parse
         * leaves payInfo unset on the returned model.
         */
        public ChargeModel getData() {
            if (data != null && dataP == null) {
                dataP = new ChargeModel();
                if (data instanceof String) {
                    HashMap<String, String> payInfo = new HashMap<>();
                    payInfo.put("payString", (String) data);
                    dataP.setPayInfo(payInfo);
                } else {
                    try {
                        HashMap<String, String> payInfo = App.getGson()
                                .fromJson(App.getGson().toJson(data),
                                        new TypeToken<HashMap<String, String>>() {
                                        }.getType());
                        dataP.setPayInfo(payInfo);
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
            return dataP;
        }

        public void setData(ChargeModel dataP) {
            this.dataP = dataP;
        }
    }

    /**
     * The payload key is list, not data. setData writes list, and items are read back through
     * getList.
     */
    class MyPlugShare extends BaseModel {
        private List<PlugShare> list;

        public List<PlugShare> getList() {
            return list;
        }

        public void setData(List<PlugShare> list) {
            this.list = list;
        }
    }


    class PropertyTypes extends BaseModel {
        private PropertyType.Data data;

        public PropertyType.Data getData() {
            return data;
        }

        public void setData(PropertyType.Data data) {
            this.data = data;
        }
    }

    class ShareInfo extends BaseModel {
        private ShareStationInfo data;

        public ShareStationInfo getData() {
            return data;
        }

        public void setData(ShareStationInfo data) {
            this.data = data;
        }

    }

    /**
     * Same shape as MyPlugShare: the items sit in list, and setData writes it.
     */
    class PlugManager extends BaseModel {
        private List<PlugShare> list;

        public List<PlugShare> getList() {
            return list;
        }

        public void setData(List<PlugShare> list) {
            this.list = list;
        }
    }

    class MyBalance extends BaseModel {
        private Balance data;

        public Balance getData() {
            return data;
        }

        public void setData(Balance data) {
            this.data = data;
        }
    }

    /**
     * Converts BalanceJ into Balance once through toBalance and caches the result. A Balance set
     * through setData takes precedence.
     */
    class MyBalanceJ extends JBaseModel {
        private BalanceJ data;
        private Balance dataP;

        public Balance getData() {
            if (data != null && dataP == null) {
                dataP = data.toBalance();
            }
            return dataP;
        }

        public void setData(Balance dataP) {
            this.dataP = dataP;
        }
    }

    class MyIntegralDetail extends BaseModel {

        private List<UserBonusRecord> data;

        public List<UserBonusRecord> getData() {
            return data;
        }

        public void setData(List<UserBonusRecord> data) {
            this.data = data;
        }
    }

    class MyNewPlug extends BaseModel {
        private List<Spot> data;

        public List<Spot> getData() {
            return data;
        }

        public void setData(List<Spot> data) {
            this.data = data;
        }
    }

    class MyFollow extends BaseModel {
        private List<FollowNotice> data;

        public List<FollowNotice> getData() {
            return data;
        }

        public void setData(List<FollowNotice> data) {
            this.data = data;
        }
    }

    /**
     * The comments arrive with a total count inside Data, not as a bare list.
     */
    class MyPlugComment extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {
            private int total;
            private List<SocialModel> spotCommentlist;

            public int getTotal() {
                return total;
            }

            public java.util.List<SocialModel> getSpotCommentlist() {
                return spotCommentlist;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setSpotCommentlist(java.util.List<SocialModel> spotCommentlist) {
                this.spotCommentlist = spotCommentlist;
            }
        }
    }

    class MySystemNotify extends BaseModel {
        private List<SystemNotice> data;

        public List<SystemNotice> getData() {
            return data;
        }

        public void setData(List<SystemNotice> data) {
            this.data = data;
        }
    }

    class MyDynamicNotify extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {
            private int total;
            private java.util.List<TimelineNotice> noticeList;

            public int getTotal() {
                return total;
            }

            public java.util.List<TimelineNotice> getNoticeList() {
                return noticeList;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setNoticeList(java.util.List<TimelineNotice> noticeList) {
                this.noticeList = noticeList;
            }
        }
    }

    /**
     * Data adds regTime next to the timeline list and its total.
     */
    class UserDynamicData extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {
            private List<TimelineModel> list;
            private int total;
            private long regTime;

            public List<TimelineModel> getList() {
                return list;
            }

            public long getRegTime() {
                return regTime;
            }

            public int getTotal() {
                return total;
            }

            public void setList(List<TimelineModel> list) {
                this.list = list;
            }

            public void setRegTime(long regTime) {
                this.regTime = regTime;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }

    /**
     * Fields are public with no accessors, so callers read data.total and data.timelineList
     * directly.
     */
    class AtMe extends BaseModel {

        public AtMeData data;

        public static class AtMeData extends BaseBean {

            public int total;
            public java.util.List<TimelineModel> timelineList;
        }
    }

    class AddressList extends BaseModel {
        private List<UserAddress> data;

        public List<UserAddress> getData() {
            return data;
        }

        public void setData(List<UserAddress> data) {
            this.data = data;
        }
    }

    class AddressData extends BaseModel {
        private UserAddress data;

        public UserAddress getData() {
            return data;
        }

        public void setData(UserAddress data) {
            this.data = data;
        }
    }

    class MyCouponsForPlug extends BaseModel {
        private List<Spot> data;

        public List<Spot> getData() {
            return data;
        }

        public void setData(List<Spot> data) {
            this.data = data;
        }
    }

    /**
     * The vcode field is decoded by VCodeAdapter while Gson reads it, so getVcode returns plain
     * text.
     */
    class VerifyCode extends BaseModel {
        @JsonAdapter(VCodeAdapter.class)
        private String vcode;

        public String getVcode() {
            return vcode;
        }

        public void setVcode(String vcode) {
            this.vcode = vcode;
        }
    }

    /**
     * Same decoding as VerifyCode, on the JBaseModel base used by sendSmsCode.
     */
    class VerifyCodeJ extends JBaseModel {
        @JsonAdapter(VCodeAdapter.class)
        private String vcode;

        public String getVcode() {
            return vcode;
        }

        public void setVcode(String vcode) {
            this.vcode = vcode;
        }
    }

    // Decodes the Base64, XXTEA-encrypted verification code
    class VCodeAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {

        }

        /**
         * Gson calls this while filling the annotated field, so decoding happens during parsing,
         * before any caller sees the value.
         */
        @Override
        public String read(JsonReader in) throws IOException {
            // Expects a JSON string. nextString throws on other tokens, which fails the whole
            // response parse.
            String data = in.nextString();
            // The steps run in a fixed order: Base64 text to bytes with DEFAULT flags, then
            // decryption, then bytes to text with the platform default charset, which is UTF-8 on
            // Android. Malformed Base64 makes Base64.decode throw.
            return new String(Tea.decryptByDefaultKey(Base64.decode(data, Base64.DEFAULT)));
        }
    }

    class BlackList extends BaseModel {
        private List<AccountUser> data;

        public List<AccountUser> getData() {
            return data;
        }

        public void setData(List<AccountUser> data) {
            this.data = data;
        }

    }

    /**
     * The payload field is data, but it is reached through getUpdate and setUpdate.
     */
    class UpdateJ extends JBaseModel {

        private UpdateData data;

        public UpdateData getUpdate() {
            return data;
        }

        public void setUpdate(UpdateData update) {
            this.data = update;
        }
    }

    class Update extends BaseModel {

        private UpdateData data;

        public UpdateData getUpdate() {
            return data;
        }

        public void setUpdate(UpdateData update) {
            this.data = update;
        }
    }

    class FavoriteSpotList extends BaseModel {
        private List<Spot> data;
        private Pager pager;

        public List<Spot> getData() {
            return data;
        }

        public Pager getPager() {
            return pager;
        }

        public void setData(List<Spot> data) {
            this.data = data;
        }

        public void setPager(Pager pager) {
            this.pager = pager;
        }

    }

    /**
     * data holds the raw SpotSimpleJ list, and dataP holds the converted spots. pager may come
     * from the reply or be built by getPager.
     */
    class FavoriteSpotListJ extends JBaseModel {
        private List<Spot> dataP;
        private List<SpotSimpleJ> data;
        private Pager pager;

        /**
         * Maps each SpotSimpleJ through toSpot on the first call and caches the list. It returns
         * null while the raw list is null and nothing has been set.
         */
        public List<Spot> getData() {
            if (data != null && dataP == null) {
                dataP = new ArrayList<>();
                for (SpotSimpleJ sj : data) {
                    dataP.add(sj.toSpot());
                }
            }
            return dataP;
        }

        // The whole list comes in one page
        public Pager getPager() {
            // Builds the pager from the raw list only if none exists. For 7 spots this gives page
            // 1, pageSize 7, total 7 and totalPage 1. An empty list gives pageSize 0 and total 0
            // but still totalPage 1.
            if (data != null && pager == null) {
                pager = new Pager();
                pager.setPage(1);
                pager.setPageSize(data.size());
                pager.setTotal(data.size());
                pager.setTotalPage(1);
            }
            return pager;
        }

        /**
         * Writes the converted cache, not the raw list, so getPager still sizes itself from the
         * raw data.
         */
        public void setData(List<Spot> data) {
            this.dataP = data;
        }

        public void setPager(Pager pager) {
            this.pager = pager;
        }

    }

    /**
     * The result is a public field with no accessors.
     */
    class BindResult extends BaseModel {
        public SnsBind data;
    }

    class UserProfile extends BaseModel {
        private AccountUser data;

        public AccountUser getData() {
            return data;
        }

        public void setData(AccountUser data) {
            this.data = data;
        }
    }

    /**
     * Converts AccountUserJ through toAccountUser on the first read and caches the result. An
     * AccountUser set through setData replaces the conversion.
     */
    class AccountJ extends JBaseModel {
        private AccountUserJ data;
        private AccountUser dataP;

        public AccountUser getData() {
            if (dataP == null && data != null) {
                dataP = data.toAccountUser();
            }
            return dataP;
        }

        public void setData(AccountUser data) {
            this.dataP = data;
        }
    }

    class MyMarginInfo extends BaseModel {
        private MarginInfo data;

        public MarginInfo getData() {
            return data;
        }

        public void setData(MarginInfo data) {
            this.data = data;
        }
    }

    /**
     * Converts MarginInfoJ through toMarginInfo once. getData returns null while both fields are
     * null.
     */
    class MyMarginInfoJ extends JBaseModel {
        private MarginInfo dataP;
        private MarginInfoJ data;

        public MarginInfo getData() {
            if (data != null && dataP == null) {
                dataP = data.toMarginInfo();
            }
            return dataP;
        }

        public void setData(MarginInfo data) {
            this.dataP = data;
        }
    }

}
