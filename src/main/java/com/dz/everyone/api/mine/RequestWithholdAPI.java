/*
 * Posts a deposit request to submitdeposit.do with the pay channel, order number and amount as
 * query parameters, and returns the reply as a RequestWithholdModel.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.RequestWithholdModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class RequestWithholdAPI {

    /**
     * Subscribing sends the POST. Subscribing twice sends it twice, because each subscription runs
     * its own call.
     */
    public static Observable<RequestWithholdModel> requestWithhold(Context context, String payChannel, String orderNo, String amount) {
        RequestWithholdService requestWithholdService = RestHelper.getBaseRetrofit(context).create(RequestWithholdService.class);
        return requestWithholdService.setParams(payChannel, orderNo, amount);
    }


    public interface RequestWithholdService {
        @POST("submitdeposit.do?")
        Observable<RequestWithholdModel> setParams(@Query("payChannel") String payChannel, @Query("orderNo") String orderNo, @Query("amount") String amount);
    }
}
