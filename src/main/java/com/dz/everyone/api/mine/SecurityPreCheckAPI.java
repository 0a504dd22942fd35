/*
 * Posts a request type to securityPreCheck.do and returns the reply as a SecurityPreCheckModel.
 * reqType travels in the query string of the POST.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.SecurityPreCheckModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class SecurityPreCheckAPI {

    /**
     * The proxy is built fresh on each call, so this method holds no state between checks.
     */
    public static Observable<SecurityPreCheckModel> requestPreCheck(Context context, String reqType) {
        SecurityPreCheckService securityPreCheckService = RestHelper.getBaseRetrofit(context).create(SecurityPreCheckService.class);
        return securityPreCheckService.setParams(reqType);
    }


    public interface SecurityPreCheckService {
        @POST("securityPreCheck.do?")
        Observable<SecurityPreCheckModel> setParams(@Query("reqType") String reqType);
    }

}
