/*
 * Asks queryConfig.do for the values of the given config keys and returns them wrapped in a
 * QueryConfigModel Observable.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.QueryConfigModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class QueryConfigAPI {
    public interface QueryConfigService {
        /**
         * configKeys is one String sent as a single query parameter, so callers must already have
         * formatted it as the server expects.
         */
        @POST("queryConfig.do?")
        Observable<QueryConfigModel> setParams(@Query("configKeys") String configKeys);

    }

    public static Observable<QueryConfigModel> requestQueryConfig(
        Context context,
        String configKeys) {
        QueryConfigService service = RestHelper.getBaseRetrofit(context).create(QueryConfigService.class);
        return service.setParams(configKeys);
    }
}
