/*
 * Sends an amount and a fund code as query parameters of a GET to enableCouponDeductionTicket.do
 * and returns the reply as a DiscountCouponSelectModel.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.DiscountCouponSelectModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class DiscountCouponSelectAPI {

    /**
     * amount is a String, so it is sent exactly as the caller formatted it; for example, "100.00"
     * stays "100.00".
     */
    public static Observable<DiscountCouponSelectModel> requestDiscountCouponSelect(Context context, String amount, String fundCode) {
        DiscountCouponSelectService service = RestHelper.getBaseRetrofit(context).create(DiscountCouponSelectService.class);
        return service.setParams(amount, fundCode);
    }

    public interface DiscountCouponSelectService {
        @GET("enableCouponDeductionTicket.do?")
        Observable<DiscountCouponSelectModel> setParams(@Query("amount") String amount, @Query("fundCode") String fundCode);
    }
}
