/*
 * Fetches the coupon list as a CouponModel by sending c_type as a query parameter to
 * queryCouponList.do. DiscountCouponQueryAPI uses the same path and adds paging.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.CouponModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class CouponAPI {

    public static Observable<CouponModel> requestCoupon(Context context, String c_type) {
        CouponService couponService = RestHelper.getBaseRetrofit(context).create(CouponService.class);
        return couponService.setParams(c_type);
    }

    public interface CouponService {
        @GET("queryCouponList.do?")
        Observable<CouponModel> setParams(@Query("c_type") String c_type);
    }
}
