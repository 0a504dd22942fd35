/*
 * Sends an SMS check code back to the server along with the same identity fields as
 * CommonGetAuthCodeAPI. The server checks the code against that user, certificate number, request
 * type and phone number.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.CommonVerifyAuthCodeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class CommonVerifyAuthCodeAPI {
    public interface CommonVerifyAuthCodeService {
        @POST("smsVerify.do?")
        Observable<CommonVerifyAuthCodeModel> setParams(@Query("checkCode") String checkCode,
                                                        @Query("userName") String userName,
                                                        @Query("certNo") String certNo,
                                                        @Query("reqType") String reqType,
                                                        @Query("cell") String cell);

    }

    public static Observable<CommonVerifyAuthCodeModel> requestVerifyAuthCode(
        Context context,
        String checkCode,
        String userName,
        String certNo,
        String reqType,
        String cell) {
        CommonVerifyAuthCodeService service = RestHelper.getBaseRetrofit(context).create(CommonVerifyAuthCodeService.class);
        // The argument order must match setParams exactly, since all five values are Strings and a
        // mix-up would not be caught at compile time.
        return service.setParams(checkCode, userName, certNo, reqType, cell);
    }
}
