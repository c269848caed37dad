package com.example.sangongc.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sangongc.net.interceptor.CommonParamsInterceptor;
import com.example.sangongc.until.ACache;
import com.example.sangongc.until.StringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @description 所有接口请求的基类：拼接服务器地址，带上登录凭证，解析返回的JSON
 */
public abstract class HttpClient {
    /**
     * The server's address: the system property sangong.server, read on every request.
     */
    public static final String SERVER_PROPERTY = "sangong.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";
    private static final String[] TOKENS = {"token0", "token1"};
    /** Every request's client derives from this one, so they share its connections and threads. */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public enum RequestType {
        GET, POST, FILE_PARAM
    }

    private final String url;
    private final ACache cache;
    private final OkHttpClient client;
    private final String[] tokens = new String[TOKENS.length];
    private RequestBody body;

    public HttpClient(Context context, String url, Boolean isSign) {
        this.url = url;
        this.cache = ACache.get(context);
        for (int i = 0; i < TOKENS.length; i++) {
            tokens[i] = cache.getAsString(TOKENS[i]);
        }
        this.client = BASE_CLIENT.newBuilder()
                .addInterceptor(new CommonParamsInterceptor(isSign, context))
                .build();
    }

    protected abstract RequestType requestType();

    public static String serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * A form body with one field per non-null field of the request object.
     */
    public void setRequestBody(Object bean) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    if (value != null) {
                        builder.add(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        body = builder.build();
    }

    /**
     * A multipart upload of the file (part "file") and its type (part "type").
     */
    public void setRequestBody(File file, String type) {
        body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .addFormDataPart("type", type == null ? "" : type)
                .build();
    }

    /**
     * Sends the request and returns the reply's body, or null when it has none. The session
     * values a reply hands out are kept as token0 and token1.
     */
    public String request() throws IOException {
        Request.Builder builder = new Request.Builder().url(serverUrl() + url.replaceFirst("^/+", ""));
        for (int i = 0; i < TOKENS.length; i++) {
            if (StringUtil.isNotBlank(tokens[i])) {
                builder.header(TOKENS[i], tokens[i]);
            }
        }
        if (requestType() != RequestType.GET) {
            builder.post(body != null ? body : new FormBody.Builder().build());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            for (String token : TOKENS) {
                String value = response.header(token);
                if (StringUtil.isNotBlank(value)) {
                    cache.put(token, value);
                }
            }
            return response.body() == null ? null : response.body().string();
        }
    }

    public <T> T request(Class<T> cls) throws IOException {
        String json = request();
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
