/*
 * Declares the Retrofit upload endpoints and the response and parameter types that the upload code
 * reads. PictureData holds an ImageURL directly, while PictureDataJ converts its ImageURLJ payload
 * when first asked. ImageParams carries the indexed form fields built from upload results.
 */
package com.torsanor.app.ui.common;

import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.ImageURLJ;
import com.torsanor.app.bean.JBaseModel;
import com.obvezo.appbase.http.BaseModel;

import okhttp3.RequestBody;

import rx.Observable;

import java.util.TreeMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 通用接口
 */
public interface CommonApi {

    /**
     * 图片上传
     */
    @POST("/common/uploadImg")
    Observable<PictureData> uploadImage(@Body RequestBody body);

    /**
     * A full URL here makes Retrofit ignore the configured base URL for this call.
     */
    @POST("https://car-gateway.example/applet/api/user/upload")
    Observable<PictureDataJ> uploadUserImage(@Body RequestBody body);

    class PictureData extends BaseModel {
        private ImageURL data;

        public ImageURL getData() {
            return data;
        }

        public void setData(ImageURL data) {
            this.data = data;
        }

    }

    class PictureDataJ extends JBaseModel {
        private ImageURLJ data;

        private ImageURL dataP;

        /**
         * Converts data once and caches the result in dataP. After that, or after setData, later
         * changes to data are not reflected.
         */
        public ImageURL getData() {
            if (data != null && dataP == null){
                dataP = data.toImageURL();
            }
            return dataP;
        }

        public void setData(ImageURL data) {
            this.dataP = data;
        }
    }

    class ImageParams {
        private TreeMap<String, String> params;

        public ImageParams(TreeMap<String, String> params) {
            this.params = params;
        }

        public TreeMap<String, String> getParams() {
            return params;
        }
    }
}
