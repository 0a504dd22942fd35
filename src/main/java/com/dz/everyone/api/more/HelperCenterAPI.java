/*
 * Requests help-center data with a parameterless GET to helpQuery.do and returns it as a
 * HelperCenterModel Observable.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.HelperCenterModel;

import retrofit2.http.GET;

import rx.Observable;

public class HelperCenterAPI {

    public static Observable<HelperCenterModel> requestHelperCenter(Context context) {
        // A new Retrofit and proxy are built per call, and nothing is sent until the Observable is
        // subscribed.
        HelperCenterService helperCenterService = RestHelper.getBaseRetrofit(context).create(HelperCenterService.class);
        return helperCenterService.setParams();
    }

    public interface HelperCenterService {
        @GET("helpQuery.do?")
        Observable<HelperCenterModel> setParams();
    }
}
