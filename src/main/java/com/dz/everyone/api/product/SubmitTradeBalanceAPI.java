/*
 * POSTs generateKey and orderKey to submitTrade.do and returns the reply as a SubmitTradeModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.SubmitTradeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class SubmitTradeBalanceAPI {

    /**
     * Both keys go in the query string rather than in a form body, unlike in
     * PreVerifyTradeBalanceAPI, which takes the same keys. Null keys are dropped.
     */
    public static Observable<SubmitTradeModel> requestSubmitTradeBalance(Context context, String generateKey, String orderKey) {
        SubmitTradeBalanceService submitTradeBalanceService = RestHelper.getBaseRetrofit(context).create(SubmitTradeBalanceService.class);
        return submitTradeBalanceService.setParams(generateKey, orderKey);
    }

    public interface SubmitTradeBalanceService {
        @POST("submitTrade.do?")
        Observable<SubmitTradeModel> setParams(@Query("generateKey") String generateKey, @Query("orderKey") String orderKey);
    }
}
