/*
 * Declares the Retrofit endpoints for the chat contact list, recommended users and user search,
 * each returning an RxJava Observable of one response model. The nested models extend BaseModel,
 * which supplies the success flag and message, and each adds its own data shape: a follow list
 * plus a recent list, a list of result groups, or a flat user list.
 */
package com.torsanor.app.ui.my.search;

import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.BaseBean;
import com.obvezo.appbase.http.BaseModel;

import rx.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for user search and chat contact lists. Each call returns a Observable wrapping the
 * response model.
 */
public interface SearchApi {

    /**
     * Takes pageSize before page, the reverse of the other two calls; both are int, so swapped
     * arguments still compile and just request the wrong page.
     */
    @GET("/chat/getUserList")
    Observable<UserList> getChatUserList(@Query("pageSize") int pageSize, @Query("page") int page);


    /**
     * Here type is a raw string and the reply is a flat user list in Friends, not grouped results.
     */
    @GET("/account/recommendUserList")
    Observable<Friends> getRecommendUserList(@Query("type") String type, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * @param type 1相关车友,2私信记录,4车架号,5充电号
     */
    @GET("/account/searchUser")
    Observable<SearchResult> searchUser(@Query("keyword") String keyword, @Query("type") String type, @Query("page") int page, @Query("pageSize") int pageSize);


    /**
     * Chat contact response whose data nests two separate user lists, followed and recent.
     */
    class UserList extends BaseModel {

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {

            private List<AccountUser> followUserList;

            private List<AccountUser> recentUserList;

            public List<AccountUser> getFollowUserList() {
                return followUserList;
            }

            public List<AccountUser> getRecentUserList() {
                return recentUserList;
            }

            public void setFollowUserList(List<AccountUser> followUserList) {
                this.followUserList = followUserList;
            }

            public void setRecentUserList(List<AccountUser> recentUserList) {
                this.recentUserList = recentUserList;
            }
        }
    }


    /**
     * Search response whose data is a list of groups rather than users; SearchDetailFragment reads
     * only element 0.
     */
    class SearchResult extends BaseModel {
        private List<SearchData> data;

        public List<SearchData> getData() {
            return data;
        }

        public void setData(List<SearchData> data) {
            this.data = data;
        }

        /**
         * One result group with a name, a type code, a total and a page of users; the fragment
         * shows userList and passes total to the adapter.
         */
        public static class SearchData extends BaseBean {

            private String name;

            private int total;

            private int type;

            private List<AccountUser> userList;

            public String getName() {
                return name;
            }

            public int getTotal() {
                return total;
            }

            public int getType() {
                return type;
            }

            public List<AccountUser> getUserList() {
                return userList;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUserList(List<AccountUser> userList) {
                this.userList = userList;
            }
        }

    }


    /**
     * Recommended-user response; data is the user list itself, with no grouping.
     */
    class Friends extends BaseModel {

        private List<AccountUser> data;

        public List<AccountUser> getData() {
            return data;
        }

        public void setData(List<AccountUser> data) {
            this.data = data;
        }
    }


}
