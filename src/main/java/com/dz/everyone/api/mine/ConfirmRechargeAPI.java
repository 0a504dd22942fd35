/*
 * Posts an order number to preSubmit.do and returns the reply as an Observable of
 * ConfirmRechargeModel.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.ConfirmRechargeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class ConfirmRechargeAPI {

    /**
     * Nothing is posted until the returned Observable is subscribed.
     */
    public static Observable<ConfirmRechargeModel> requestConfirmRecharge(Context context, String orderNo) {
            ConfirmRechargeService confirmRechargeService = RestHelper.getBaseRetrofit(context).create(ConfirmRechargeService.class);
        return confirmRechargeService.setParams(orderNo);
    }

    public interface ConfirmRechargeService {
        /**
         * The order number goes in the query string, and the POST carries no body parameters.
         */
        @POST("preSubmit.do?")
        Observable<ConfirmRechargeModel> setParams(@Query("orderNo") String orderNo);
    }
}
