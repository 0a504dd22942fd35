/*
 * Checks with userExist.do whether a phone number is registered, sending the number as a query
 * parameter on a POST.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.RegisterUserExistModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class RegisterUserExistAPI {
    public interface RegisterUserExistService {
        /**
         * The answer comes back in RegisterUserExistModel. This class does no interpretation of
         * its own.
         */
        @POST("userExist.do?")
        Observable<RegisterUserExistModel> setParams(@Query("cell") String cell);

    }

    public static Observable<RegisterUserExistModel> requestUserExist(
        Context context,
        String cell) {
        RegisterUserExistService service = RestHelper.getBaseRetrofit(context).create(RegisterUserExistService.class);
        return service.setParams(cell);
    }
}
