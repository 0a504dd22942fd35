/*
 * Posts a pay channel and an amount to confirmdeposit.do as query parameters and returns the reply
 * as a SubmitRechargeModel.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.SubmitRechargeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class SubmitRechargeAPI {

    /**
     * amount is passed as a String, so its format, such as "50" or "50.00", reaches the server
     * untouched. payChannel goes first, then amount.
     */
    public static Observable<SubmitRechargeModel> requestSubmitRecharge(Context context, String payChannel, String amount) {
            SubmitRechargeService submitRechargeService = RestHelper.getBaseRetrofit(context).create(SubmitRechargeService.class);
        return submitRechargeService.setParams(payChannel,amount);
    }

    public interface SubmitRechargeService {
        @POST("confirmdeposit.do?")
        Observable<SubmitRechargeModel> setParams(@Query("payChannel") String payChannel, @Query("amount") String amount);
    }
}
