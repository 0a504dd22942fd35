/*
 * Fetches the fetchdeposit.do reply as a RechargeInfoQueryModel with a parameterless GET, creating
 * the Retrofit proxy again on every call.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.RechargeInfoQueryModel;

import retrofit2.http.GET;

import rx.Observable;

public class RechargeInfoQueryAPI {

    public static Observable<RechargeInfoQueryModel> requestRechargeInfo(Context context) {
        RechargeInfoQueryService rechargeInfoQueryService = RestHelper.getBaseRetrofit(context).create(RechargeInfoQueryService.class);
        return rechargeInfoQueryService.setParams();
    }


    public interface RechargeInfoQueryService {
        /**
         * It uses the same base Retrofit as the other recharge calls, so a change to that base
         * address affects all of them.
         */
        @GET("fetchdeposit.do?")
        Observable<RechargeInfoQueryModel> setParams();
    }
}
