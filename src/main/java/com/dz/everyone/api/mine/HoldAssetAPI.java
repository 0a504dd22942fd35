/*
 * Returns an Observable for the hold-asset query, built from RestHelper's base Retrofit instance;
 * the request is sent when a caller subscribes.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.HoldAssetModel;

import retrofit2.http.GET;

import rx.Observable;

public class HoldAssetAPI {

    public static Observable<HoldAssetModel> requestHoldAsset(Context context) {
        // A new service proxy is created on every call.
        HoldAssetService holdAssetService = RestHelper.getBaseRetrofit(context).create(HoldAssetService.class);
        return holdAssetService.setParams();
    }

    public interface HoldAssetService {
        /**
         * The path is relative to the Retrofit instance's base URL and sends no parameters.
         */
        @GET("holdAssetTypeQuery.do?")
        Observable<HoldAssetModel> setParams();
    }
}
