/*
 * Calls nextPage.do with a request type and phone number and returns the server's GoToCodeModel as
 * an Observable.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.GoToCodeModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class GoToCodeAPI {
    public interface GoToCodeService {
        /**
         * Both values are GET query parameters. Retrofit drops either one from the URL when it is
         * null.
         */
        @GET("nextPage.do?")
        Observable<GoToCodeModel> setParams(@Query("reqType") String reqType,
                                            @Query("cell") String cell);
    }

    public static Observable<GoToCodeModel> requestGoToCode(Context context,
                                                            String reqType,
                                                            String cell) {
        GoToCodeService service = RestHelper.getBaseRetrofit(context).create(GoToCodeService.class);
        return service.setParams(reqType, cell);
    }
}
