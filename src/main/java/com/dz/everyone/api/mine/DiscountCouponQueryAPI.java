/*
 * Fetches one page of coupons as a DiscountCouponQueryModel from queryCouponList.do, sending
 * pageNum and c_type as query parameters. CouponAPI calls the same path without pageNum.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.DiscountCouponQueryModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class DiscountCouponQueryAPI {

    public static Observable<DiscountCouponQueryModel> requestDiscountCouponQuery(Context context, int pageNum, String c_type) {
        DiscountCouponService service = RestHelper.getBaseRetrofit(context).create(DiscountCouponService.class);
        return service.setParams(pageNum, c_type);
    }

    public interface DiscountCouponService {
        @GET("queryCouponList.do?")
        Observable<DiscountCouponQueryModel> setParams(@Query("pageNum") int pageNum, @Query("c_type") String c_type);
    }
}
