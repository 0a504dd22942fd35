/*
 * Declares a POST to a full address given by the caller. Its reply body is streamed rather than
 * buffered, so the subscriber must read and close it.
 */
package com.dz.everyone.api.mine;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * @Description 下载
 */
public interface DownloadFileAPI {

    @Streaming
    @POST
    Observable<Response<ResponseBody>> downloadFile(@Url String downloadUrl);
}
