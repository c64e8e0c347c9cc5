/*
 * Declares the two Retrofit GET endpoints used by the welcome screen, each returning an RxJava
 * Observable. Each response is a BaseModel subclass that adds a data list; callers check isSuccess
 * and then getData, which may be null.
 */
package com.torsanor.app.ui.welcome;

import com.torsanor.app.bean.Advertisement;
import com.torsanor.app.bean.AppNotify;
import com.obvezo.appbase.http.BaseModel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 欢迎页的Api
 */
public interface WelcomeApi {

    /**
     * Returns the notice list for the given screen size in pixels.
     */
    @GET("/system/notice")
    rx.Observable<NoticeInfo> getNotice(@Query("screenWidth") int screenWidth, @Query("screenHeight") int screenHeight);

    /**
     * Returns advertisements of a numeric type for the given screen size. The welcome screen
     * passes type 8.
     */
    @GET("/system/getAdvertisementList")
    rx.Observable<BannerInfo> getBanners(@Query("type") int type,@Query("screenWidth") int screenWidth, @Query("screenHeight") int screenHeight);

    /**
     * Wraps the advertisement list. Callers only ever read the first entry.
     */
    class BannerInfo extends BaseModel {

        private List<Advertisement> data;

        public List<Advertisement> getData() {
            return data;
        }

        public void setData(List<Advertisement> data) {
            this.data = data;
        }
    }

    /**
     * Wraps the notice list. An empty or null list causes the cached notices to be cleared.
     */
    class NoticeInfo extends BaseModel {

        private List<AppNotify> data;

        public List<AppNotify> getData() {
            return data;
        }

        public void setData(List<AppNotify> data) {
            this.data = data;
        }
    }
}
