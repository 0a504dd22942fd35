/*
 * POSTs a password as the form field passwd to verifyPass.do and returns the reply as a
 * VerifyTradePwdModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.VerifyTradePwdModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class VerifyTradePwdAPI {

    /**
     * The password goes in the form body, not the URL, while RestHelper still appends its common
     * parameters to the query string.
     */
    public static Observable<VerifyTradePwdModel> requestVerifyTradePwd(Context context, String passwd) {
        VerifyTradePwdService verifyTradePwdService = RestHelper.getBaseRetrofit(context).create(VerifyTradePwdService.class);
        return verifyTradePwdService.setParams(passwd);
    }

    public interface VerifyTradePwdService {
        @FormUrlEncoded
        @POST("verifyPass.do?")
        Observable<VerifyTradePwdModel> setParams(@Field("passwd") String passwd);
    }
}
