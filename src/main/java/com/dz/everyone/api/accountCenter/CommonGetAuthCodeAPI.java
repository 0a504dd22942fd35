/*
 * Requests an SMS code for the password flow, sending user name, certificate number, request type
 * and phone number as GET query parameters. The helper passes its arguments through to the service
 * unchanged.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.CommonGetAuthCodeModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class CommonGetAuthCodeAPI {
    public interface CommonGetAuthCodeService {
        @GET("smsPwdSend.do?")
        Observable<CommonGetAuthCodeModel> setParams(@Query("userName") String userName,
                                                     @Query("certNo") String certNo,
                                                     @Query("reqType") String reqType,
                                                     @Query("cell") String cell);
    }

    public static Observable<CommonGetAuthCodeModel> requestGetAuthCode(
        Context context,
        String userName,
        String certNo,
        String reqType,
        String cell) {
        CommonGetAuthCodeService service = RestHelper.getBaseRetrofit(context).create(CommonGetAuthCodeService.class);
        return service.setParams(userName, certNo, reqType, cell);
    }
}
