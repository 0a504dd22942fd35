/*
 * Downloads a URL on OkHttp's background threads into a file named after the URL's last path
 * segment, then reports the saved path or the failure through a ResultCallback run on the main
 * thread. One client and one main-looper handler are shared by all downloads.
 */
package com.dz.everyone.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 文件下载：保存到目录下，以url的最后一段命名，在主线程回调保存的路径
 */
public class OkHttpClientManager {

    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks may touch views.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void downloadAsyn(String url, final String destFileDir, final ResultCallback<String> callback) {
        final Request request = new Request.Builder().url(url).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx replies become an IOException so that they reach the same
                        // failure path as network errors.
                        throw new IOException("download failed: " + response.code());
                    }
                    // A URL ending in /files/app.apk, for example, saves as app.apk in destFileDir
                    // and replaces any file of that name.
                    final File file = new File(destFileDir, request.url().pathSegments().get(request.url().pathSize() - 1));
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.close();
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    sendFailed(request, e, callback);
                } finally {
                    // Closes the response whether the write succeeded or failed.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the error to the main thread, where onError receives the original request.
     */
    private static void sendFailed(final Request request, final Exception e, final ResultCallback<String> callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    public static abstract class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
