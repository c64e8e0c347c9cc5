/*
 * Retrofit interface for a user's favorites, where each call returns an RxJava Observable of a
 * BaseModel subtype. It covers listing favorite topics, listing favorite timeline entries page by
 * page, deleting a favorite special and registering for an activity. The two nested classes are
 * the response bodies for the list calls, each carrying a data list.
 */
package com.torsanor.app.ui.my.collect;

import com.torsanor.app.bean.Pager;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TimelineModel;
import com.obvezo.appbase.http.BaseModel;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyCollectApi {

    @GET("/account/getFavoriteTopicList")
    Observable<SocialTopicModel> getFavoriteTopics(@Query("type") int type, @Query("pageTime") long pageTime, @Query("pageSize") int pageSize);

    /**
     * pageTime is a cursor rather than a page number: MyCollectArticleFragment sends 0 for the
     * first page and otherwise the favorite time of the last entry it already holds.
     */
    @GET("/account/getFavoriteTimelineList")
    Observable<DynamicNewsOrPosts> getFavoriteTimelines(@Query("pageTime") long pageTime, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("/forumAuthor/delFavoriteSpecial")
    Observable<BaseModel> deleteFavoriteSpecial(@Field("pid")String topicId);

    @FormUrlEncoded
    @POST("/social/activityRegistation")
    Observable<BaseModel> registerActivity(@Field("topicId")String topicId, @Field("addressId")String addressId, @Field("remark")String remark);

    /**
     * Response for the favorite timeline list; data may be null, and the fragment treats a null
     * list as an empty one.
     */
    class DynamicNewsOrPosts extends BaseModel{
        private List<TimelineModel> data;

        private Pager pager;

        public List<TimelineModel> getData() {
            return data;
        }

        public Pager getPager() {
            return pager;
        }

        public void setData(List<TimelineModel> data) {
            this.data = data;
        }

        public void setPager(Pager pager) {
            this.pager = pager;
        }
    }

    /**
     * Response for favorite topics, holding only the topic list on top of the BaseModel status.
     */
    class SocialTopicModel extends BaseModel {
        private List<SocialModel> data;

        public List<SocialModel> getData() {
            return data;
        }

        public void setData(List<SocialModel> data) {
            this.data = data;
        }
    }
}
