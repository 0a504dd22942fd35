/*
 * Fetches the deposit limit reply for one pay channel as a RechargeLimitQueryModel. payChannel is
 * the only query parameter of a GET to depositLimitMsg.do.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.RechargeLimitQueryModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class RechargeLimitQueryAPI {

    /**
     * A null payChannel is left out of the query rather than sent empty.
     */
    public static Observable<RechargeLimitQueryModel> requestRechargeLimit(Context context, String payChannel) {
        RechargeLimitQueryService rechargeLimitQueryService = RestHelper.getBaseRetrofit(context).create(RechargeLimitQueryService.class);
        return rechargeLimitQueryService.setParams(payChannel);
    }

    public interface RechargeLimitQueryService {
        @GET("depositLimitMsg.do?")
        Observable<RechargeLimitQueryModel> setParams(@Query("payChannel") String payChannel);
    }
}
