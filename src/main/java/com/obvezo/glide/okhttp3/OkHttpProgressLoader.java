/*
 * Plugs an OkHttp client into Glide as the GlideUrl-to-InputStream loader and reports download
 * progress per url. register builds the client once, with a network interceptor that wraps every
 * response body in ProgressBody, and installs a factory that hands Glide loaders sharing that
 * client. Callers map a url string to a listener with listen and drop it with forget. As Glide's
 * fetcher reads the body stream, each read looks up the url and posts the running byte count and
 * content length to the main thread. The key is the request url as OkHttp prints it, so it must
 * match that form to be found.
 */
package com.obvezo.glide.okhttp3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Loads Glide's http(s) urls with OkHttp and reports the download progress of the urls a
 * {@link ProgressTarget} listens to.
 */
final class OkHttpProgressLoader implements StreamModelLoader<GlideUrl> {

    interface ProgressListener {
        void onProgress(long bytesRead, long contentLength);
    }

    /**
     * A concurrent map, because listen and forget write it while the thread reading the response
     * reads it.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * volatile so the unsynchronized first check in register sees a true value set inside the
     * lock.
     */
    private static volatile boolean registered;

    private final OkHttpClient client;

    private OkHttpProgressLoader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Makes Glide fetch urls through the progress-reporting client; only the first call does
     * anything.
     */
    static void register(Context context) {
        if (registered) {
            return;
        }
        // Checked again under the lock so that two threads racing past the first check register
        // only once.
        synchronized (OkHttpProgressLoader.class) {
            if (registered) {
                return;
            }
            final OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            return response.newBuilder()
                                    .body(new ProgressBody(request.url().toString(), response.body()))
                                    .build();
                        }
                    })
                    .build();
            Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
                @Override
                public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                    return new OkHttpProgressLoader(client);
                }

                @Override
                public void teardown() {
                }
            });
            // Set last, so a failure above leaves the flag false and a later call tries again.
            registered = true;
        }
    }

    static void listen(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    static void forget(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrl model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private volatile Call call;
            private ResponseBody body;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // Glide's headers for the url are copied onto the OkHttp request.
                Request.Builder request = new Request.Builder().url(model.toStringUrl());
                for (Map.Entry<String, String> header : model.getHeaders().entrySet()) {
                    request.addHeader(header.getKey(), header.getValue());
                }
                call = client.newCall(request.build());
                // A blocking call; Glide runs loadData off the main thread.
                Response response = call.execute();
                body = response.body();
                // A non-2xx status or a missing body fails the load with the status code.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("Request failed with code: " + response.code());
                }
                return body.byteStream();
            }

            @Override
            public void cleanup() {
                if (body != null) {
                    // Closing the body releases the connection once Glide has read the stream.
                    body.close();
                }
            }

            @Override
            public String getId() {
                return model.getCacheKey();
            }

            @Override
            public void cancel() {
                // The call field is volatile and read once, so cancel from another thread acts on
                // the call that loadData started, if there is one.
                Call c = call;
                if (c != null) {
                    c.cancel();
                }
            }
        };
    }

    /**
     * Counts the bytes read from the response and passes the count to the url's listener on the
     * main thread.
     */
    private static class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        /**
         * Built on the first source() call and reused, so every reader shares one counting stream.
         */
        private BufferedSource source;

        ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(count(body.source()));
            }
            return source;
        }

        private Source count(Source source) {
            return new ForwardingSource(source) {
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // contentLength is -1 when the server gives no length.
                    final long length = body.contentLength();
                    // -1 marks the end of the stream; the count stays the same, but the final
                    // total is still posted.
                    if (read != -1) {
                        total += read;
                    }
                    // Copied into finals for the posted Runnable, which runs later on the main
                    // thread while total keeps growing.
                    final long bytes = total;
                    final ProgressListener listener = LISTENERS.get(url);
                    if (listener != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(bytes, length);
                            }
                        });
                    }
                    return read;
                }
            };
        }
    }
}
