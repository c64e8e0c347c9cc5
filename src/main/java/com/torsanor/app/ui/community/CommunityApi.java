/*
 * Declares the Retrofit endpoints for the community features as RxJava Observables, along with the
 * response wrappers they deserialize into. GET calls send their arguments as query parameters.
 * POST calls are form-encoded from @Field and @FieldMap entries. Three methods post to the same
 * /social/publishPost path with different field sets. Every wrapper extends BaseModel and adds one
 * payload field, usually named data.
 */
package com.torsanor.app.ui.community;

import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.AtUsers;
import com.torsanor.app.bean.Banner;
import com.torsanor.app.bean.GroupSpecial;
import com.torsanor.app.bean.Pager;
import com.torsanor.app.bean.ProvinceCategory;
import com.torsanor.app.bean.SocialAction;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.VideoUrl;
import com.obvezo.appbase.http.BaseModel;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommunityApi {
    @GET("/social/detail")
    rx.Observable<SocialDetail> getSocialDetail(@Query("modelId") String modelId, @Query("modelType") int modelType);

    @GET("/timeline/timelineList")
    rx.Observable<SocialTimeline> getTimelineList(@Query("brandId") String brandId, @Query("categoryId") String categoryId, @Query("categoryCityCode") String categoryCityCode,
                                                        @Query("topicId") String topicId, @Query("filter") int filter, @Query("pageTime") long pageTime, @Query("pageSize") int pageSize);

    @GET("/timeline/getCategoryList")
    rx.Observable<Category> getTimelineCategories(@Query("brandId") String brandId, @Query("localCategoryCityCode")String localCityCode);

    @GET("/timeline/getCityCategoryList")
    rx.Observable<CityCategory> getCityCategories(@Query("brandId") String brandId);

    @GET("/social/getAtUserList")
    rx.Observable<Users> getAtUserList(@Query("type") int type, @Query("spotId") String spotId);

    @GET("/social/getCommentList")
    rx.Observable<SocialComment> getCommentList(@Query("modelId") String modelId, @Query("modelType") int modelType);

    @GET("/social/getAdorables")
    rx.Observable<AdorablesResult> getAdorables(@Query("modelId") String modelId, @Query("modelType") int modelType,
                                                  @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/topic/getIdols")
    rx.Observable<IdolsResult> getIdols(@Query("topicId") String topicId, @Query("page") int page,
                                           @Query("pageSize") int pageSize);

    @GET("/system/banner")
    rx.Observable<Banners> getBanners(@Query("type") int type, @Query("brandId") String brandId);

    @GET("/topic/list")
    rx.Observable<Topic> getTopics(@Query("type") int type, @Query("brandId") String brandId, @Query("userId") String userId, @Query("keyword") String keyword, @Query("page") int page, @Query("pageSize") int pageSize);
    
    @FormUrlEncoded
    @POST("/social/activityRegistation")
    rx.Observable<BaseModel> registerActivity(@Field("topicId") String topicId, @Field("addressId") String addressId, @Field("remark") String remark);

    @FormUrlEncoded
    @POST("/social/action")
    rx.Observable<ActionResult> doSocialAction(@Field("modelIds") String modelIds, @Field("modelType") int modelType, @Field("action") int action);

    @FormUrlEncoded
    @POST("/social/publishComment")
    rx.Observable<PublishResult> publishComment(@Field("modelId") String modelId, @Field("modelType") int modelType, @Field("content") String content);

    @FormUrlEncoded
    @POST("/social/publishPost")
    rx.Observable<PublishResult> publishPost(@Field("type") int type, @Field("content") String content, @Field("brandId") String brandId, @Field("topicId[]") String topicId, @Field("cityCode") String cityCode, @FieldMap TreeMap<String, String> fields, @FieldMap TreeMap<String, String> extraFields);

    @FormUrlEncoded
    @POST("/social/publishPost")
    rx.Observable<PublishResult> publishPostWithScore(@Field("type") int type, @Field("content") String content, @FieldMap Map<String, String> fields, @FieldMap Map<String, String> extraFields, @Field("spotId") String spotId, @Field("score") int score, @Field("scoreEnvironment") int scoreEnvironment, @Field("scoreService") int scoreService, @Field("scorePrice") int scorePrice, @Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("/social/publishPost")
    rx.Observable<PublishResult> publishPostWithSpot(@Field("type") int type, @Field("content") String content, @FieldMap Map<String, String> fields, @FieldMap Map<String, String> extraFields, @Field("spotId") String spotId);

    @FormUrlEncoded
    @POST("/social/report")
    rx.Observable<BaseModel> reportContent(@Field("modelId") String modelId, @Field("modelType") int modelType, @Field("reason") int reason);

    @FormUrlEncoded
    @POST("/social/cancelIgnore")
    rx.Observable<BaseModel> cancelIgnore(@Field("topicId") String topicId);

    @FormUrlEncoded
    @POST("/system/shareCallBack")
    rx.Observable<BaseModel> shareCallBack(@Field("shareType") int shareType, @Field("contentType") int contentType, @Field("shareUrl") String shareUrl,
                                          @Field("shareModelId")String shareModelId);

    @FormUrlEncoded
    @POST("/timeline/ignore")
    rx.Observable<BaseModel> ignoreTimeline(@Field("type") int type, @Field("topicId") String topicId, @Field("timelineId") String timeline);


    /**
     * Most wrappers below expose their payload as a public data field; SocialComment, Data and
     * ListData keep it private behind a getter and setter.
     */
    class SocialDetail extends BaseModel{
        public SocialModel data;
    }

    class SocialTimeline extends BaseModel{
        public List<TimelineModel> data;
        public Pager pager;
    }

    class CityCategory extends BaseModel{
        public ProvinceCategory data;
    }

    class Category extends BaseModel{
        public List<TimelineCategory> data;
    }

    class Users extends BaseModel{
        public AtUsers data;
    }

    class SocialComment extends BaseModel{
        private List<SocialModel> data;

        public List<SocialModel> getData() {
            return data;
        }

        public void setData(List<SocialModel> data) {
            this.data = data;
        }
    }

    class AdorablesResult extends BaseModel {
        public List<AccountUser> data;
    }

    class IdolsResult extends BaseModel {
        public List<AccountUser> data;
    }

    class Banners extends BaseModel {
        public List<Banner> data;
    }

    /**
     * This payload has two levels: Data wraps a ListData, and ListData pairs a GroupSpecial list
     * with a total count.
     */
    class Data extends BaseModel {
        private ListData data;

        public ListData getData() {
            return data;
        }

        public void setData(ListData data) {
            this.data = data;
        }
    }

    class ListData extends BaseModel {
        private List<GroupSpecial> list;
        private int total;

        public List<GroupSpecial> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<GroupSpecial> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    class Topic extends BaseModel {
        public List<SocialModel> data;
    }

    class TimelineDetail extends BaseModel {
        public TimelineModel data;
    }

    class ActionResult extends BaseModel {
        public SocialAction data;
    }

    class PublishResult extends BaseModel {
        public SocialModel data;
    }

    /**
     * Unlike the other wrappers, this payload field is named videoURL, not data.
     */
    class UploadVideo extends BaseModel{
        public VideoUrl videoURL;
    }
}
