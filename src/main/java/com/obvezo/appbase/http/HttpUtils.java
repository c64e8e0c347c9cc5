/*
 * Collects static helpers for RxJava and OkHttp requests: text and image multipart parts, a disk
 * cache read and write pair keyed by string, a null filter, a timeout retry predicate and a no-op
 * error handler. Models read from the cache are flagged intermediate, and saveToCache skips
 * intermediate models, so cached data is not written back.
 */
package com.obvezo.appbase.http;

import com.obvezo.PaperStore;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

public class HttpUtils {

    public static RequestBody toRequestBody(String value) {
        // A null value yields no body at all rather than an empty text part.
        if (value == null) {
            return null;
        }

        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 从持久化缓存读取
     */
    public static <T extends BaseModel> Observable<T> loadFromCache(final String key) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // The read is guarded against the main thread, so subscribe this observable on a
                // background scheduler.
                KeyboardUtils.checkNotMainThread();
                T data = (T) PaperStore.read(key);
                if (data != null) {
                    data.setIntermediate(true);
                }
                ((Observer<T>) subscriber).onNext(data);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 写入持久化缓存
     */
    public static <T extends BaseModel> Action1<T> saveToCache(final String key) {
        return new Action1<T>() {
            @Override
            public void call(T data) {
                KeyboardUtils.checkNotMainThread();
                // Null data and intermediate data, such as what loadFromCache produced, are not
                // written.
                if (data != null && !data.isIntermediate()) {
                    PaperStore.write(key, data);
                }
            }
        };
    }

    public static MultipartBody.Part imagePart(String key, File file, ImageCompressOptions options) {
        return MultipartBody.Part.createFormData(key, file.getName(),
                new FileRequestBody(MediaType.parse("image/jpeg"), file, options));
    }

    public static <T> Func1<T, Boolean> nonNullFilter() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t != null;
            }
        };
    }

    /**
     * 超时异常时重试，最多重试3次
     */
    public static Func2<Integer, Throwable, Boolean> retryOnTimeout() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable error) {
                LogUtils.logError(error);
                // Unwraps OnErrorThrowable so a timeout wrapped by an operator is still
                // recognised.
                if (error instanceof OnErrorThrowable) {
                    error = error.getCause();
                }
                // RxJava's retry passes the attempt number starting at 1, so only timeouts on
                // attempts 1 and 2 are retried.
                return error instanceof SocketTimeoutException && integer < 3;
            }
        };
    }

    public static MultipartBody.Part imagePartFromResource(String key, Resource resource) {
        if (resource == null || resource.getFilePath() == null) {
            return null;
        }
        // Both compression arguments are 2 << 10, that is 2048.
        return HttpUtils.imagePart(key, new File(resource.getFilePath()),
                new ImageCompressOptions(2 << 10, 2 << 10));
    }

    public static MultipartBody.Part pictureAt(List<Resource> resources, int index) {
        if (resources == null) {
            return null;
        }
        // Any failure yields null rather than throwing; for example, index 3 on a two-item list
        // gives null instead of a picture[3] part.
        try {
            Resource resource = resources.get(index);
            return imagePartFromResource(String.format("picture[%s]", index), resource);
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static Action1<Throwable> emptyErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
    }

}
