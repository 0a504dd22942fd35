/*
 * Fetches one page of repaid investments as a ReturnedMoneyModel from investRepaidQuery.do,
 * building the proxy and calling it in one chained expression.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.ReturnedMoneyModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ReturnedMoneyAPI {

    public static Observable<ReturnedMoneyModel> requestList(Context context, int pageNum) {
        // pageSize is fixed at 10, so callers choose only the page number.
        return RestHelper.getBaseRetrofit(context).create(ReturnedMoneyService.class).setParams(pageNum, 10);
    }


    public interface ReturnedMoneyService {
        @GET("investRepaidQuery.do?")
        Observable<ReturnedMoneyModel> setParams(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    }
}
