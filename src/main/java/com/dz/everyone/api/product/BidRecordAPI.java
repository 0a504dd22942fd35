/*
 * Pages through purchase records for one product with a GET to purchaseRecord.do and returns a
 * BidRecordModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.BidRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class BidRecordAPI {

    /**
     * prodCode selects the product and pageNum the page, and both become query parameters next to
     * the ones RestHelper adds.
     */
    public static Observable<BidRecordModel> requestRecord(Context context, String prodCode, int pageNum) {
        BidRecordService bidRecordService = RestHelper.getBaseRetrofit(context).create(BidRecordService.class);
        return bidRecordService.setParams(prodCode, pageNum);
    }

    public interface BidRecordService {
        @GET("purchaseRecord.do?")
        Observable<BidRecordModel> setParams(@Query("prodCode") String prodCode, @Query("pageNum") int pageNum);
    }
}
