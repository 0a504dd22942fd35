/*
 * Fetches one page of home-page recommendations. The page number given to requestRecommend goes
 * unchanged to the proxy and is sent as the pageNum query parameter.
 */
package com.dz.everyone.api.home;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.home.HomeRecommendModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class HomeRecommendAPI {

    /**
     * pageNum is not checked here, so zero or negative values are sent as given.
     */
    public static Observable<HomeRecommendModel> requestRecommend(Context context, int pageNum) {
        HomeRecommendService homeService = RestHelper.getBaseRetrofit(context).create(HomeRecommendService.class);
        return homeService.setParams(pageNum);
    }

    public interface HomeRecommendService {
        @GET("prodRecommend.do?")
        Observable<HomeRecommendModel> setParams(@Query("pageNum") int pageNum);
    }
}
