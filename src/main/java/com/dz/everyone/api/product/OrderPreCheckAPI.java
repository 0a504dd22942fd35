/*
 * POSTs a product code and an amount to orderPreCheck.do and returns the reply as an
 * OrderPreCheckModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.OrderPreCheckModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class OrderPreCheckAPI {

    /**
     * amount is a String and is sent unchanged, so any formatting, such as decimal places, must
     * happen before this call.
     */
    public static Observable<OrderPreCheckModel> requestOrderPreCheck(Context context, String prodCode, String amount) {
        OrderPreCheckService orderPreCheckService = RestHelper.getBaseRetrofit(context).create(OrderPreCheckService.class);
        return orderPreCheckService.setParams(prodCode, amount);
    }

    public interface OrderPreCheckService {
        @POST("orderPreCheck.do?")
        Observable<OrderPreCheckModel> setParams(@Query("prodCode") String prodCode, @Query("amount") String amount);
    }
}
