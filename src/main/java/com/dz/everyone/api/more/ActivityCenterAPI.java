/*
 * Returns an Observable for the activity list query, built from RestHelper's base Retrofit
 * instance; the request is sent on subscription.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.ActivityCenterModel;

import retrofit2.http.GET;

import rx.Observable;

public class ActivityCenterAPI {

    public static Observable<ActivityCenterModel> requestActivityCenter(Context context) {
        // A new service proxy is created on every call.
        ActivityCenterService activityCenterService = RestHelper.getBaseRetrofit(context).create(ActivityCenterService.class);
        return activityCenterService.setParams();
    }

    public interface ActivityCenterService {
        /**
         * A GET with no parameters, relative to the base URL.
         */
        @GET("activeInfoQuery.do?")
        Observable<ActivityCenterModel> setParams();
    }
}
