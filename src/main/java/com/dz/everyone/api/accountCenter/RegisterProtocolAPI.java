/*
 * Fetches the registration agreement through a parameterless GET and returns the parsed
 * RegisterProtocolModel as an Observable.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.RegisterProtocolModel;

import retrofit2.http.GET;

import rx.Observable;

public class RegisterProtocolAPI {
    public interface RegisterProtocolService {
        /**
         * Nothing is sent besides the path, so every call gets the same response from the server.
         */
        @GET("getRegisterProtocol.do?")
        Observable<RegisterProtocolModel> setParams();
    }
    public static Observable<RegisterProtocolModel> requestRegisterProtocol(Context context) {
        RegisterProtocolService service = RestHelper.getBaseRetrofit(context).create(RegisterProtocolService.class);
        return service.setParams();
    }
}
