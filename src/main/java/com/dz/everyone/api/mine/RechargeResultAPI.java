/*
 * Posts the outcome of a deposit to verifyDepositNew.do and returns the reply as a
 * RechargeResultModel. All five strings travel as query parameters of the POST.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.RechargeResultModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class RechargeResultAPI {

    /**
     * Values pass through in their declared order. The keys come from the annotations as written,
     * so ORDERID and MCHNTORDERID go out in upper case.
     */
    public static Observable<RechargeResultModel> requestRechargeResult(Context context, String orderNo, String flag, String msg, String ORDERID, String MCHNTORDERID) {
            RechargeResultService rechargeResultService = RestHelper.getBaseRetrofit(context).create(RechargeResultService.class);
        return rechargeResultService.setParams(orderNo,flag,msg,ORDERID,MCHNTORDERID);
    }

    public interface RechargeResultService {
        @POST("verifyDepositNew.do?")
        Observable<RechargeResultModel> setParams(@Query("orderNo") String orderNo, @Query("flag") String flag, @Query("msg") String msg, @Query("ORDERID") String ORDERID, @Query("MCHNTORDERID") String MCHNTORDERID);
    }
}
