/*
 * Turns a flat comment list into root comments with nested replies, and uploads picked images one
 * request per image. The upload chain builds one multipart body per resource and posts each
 * through the common API. It gathers all the responses with buffer, then flattens them into a
 * sorted map of indexed form fields wrapped as ImageParams.
 */
package com.torsanor.app.ui.common;

import android.graphics.Point;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.SocialModelSummary;
import com.torsanor.app.ui.community.topic.TopicException;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import rx.schedulers.Schedulers;

public class CommentUtils {


    /**
     * Sorts comments by time and attaches replies to their root comment; returns the root comments.
     */
    public static List<SocialModel> arrangeComments(List<SocialModel> list) {

        // Sorts the caller's list in place by ascending ctime; Collections.sort is stable, so
        // items with equal times keep their input order.
        Collections.sort(list, new Comparator<SocialModel>() {
            @Override
            public int compare(SocialModel o1, SocialModel o2) {
                if (o1.ctime == o2.ctime) {
                    return 0;
                }
                return o1.ctime < o2.ctime ? -1 : 1;
            }
        });
        int size = list.size();
        List<SocialModel> result = new ArrayList<>();
        Map<String, SocialModel> map = new HashMap<>();
        // Each item is registered in map before later items are handled, so a reply can find its
        // root only if the root sorts at or before it. Replies are added under the item their
        // rootComment id names, and that child list is created on first use. Items without
        // rootComment become roots, kept in time order.
        for (int i = 0; i < size; i++) {
            SocialModel item = list.get(i);
            map.put(item.modelId, item);
            SocialModelSummary rootComment = item.rootComment;
            if (rootComment != null) {
                SocialModel.AppRelated appRelated = map.get(rootComment.modelId).getAppRelated();
                List<SocialModel> childComments = appRelated.getChildComments();
                if (childComments == null) {
                    childComments = new ArrayList<>();
                    appRelated.setChildComments(childComments);
                }
                childComments.add(item);
            } else {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Emits one ImageParams holding fields for every resource once all uploads succeed. The first
     * failed upload or thrown exception ends the stream with onError.
     */
    public static Observable<CommonApi.ImageParams> uploadImages(final List<Resource> resources) {
        return Observable.create(new Observable.OnSubscribe<MultipartBody>() {
            @Override
            public void call(Subscriber<? super MultipartBody> subscriber) {
                try {

                    for (Resource resource : resources) {
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MediaType.parse("multipart/form-data"));
                        Point size = new Point(resource.getWidth(), resource.getHeight());
                        // A missing width or height is read from the file and written back into
                        // the caller's Resource, so the uploaded part carries real dimensions.
                        if (size.x == 0 || size.y == 0) {
                            size = ChatFragment.getImageSize(resource.getFilePath());
                        }
                        resource.setWidth(size.x);
                        resource.setHeight(size.y);
                        builder.addPart(HttpUtils.imagePartFromResource("data", resource));
                        subscriber.onNext(builder.build());
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<MultipartBody, Observable<CommonApi.PictureData>>() {
            @Override
            public Observable<CommonApi.PictureData> call(MultipartBody s) {
                // flatMap can pass on responses in completion order, so the later index i follows
                // arrival order rather than the order of resources. buffer(resources.size()) then
                // gathers every response into a single list.
                return ApiFactory.createCommonApi().uploadImage(s);
            }
        }).buffer(resources.size())
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<CommonApi.PictureData>, CommonApi.ImageParams>() {
                    @Override
                    public CommonApi.ImageParams call(
                            List<CommonApi.PictureData> pictureDataList) {

                        // TreeMap keeps keys in string order, e.g. imageUrl[0][height] sorts
                        // before imageUrl[0][id]. With ten or more images, imageUrl[10] keys sort
                        // before imageUrl[2] keys.
                        TreeMap<String, String> params = new TreeMap<>();

                        for (int i = 0; i < pictureDataList.size(); i++) {
                            CommonApi.PictureData temp = pictureDataList.get(i);
                            // One unsuccessful upload aborts the mapping; the exception reaches
                            // subscribers as onError and no params are emitted.
                            if (!temp.isSuccess()) {
                                throw new TopicException(temp.getMessage());
                            }

                            final String idFormat = "imageUrl[%d][id]";

                            final String urlFormat = "imageUrl[%d][url]";
                            final String heightFormat = "imageUrl[%d][height]";
                            final String widthFormat = "imageUrl[%d][width]";

                            ImageURL data = temp.getData();

                            // For i = 0 this writes imageUrl[0][id], [url], [height] and [width],
                            // with height and width as decimal strings.
                            params.put(String.format(Locale.CHINA, idFormat, i), data.imageId);

                            params.put(String.format(Locale.CHINA, urlFormat, i),
                                    data.imageUrl);
                            params.put(String.format(Locale.CHINA, heightFormat, i),
                                    String.valueOf(data.height));
                            params.put(String.format(Locale.CHINA, widthFormat, i),
                                    String.valueOf(data.width));
                        }
                        return new CommonApi.ImageParams(params);
                    }

                });
    }

}
