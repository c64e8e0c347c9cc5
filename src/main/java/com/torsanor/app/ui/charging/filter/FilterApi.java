/*
 * Declares a Retrofit endpoint that posts the spot search filter as form fields and returns an
 * RxJava Observable of the response, whose data is a UserSearchFilter.
 */
package com.torsanor.app.ui.charging.filter;

import com.torsanor.app.bean.UserSearchFilter;
import com.obvezo.appbase.http.BaseModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FilterApi {

    /**
     * Each value is sent under the name in its Field annotation, so the server sees codeBitList,
     * operatorKeys and operateType, whatever the Java parameters are called.
     */
    @FormUrlEncoded
    @POST("/account/submitSpotSearchFilter")
    rx.Observable<SpotSearchFilter> submitSpotSearchFilter(@Field("free") Integer free, @Field("codeBitList") String op_speed,
                                                   @Field("operatorKeys") String brands, @Field("spotType") Integer spotType,
                                                   @Field("operateType") Integer cityCode, @Field("tags") String tags);

    class SpotSearchFilter extends BaseModel {
        private UserSearchFilter data;


        public UserSearchFilter getData() {
            return data;
        }

        public void setData(UserSearchFilter data) {
            this.data = data;
        }


    }
}
