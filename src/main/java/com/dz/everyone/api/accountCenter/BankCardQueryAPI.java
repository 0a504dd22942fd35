/*
 * Sends one bank account number to the cardBinVerify endpoint with a GET and returns the parsed
 * BankCardQueryModel as an Observable.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.BankCardQueryModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class BankCardQueryAPI {
    public interface BankCardQueryService {
        /**
         * Because this is a GET, the account number travels in the request URL.
         */
        @GET("cardBinVerify.do?")
        Observable<BankCardQueryModel> setParams(@Query("bankAcc") String bankAcc);
    }
    public static Observable<BankCardQueryModel> requestBankQuery(Context context, String bankAcc) {
        BankCardQueryService service = RestHelper.getBaseRetrofit(context).create(BankCardQueryService.class);
        return service.setParams(bankAcc);
    }
}
