/*
 * Sets a login password by posting the phone number, the password, its repeat and a request type
 * as form fields, through a Retrofit service built per call.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.LoginPwdModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class LoginPwdAPI {
    public interface LoginPwdService {
        /**
         * The password and its repeat are sent as separate fields. This method does not compare
         * them; any comparison is left to the caller or the server.
         */
        @FormUrlEncoded
        @POST("loginPwdSet.do?")
        Observable<LoginPwdModel> setParams(@Field("cell") String cell,
                                            @Field("passwd") String passwd,
                                            @Field("repasswd") String repasswd,
                                            @Field("reqType") String reqType);

    }

    public static Observable<LoginPwdModel> requestLoginPwdHandle(
        Context context,
        String cell,
        String passwd,
        String repasswd,
        String reqType) {
        LoginPwdService service = RestHelper.getBaseRetrofit(context).create(LoginPwdService.class);
        return service.setParams(cell, passwd, repasswd, reqType);
    }
}
