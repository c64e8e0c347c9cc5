/*
 * Declares the Retrofit call that fetches a spot's comments as an RxJava Observable, plus the
 * response model whose data field carries the SocialModel list.
 */
package com.torsanor.app.ui.charging.panel.comment;

import com.torsanor.app.bean.SocialModel;
import com.obvezo.appbase.http.BaseModel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommentApi {

    /**
     * The fragment in this package passes 1000 as maxCommentCount, which goes out as the pageSize
     * query parameter.
     */
    @GET("/spot/getSpotCommentList")
    rx.Observable<SpotCommentList> getSpotCommentList(@Query("spotId") String spotId, @Query("pageSize") int maxCommentCount);

    class SpotCommentList extends BaseModel {
        private List<SocialModel> data;

        public List<SocialModel> getData() {
            return data;
        }

        public void setData(List<SocialModel> data) {
            this.data = data;
        }
    }
}
