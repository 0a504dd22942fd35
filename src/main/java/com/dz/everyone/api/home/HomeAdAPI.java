/*
 * Fetches the home-page ad through a parameterless GET. Each call creates a Retrofit proxy of
 * HomeAdService from RestHelper's base Retrofit.
 */
package com.dz.everyone.api.home;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.home.HomeAdModel;

import retrofit2.http.GET;

import rx.Observable;

/**
 * @Description : 请求首页广告
 */
public class HomeAdAPI {

    public static Observable<HomeAdModel> requestHomeAd(Context context) {
        HomeAdService homeService = RestHelper.getBaseRetrofit(context).create(HomeAdService.class);
        return homeService.setParams();
    }

    public interface HomeAdService {
        /**
         * The path is relative, so it resolves against the base address of that Retrofit.
         */
        @GET("getBillboardJudge.do?")
        Observable<HomeAdModel> setParams();
    }
}
