/*
 * Submits a person's name and certificate number for real-name identification as query parameters
 * on a POST, and returns the parsed RealNameModel.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.RealNameModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class RealNameAPI {
    /**
     * The interface is named RealNameVerifyService, not after the enclosing class, and
     * requestRealName must create it by that name.
     */
    public interface RealNameVerifyService {
        @POST("realNameIdentify.do?")
        Observable<RealNameModel> setParams(@Query("name") String name,
                                            @Query("certNo") String certNo);

    }

    public static Observable<RealNameModel> requestRealName(
        Context context,
        String name,
        String certNo) {
        RealNameVerifyService service = RestHelper.getBaseRetrofit(context).create(RealNameVerifyService.class);
        return service.setParams(name, certNo);
    }
}
