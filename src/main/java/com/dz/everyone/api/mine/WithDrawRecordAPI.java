/*
 * Returns an Observable for one page of withdrawal records, built from RestHelper's base Retrofit
 * instance; the request is sent on subscription.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.WithDrawRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class WithDrawRecordAPI {

    public static Observable<WithDrawRecordModel> requestWithDrawRecord(Context context, int pageNum) {
        // A new service proxy is created on every call.
        WithDrawRecordService withDrawRecordService = RestHelper.getBaseRetrofit(context).create(WithDrawRecordService.class);
        return withDrawRecordService.setParams(pageNum);
    }

    public interface WithDrawRecordService {
        /**
         * The pageNum argument is sent as the pageNum query parameter, with the path relative to
         * the base URL.
         */
        @GET("withdrawpage.do?")
        Observable<WithDrawRecordModel> setParams(@Query("pageNum") int pageNum);
    }
}
