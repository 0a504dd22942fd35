/*
 * Asks the server to send an SMS verification code to a phone number. The call builds a Retrofit
 * service from RestHelper's base instance and sends the number as a query parameter. The request
 * starts only when the returned Observable is subscribed.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.BankCardAuthCodeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class BankCardAuthCodeAPI {
    public interface BankCardAuthCodeService {
        @POST("smsBandCard.do?")
        Observable<BankCardAuthCodeModel> setParams(@Query("cell") String cell);
    }

    /**
     * The service is built on every call, and the path resolves against RestHelper's base URL.
     */
    public static Observable<BankCardAuthCodeModel> requestAuthCode(
        Context context,
        String cell) {
        BankCardAuthCodeService service = RestHelper.getBaseRetrofit(context).create(BankCardAuthCodeService.class);
        return service.setParams(cell);
    }
}
