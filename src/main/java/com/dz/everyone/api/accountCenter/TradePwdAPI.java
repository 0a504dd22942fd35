/*
 * Sets the trade (payment) password by posting the password, its repeat and a request type as form
 * fields. It uses a Retrofit service created from RestHelper's base instance on each call.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.TradePwdModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class TradePwdAPI {
    public interface TradePwdService {
        /**
         * Unlike LoginPwdAPI, no phone number is sent, so the user is not named in these fields.
         * The repeat field is spelled rePasswd here, not repasswd.
         */
        @FormUrlEncoded
        @POST("payPwdSet.do?")
        Observable<TradePwdModel> setParams(@Field("passwd") String passwd,
                                            @Field("rePasswd") String rePasswd,
                                            @Field("reqType") String reqType);

    }

    /**
     * The three Strings pass straight through in interface order. Retrofit omits a form field
     * whose value is null.
     */
    public static Observable<TradePwdModel> requestTradePwdSetting(Context context,
                                                                   String passwd,
                                                                   String rePasswd,
                                                                   String reqType) {
        TradePwdService service = RestHelper.getBaseRetrofit(context).create(TradePwdService.class);
        return service.setParams(passwd, rePasswd, reqType);
    }
}
