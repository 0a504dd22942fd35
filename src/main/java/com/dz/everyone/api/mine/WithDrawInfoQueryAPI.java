/*
 * Fetches the balancequery.do reply as a WithDrawInfoQueryModel through a parameterless GET,
 * building the Retrofit proxy from RestHelper's base Retrofit on each call.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.WithDrawInfoQueryModel;

import retrofit2.http.GET;

import rx.Observable;

public class WithDrawInfoQueryAPI {

    public static Observable<WithDrawInfoQueryModel> requestWithDrawInfo(Context context) {
            WithDrawInfoQueryService withDrawInfoQueryService = RestHelper.getBaseRetrofit(context).create(WithDrawInfoQueryService.class);
        return withDrawInfoQueryService.setParams(); 
    }

    public interface WithDrawInfoQueryService {
        @GET("balancequery.do?")
        Observable<WithDrawInfoQueryModel> setParams();
    }
}
