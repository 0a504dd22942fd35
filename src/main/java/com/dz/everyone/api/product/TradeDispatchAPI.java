/*
 * POSTs a product code and an amount to tradeDispatch.do and returns the reply as a
 * TradeDispatchModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.TradeDispatchModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class TradeDispatchAPI {

    /**
     * It takes the same two query parameters as OrderPreCheckAPI but calls a different endpoint,
     * and amount is a String that is sent unchanged.
     */
    public static Observable<TradeDispatchModel> requestTradeDispatch(Context context, String prodCode, String amount) {
        TradeDispatchService tradeDispatchService = RestHelper.getBaseRetrofit(context).create(TradeDispatchService.class);
        return tradeDispatchService.setParams(prodCode, amount);
    }

    public interface TradeDispatchService {
        @POST("tradeDispatch.do?")
        Observable<TradeDispatchModel> setParams(@Query("prodCode") String prodCode, @Query("amount") String amount);
    }
}
