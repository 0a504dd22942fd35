/*
 * Builds Retrofit instances for the API classes on one shared OkHttpClient. Its interceptor
 * appends user id, time, sign, app type, platform code and app version to every query string
 * unless the caller already set them, and turns non-2xx replies into an IOException. A system
 * property can override the base URL.
 */
package com.dz.everyone.helper;

import android.content.Context;

import com.dz.everyone.constant.AppConstant;
import com.dz.everyone.constant.AppInterfaceAddress;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：每个请求带上用户和公共参数；服务器失败(非2xx)时抛出server_update
 */
public class RestHelper {

    /**
     * 服务器地址的设置项，默认为AppInterfaceAddress.BASE_URL
     */
    public static final String BASE_URL_PROPERTY = "everyone.base_url";
    public static final String APP_TYPE = "android";
    public static final String PLATFORM_CODE = "front";

    /**
     * The client is reused only while calls pass this same application context; any other context
     * rebuilds it.
     */
    private static Context sContext;
    private static OkHttpClient sClient;

    public static Retrofit getBaseRetrofit(Context context) {
        // The system property is read on every call, and Retrofit requires the base URL to end
        // with a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, AppInterfaceAddress.BASE_URL))
                .client(client(context.getApplicationContext()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 同一个应用共用一个OkHttpClient
     */
    private static synchronized OkHttpClient client(final Context appContext) {
        if (sClient != null && sContext == appContext) {
            return sClient;
        }
        sContext = appContext;
        sClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // One stime value feeds both its own parameter and the sign, so the two match; the
                // sign is computed over stime followed by the user id.
                String stime = AppSafeHelper.getSTime();
                String userId = UserInfoHelper.getUserId(appContext);
                HttpUrl.Builder url = request.url().newBuilder();
                // Checks run against the original URL, so a parameter the API already passed keeps
                // its value and is not added twice.
                addIfAbsent(request.url(), url, AppConstant.USE_ID, userId);
                addIfAbsent(request.url(), url, AppConstant.STIME, stime);
                addIfAbsent(request.url(), url, AppConstant.SIGN, AppSafeHelper.sign(stime + userId));
                addIfAbsent(request.url(), url, AppConstant.APP_TYPE, APP_TYPE);
                addIfAbsent(request.url(), url, AppConstant.PLATFORMCODE, PLATFORM_CODE);
                addIfAbsent(request.url(), url, AppConstant.VERSION, AppHelper.getVersion(appContext));
                Response response = chain.proceed(request.newBuilder().url(url.build()).build());
                if (!response.isSuccessful()) {
                    // Closes the unused body before throwing; the message is SERVER_UPDATE, a
                    // space and the status code, such as 503.
                    response.close();
                    throw new IOException(AppConstant.SERVER_UPDATE + " " + response.code());
                }
                return response;
            }
        }).build();
        return sClient;
    }

    private static void addIfAbsent(HttpUrl original, HttpUrl.Builder url, String name, String value) {
        if (original.queryParameter(name) == null) {
            url.addQueryParameter(name, value);
        }
    }
}
