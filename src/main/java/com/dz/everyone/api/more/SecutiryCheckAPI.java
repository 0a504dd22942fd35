/*
 * POSTs to securityPreCheck.do with reqType as a query parameter and returns the reply as a
 * SecurityCheckModel.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.SecurityCheckModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class SecutiryCheckAPI {

    /**
     * reqType travels in the URL, not in a form body, and Retrofit omits the parameter when
     * reqType is null.
     */
    public static Observable<SecurityCheckModel> requestSecutiryCheck(Context context, String reqType) {
        SecutiryCheckService secutiryCheckService = RestHelper.getBaseRetrofit(context).create(SecutiryCheckService.class);
        return secutiryCheckService.setParams(reqType);
    }

    public interface SecutiryCheckService {
        @POST("securityPreCheck.do?")
        Observable<SecurityCheckModel> setParams(@Query("reqType") String reqType);
    }
}
