/*
 * Logs a user in by posting phone number, check code, login password and registration channel. It
 * builds the service from RestHelper's base Retrofit on each call.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.LoginModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class LoginAPI {
    public interface LoginService {
        @FormUrlEncoded
        @POST("userLogin.do?")
        Observable<LoginModel> setParams(@Field("cell") String cell,
                                                  @Field("checkCode") String checkCode,
                                                  @Field("loginPwd") String loginPwd,
                                                  @Field("registerChannel") String registerChannel);

    }

    public static Observable<LoginModel> requestLogin(
        Context context,
        String cell,
        String checkCode,
        String loginPwd,
        String registerChannel) {
        LoginService service = RestHelper.getBaseRetrofit(context).create(LoginService.class);
        return service.setParams(cell, checkCode, loginPwd, registerChannel);
    }
}
