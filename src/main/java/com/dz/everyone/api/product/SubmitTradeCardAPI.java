/*
 * POSTs generateKey and orderKey as query parameters to submitTradeNew.do and returns a
 * SubmitTradeModel, the same reply type as SubmitTradeBalanceAPI.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.SubmitTradeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class SubmitTradeCardAPI {

    /**
     * It differs from SubmitTradeBalanceAPI only in its endpoint, and the call fires once the
     * Observable is subscribed.
     */
    public static Observable<SubmitTradeModel> requestSubmitTradeCard(Context context, String generateKey, String orderKey) {
        SubmitTradeCardService submitTradeCardService = RestHelper.getBaseRetrofit(context).create(SubmitTradeCardService.class);
        return submitTradeCardService.setParams(generateKey, orderKey);
    }

    public interface SubmitTradeCardService {
        @POST("submitTradeNew.do?")
        Observable<SubmitTradeModel> setParams(@Query("generateKey") String generateKey, @Query("orderKey") String orderKey);
    }
}
