/*
 * Returns an Observable that confirms a withdrawal for an order number, built from RestHelper's
 * base Retrofit instance; the request is sent on subscription.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.WithDrawResultModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class WithDrawResultAPI {

    public static Observable<WithDrawResultModel> requestResult(Context context, String orderNo) {
        // A new service proxy is created on every call.
        WithDrawResultService withDrawResultService = RestHelper.getBaseRetrofit(context).create(WithDrawResultService.class);
        return withDrawResultService.setParams(orderNo);
    }

    public interface WithDrawResultService {
        /**
         * Although this is a POST, orderNo travels as a URL query parameter and the request has no
         * body.
         */
        @POST("withdrawConfirmOri.do?")
        Observable<WithDrawResultModel> setParams(@Query("orderNo") String orderNo);
    }
}
