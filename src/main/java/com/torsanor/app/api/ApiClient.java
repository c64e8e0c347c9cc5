/*
 * Builds one Retrofit lazily and shares it among all created services. setBaseUrl drops it, so the
 * next create builds a fresh client for the new URL, while proxies made earlier keep the old one.
 * Every request passes through GatewayInterceptor, which rewrites the listed hosts to the base
 * URL's scheme, host and port and adds the device headers and the token.
 */
package com.torsanor.app.api;

import android.text.TextUtils;

import com.torsanor.app.App;
import com.torsanor.app.BuildConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for every API interface. Calls written against the gateway hosts are sent to the
 * single base URL, and every call carries the device headers and the user's token.
 */
public class ApiClient {

    /**
     * Hosts written as absolute URLs in the API interfaces; they are served from the base URL.
     */
    private static final List<String> GATEWAY_HOSTS =
            Arrays.asList("gateway.example", "car-gateway.example", "api.example", "api.weixin.qq.com");

    /**
     * Read once when the class loads; only setBaseUrl changes it after that.
     */
    private static String baseUrl = System.getProperty("torsanor.api.baseUrl", BuildConfig.API_BASE_URL);

    private static Retrofit retrofit;

    /**
     * Points every later call at another server, e.g. a local stub backend.
     */
    public static synchronized void setBaseUrl(String url) {
        // Retrofit rejects a base URL whose path does not end in a slash, so one is added when
        // missing.
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Locks the same class monitor as setBaseUrl, so a build never pairs a client made for one URL
     * with a Retrofit made for another.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new GatewayInterceptor(HttpUrl.parse(baseUrl)))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new StringConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(App.getGson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static class GatewayInterceptor implements Interceptor {

        private final HttpUrl base;

        GatewayInterceptor(HttpUrl base) {
            this.base = base;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (GATEWAY_HOSTS.contains(url.host())) {
                // Only scheme, host and port change. The path and query stay, and the base URL's
                // own path is not prepended.
                url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            }
            Request.Builder builder = request.newBuilder().url(url);
            for (Map.Entry<String, String> header : DeviceInfo2.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    // header replaces any value of the same name already on the request; entries
                    // with a null value are skipped.
                    builder.header(header.getKey(), header.getValue());
                }
            }
            String token = App.getToken();
            // The token is read on every request, so a new login applies without rebuilding the
            // client, and no header is sent while it is empty.
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Hands a String result the raw response text (e.g. the JSON a web page gets back).
     */
    private static class StringConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                // Returning null lets Retrofit try the next factory, Gson. This factory is added
                // first so that String results get the raw text instead of being parsed as JSON.
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
    }
}
