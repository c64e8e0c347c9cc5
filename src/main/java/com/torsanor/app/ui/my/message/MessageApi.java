package com.torsanor.app.ui.my.message;

import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatSession;
import com.obvezo.appbase.http.BaseModel;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {

    @FormUrlEncoded
    @POST("/chat/publishMessage")
    Observable<Chats> publishMessage(@Field("content") String content,
                                     @Field("media") String media,
                                     @Field("messageType") int messageType,
                                     @Field("targetUserId") String targetUserId,
                                     @Field("pageMessageId") String pageMessageId,
                                     @Field("localId") String localId);

    @GET("/chat/getNewMessage")
    Observable<Chats> getNewMessage(@Query("sessionId") String sessionId, @Query("targetUserId") String targetUserId, @Query("pageMessageId") String pageMessageId);

    @GET("/chat/getHistoryMessage")
    Observable<Chats> getHistoryMessage(@Query("sessionId") String sessionId, @Query("targetUserId") String targetUserId,
                                        @Query("pageMessageId") String pageMessageId, @Query("pageSize") Integer pageSize);

    @GET("/chat/getSessionList")
    Observable<GroupList> getSessionList2(
            @Query("listTime") long listTime,
            @Query("listSize") int listSize
    );

    @GET("/chat/hideSession")
    Observable<BaseModel> hideSession(
            @Query("sessionId") String sessionId
    );

    class GroupList extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {

            private long listTime;
            private List<UserChatSession> sessionList;

            public long getListTime() {
                return listTime;
            }

            public List<UserChatSession> getSessionList() {
                return sessionList;
            }

            public void setListTime(long listTime) {
                this.listTime = listTime;
            }

            public void setSessionList(List<UserChatSession> sessionList) {
                this.sessionList = sessionList;
            }
        }
    }

    class Chats extends BaseModel {
        private List<UserChatMessage> data;

        public List<UserChatMessage> getData() {
            return data;
        }

        public void setData(List<UserChatMessage> data) {
            this.data = data;
        }
    }

}
