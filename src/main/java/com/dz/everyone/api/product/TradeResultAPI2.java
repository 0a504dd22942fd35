/*
 * POSTs orderKey, flag and type to tradeResultNew.do, the endpoint TradeResultAPI uses, without
 * msg, ORDERID or MCHNTORDERID.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.TradeResultModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class TradeResultAPI2 {

    /**
     * Returns the same TradeResultModel type; the three values go in the query string, and the
     * request fires on subscription.
     */
    public static Observable<TradeResultModel> requestTradeResult(Context context, String orderKey, String flag, String type) {
        TradeResult2Service tradeResult2Service = RestHelper.getBaseRetrofit(context).create(TradeResult2Service.class);
        return tradeResult2Service.setParams(orderKey, flag, type);
    }

    public interface TradeResult2Service {
        @POST("tradeResultNew.do?")
        Observable<TradeResultModel> setParams(@Query("orderKey") String orderKey, @Query("flag") String flag, @Query("type") String type);
    }
}
