/*
 * Builds a Retrofit proxy of the nested SplashAdService on every call and returns the Observable
 * of its parameterless GET for the splash ad, typed as SplashAdModel.
 */
package com.dz.everyone.api.common;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.common.SplashAdModel;

import retrofit2.http.GET;

import rx.Observable;

public class SplashAdAPI {

    public static Observable<SplashAdModel> requestSplashAd(Context context) {
        SplashAdService splashAdService = RestHelper.getBaseRetrofit(context).create(SplashAdService.class);
        return splashAdService.setParams();
    }

    public interface SplashAdService {
        @GET("getBillboardNoRequirement.do?")
        Observable<SplashAdModel> setParams();
    }
}
