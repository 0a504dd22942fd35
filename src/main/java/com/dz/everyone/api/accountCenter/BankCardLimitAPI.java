/*
 * Fetches bank card limit data with a parameterless GET, using a service built from RestHelper's
 * base Retrofit on each call.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.BankCardLimitModel;

import retrofit2.http.GET;

import rx.Observable;

public class BankCardLimitAPI {
    public interface BankCardLimitService {
        /**
         * The request sends no parameters of its own, so every call asks for the same resource.
         */
        @GET("bankLimitLinks.do?")
        Observable<BankCardLimitModel> setParams();
    }
    public static Observable<BankCardLimitModel> requestBankCardLimit(Context context) {
        BankCardLimitService service = RestHelper.getBaseRetrofit(context).create(BankCardLimitService.class);
        return service.setParams();
    }
}
