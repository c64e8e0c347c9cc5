package com.obvezo.appbase.http;

import com.obvezo.PaperStore;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import e.a0;
import e.u;
import e.v;

import h.d_2;
import h.i_2;
import h.k.g_2;
import h.l.o;
import h.l.p;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

public class HttpUtils {

    public static a0 toRequestBody(String value) {
        // Null in gives null out, so an absent value yields no body.
        if (value == null) {
            return null;
        }

        return a0.create(u.a("text/plain"), value);
    }

    /**
     * 从持久化缓存读取
     */
    public static <T extends BaseModel> h.c_2<T> loadFromCache(final String key) {
        return h.c_2.a(new h.c_2.j<T>() {
            @Override
            public void call(i_2<? super T> subscriber) {
                KeyboardUtils.checkNotMainThread();
                T data = (T) PaperStore.read(key);
                // A miss leaves data null, and it is passed on unchanged; nonNullFilter() can drop
                // it.
                if (data != null) {
                    // Marks cached data as intermediate so saveToCache will not write it back.
                    data.setIntermediate(true);
                }
                ((d_2) subscriber).a(data);
                subscriber.c();
            }
        });
    }

    /**
     * 写入持久化缓存
     */
    public static <T extends BaseModel> h.l.b_2<T> saveToCache(final String key) {
        return new h.l.b_2<T>() {
            @Override
            public void call(T data) {
                KeyboardUtils.checkNotMainThread();
                // Skips null and intermediate data, so values that came from the cache are never
                // rewritten.
                if (data != null && !data.isIntermediate()) {
                    PaperStore.write(key, data);
                }
            }
        };
    }

    public static v.b_2 imagePart(String key, File file, ImageCompressOptions options) {
        return v.b_2.a(key, file.getName(),
                new FileRequestBody(u.a("image/jpeg"), file, options));
    }

    public static <T> o<T, Boolean> nonNullFilter() {
        return new o<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t != null;
            }
        };
    }

    /**
     * 超时异常时重试，最多重试3次
     */
    public static p<Integer, Throwable, Boolean> retryOnTimeout() {
        return new p<Integer, Throwable, Boolean>() {
            @Override
            public Boolean a(Integer integer, Throwable error) {
                LogUtils.logException(error);
                // Replaced by its cause one level deep; a null cause means no retry.
                if (error instanceof g_2) {
                    error = error.getCause();
                }
                // Retries only socket timeouts while the count is below 3, e.g. count 2 retries
                // and count 3 stops; every error is logged either way.
                return error instanceof SocketTimeoutException && integer < 3;
            }
        };
    }

    public static v.b_2 imagePartFromResource(String key, Resource resource) {
        if (resource == null || resource.getFilePath() == null) {
            return null;
        }
        return HttpUtils.imagePart(key, new File(resource.getFilePath()),
                new ImageCompressOptions(2 << 10, 2 << 10));
    }

    public static v.b_2 pictureAt(List<Resource> resources, int index) {
        if (resources == null) {
            return null;
        }
        try {
            Resource resource = resources.get(index);
            // Part names follow the index, e.g. "picture[0]".
            return imagePartFromResource(String.format("picture[%s]", index), resource);
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static h.l.b_2<Throwable> emptyErrorAction() {
        return new h.l.b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
    }

}
