/*
 * Sends the same form-encoded pre-check as PreVerifyTradeBalanceAPI, but to tradePreCheckNew.do,
 * and the reply is also a PreVerifyTradePwdModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.PreVerifyTradePwdModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class PreVerifyTradeCardAPI {

    /**
     * generateKey, orderKey, payTools and couponNo are form fields in the POST body, while
     * RestHelper appends its common parameters to the URL.
     */
    public static Observable<PreVerifyTradePwdModel> requestPreVerifyTradeCard(Context context, String generateKey, String orderKey, String payTools, String couponNo) {
        PreVerifyTradeCardService preVerifyTradeCardService = RestHelper.getBaseRetrofit(context).create(PreVerifyTradeCardService.class);
        return preVerifyTradeCardService.setParams(generateKey, orderKey, payTools, couponNo);
    }

    public interface PreVerifyTradeCardService {
        /**
         * Retrofit rejects Field parameters on a method without FormUrlEncoded.
         */
        @FormUrlEncoded
        @POST("tradePreCheckNew.do?")
        Observable<PreVerifyTradePwdModel> setParams(@Field("generateKey") String generateKey, @Field("orderKey") String orderKey, @Field("payTools") String payTools, @Field("couponNo") String couponNo);
    }
}
