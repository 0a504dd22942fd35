/*
 * POSTs six query parameters about a trade to tradeResultNew.do and returns the reply as a
 * TradeResultModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.TradeResultModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class TradeResultAPI {

    /**
     * The upper-case names ORDERID and MCHNTORDERID are sent exactly as written, since query names
     * are case-sensitive, and null arguments are left out.
     */
    public static Observable<TradeResultModel> requestTradeResult(Context context, String orderKey, String flag, String msg, String ORDERID, String MCHNTORDERID, String type) {
        TradeResultService tradeResultService = RestHelper.getBaseRetrofit(context).create(TradeResultService.class);
        return tradeResultService.setParams(orderKey, flag, msg, ORDERID, MCHNTORDERID, type);
    }

    public interface TradeResultService {
        /**
         * TradeResultAPI2 posts to this same endpoint with only orderKey, flag and type.
         */
        @POST("tradeResultNew.do?")
        Observable<TradeResultModel> setParams(@Query("orderKey") String orderKey, @Query("flag") String flag, @Query("msg") String msg, @Query("ORDERID") String ORDERID, @Query("MCHNTORDERID") String MCHNTORDERID, @Query("type") String type);
    }
}
