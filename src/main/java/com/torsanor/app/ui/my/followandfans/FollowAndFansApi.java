/*
 * Describes, as a Retrofit interface returning RxJava Observables, two paged GET endpoints: one
 * lists whom a user follows and the other lists who follows that user. Both answers arrive as
 * Users, a BaseModel whose data field holds AccountUser rows.
 */
package com.torsanor.app.ui.my.followandfans;

import com.torsanor.app.bean.AccountUser;
import com.obvezo.appbase.http.BaseModel;

import rx.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FollowAndFansApi {
    //关注
    @GET("/account/followList")
    Observable<Users> getFollows(@Query("userId") String userId, @Query("page") int page,
                               @Query("pageSize") int pageSize);

    //粉丝
    @GET("/account/fansList")
    Observable<Users> getFans(@Query("userId") String userId, @Query("page") int page,
                               @Query("pageSize") int pageSize);

    class Users extends BaseModel {

        /**
         * The page of rows. When it is null, UserFriendsFragment leaves its list untouched.
         */
        private List<AccountUser> data;

        public List<AccountUser> getData() {
            return data;
        }

        public void setData(List<AccountUser> data) {
            this.data = data;
        }
    }
}
