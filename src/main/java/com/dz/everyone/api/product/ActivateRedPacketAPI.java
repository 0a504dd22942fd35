/*
 * POSTs an order number to beActivitedBonus.do and returns the reply as an ActivateRedPacketModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.ActivateRedPacketModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class ActivateRedPacketAPI {

    /**
     * orderNo goes in the query string, and the request is built on RestHelper's shared client and
     * fires on subscription.
     */
    public static Observable<ActivateRedPacketModel> requestRedPacket(Context context, String orderNo) {
        ActivateRedPacketService activateRedPacketService = RestHelper.getBaseRetrofit(context).create(ActivateRedPacketService.class);
        return activateRedPacketService.setParams(orderNo);
    }

    public interface ActivateRedPacketService {
        @POST("beActivitedBonus.do?")
        Observable<ActivateRedPacketModel> setParams(@Query("orderNo") String orderNo);
    }
}
