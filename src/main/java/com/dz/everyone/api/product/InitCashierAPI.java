/*
 * POSTs a product code, order key, type and coupon number to initCashierDeduction.do and returns
 * the reply as an InitCashierModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.InitCashierModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class InitCashierAPI {

    /**
     * All four values go in the query string in the order given, and any null argument, such as a
     * missing couponNo, is left out of the URL.
     */
    public static Observable<InitCashierModel> requestInitCashier(Context context, String prodCode, String orderKey, String type, String couponNo) {
        InitCashierService initCashierService = RestHelper.getBaseRetrofit(context).create(InitCashierService.class);
        return initCashierService.setParams(prodCode, orderKey, type, couponNo);
    }

    public interface InitCashierService {
        @POST("initCashierDeduction.do?")
        Observable<InitCashierModel> setParams(@Query("prodCode") String prodCode, @Query("orderKey") String orderKey, @Query("type") String type, @Query("couponNo") String couponNo);
    }
}
