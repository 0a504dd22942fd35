/*
 * Fetches the home banner data as a HomeBannerModel. Each call builds a Retrofit proxy of the
 * nested interface and returns the Observable of its parameterless GET.
 */
package com.dz.everyone.api.home;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.home.HomeBannerModel;

import retrofit2.http.GET;

import rx.Observable;

public class HomeBannerAPI {

    public static Observable<HomeBannerModel> requestBanner(Context context) {
        HomeBannerService homeService = RestHelper.getBaseRetrofit(context).create(HomeBannerService.class);
        return homeService.setParams();
    }

    public interface HomeBannerService {
        @GET("banner.do?")
        Observable<HomeBannerModel> setParams();
    }
}
