/*
 * Fetches one page of deposit records as a RechargeRecordModel from fetchDepositRds.do, forwarding
 * the caller's pageNum unchanged as a query parameter.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.RechargeRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class RechargeRecordAPI {

    public static Observable<RechargeRecordModel> requestRechargeRecord(Context context, int pageNum) {
            RechargeRecordService rechargeRecordService = RestHelper.getBaseRetrofit(context).create(RechargeRecordService.class);
        return rechargeRecordService.setParams(pageNum);
    }

    public interface RechargeRecordService {
        /**
         * Unlike ReturnedMoneyAPI, this call sends no pageSize, so the server decides the page
         * length.
         */
        @GET("fetchDepositRds.do?")
        Observable<RechargeRecordModel> setParams(@Query("pageNum") int pageNum);
    }
}
