/*
 * POSTs generateKey, orderKey, payTools and couponNo as a form-encoded body to tradePreCheck.do
 * and returns a PreVerifyTradePwdModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.PreVerifyTradePwdModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class PreVerifyTradeBalanceAPI {

    /**
     * The values travel in the body, not the URL, while RestHelper's interceptor still adds its
     * common parameters to the query string.
     */
    public static Observable<PreVerifyTradePwdModel> requestPreVerifyTradeBalance(Context context, String generateKey, String orderKey, String payTools, String couponNo) {
        PreVerifyTradeBalanceService preVerifyTradeBalanceService = RestHelper.getBaseRetrofit(context).create(PreVerifyTradeBalanceService.class);
        return preVerifyTradeBalanceService.setParams(generateKey, orderKey, payTools, couponNo);
    }

    public interface PreVerifyTradeBalanceService {
        /**
         * FormUrlEncoded is what lets the Field parameters be used, and a null field is left out
         * of the body.
         */
        @FormUrlEncoded
        @POST("tradePreCheck.do?")
        Observable<PreVerifyTradePwdModel> setParams(@Field("generateKey") String generateKey, @Field("orderKey") String orderKey, @Field("payTools") String payTools, @Field("couponNo") String couponNo);
    }
}
