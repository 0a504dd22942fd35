/*
 * Fetches the home-page icon data as a HomeTipModel with a parameterless GET, creating the
 * Retrofit proxy anew on each call.
 */
package com.dz.everyone.api.home;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.home.HomeTipModel;

import retrofit2.http.GET;

import rx.Observable;

public class HomeTipAPI {

    public static Observable<HomeTipModel> requestHomeTip(Context context) {
        HomeTipService homeService = RestHelper.getBaseRetrofit(context).create(HomeTipService.class);
        return homeService.setParams();
    }

    public interface HomeTipService {
        @GET("indexIcon.do?")
        Observable<HomeTipModel> setParams();
    }
}
