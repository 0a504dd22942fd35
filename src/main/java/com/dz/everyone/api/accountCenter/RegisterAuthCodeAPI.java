/*
 * Requests an SMS code for a phone number by posting to smsLogin.do, with the SMS type supplied by
 * the helper itself.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.RegisterAuthCodeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class RegisterAuthCodeAPI {
    public interface RegisterAuthCodeService {
        @POST("smsLogin.do?")
        Observable<RegisterAuthCodeModel> setParams(@Query("cell") String cell,
                                              @Query("smsType") String smsType);

    }

    public static Observable<RegisterAuthCodeModel> requestRegisterAuthCode(Context context, String cell) {
        RegisterAuthCodeService service = RestHelper.getBaseRetrofit(context).create(RegisterAuthCodeService.class);
        // smsType is fixed to "LOGIN_VERIFY" here, so every request through
        // requestRegisterAuthCode uses that type. Sending another type needs another call site
        // that uses the interface directly.
        return service.setParams(cell, "LOGIN_VERIFY");
    }
}
