/*
 * Sends the given version string to andversion.do with a GET and returns the reply as a
 * VersionModel.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.VersionModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class VersionAPI {

    /**
     * version becomes a query parameter and is dropped from the URL if null.
     */
    public static Observable<VersionModel> requestVersion(Context context, String version) {
        VersionService versionService = RestHelper.getBaseRetrofit(context).create(VersionService.class);
        return versionService.setParams(version);
    }

    public interface VersionService {
        @GET("andversion.do?")
        Observable<VersionModel> setParams(@Query("version") String version);
    }
}
