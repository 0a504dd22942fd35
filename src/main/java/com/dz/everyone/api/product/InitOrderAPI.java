/*
 * Fetches order set-up data for a product with a GET to initUserOrder.do and returns an
 * InitOrderModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.InitOrderModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class InitOrderAPI {

    /**
     * Only prodCode is sent by this call, and user identity comes from the query parameters that
     * RestHelper appends.
     */
    public static Observable<InitOrderModel> requestInitOrder(Context context, String prodCode) {
        InitOrderService initOrderService = RestHelper.getBaseRetrofit(context).create(InitOrderService.class);
        return initOrderService.setParams(prodCode);
    }

    public interface InitOrderService {
        @GET("initUserOrder.do?")
        Observable<InitOrderModel> setParams(@Query("prodCode") String prodCode);
    }
}
