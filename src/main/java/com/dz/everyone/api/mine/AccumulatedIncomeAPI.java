/*
 * Fetches one page of the queryUserProfitPerDay.do reply as an AccumulatedIncomeModel. The
 * caller's pageNum is the only query parameter of the GET.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.AccumulatedIncomeModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class AccumulatedIncomeAPI {

    /**
     * A new proxy is created on every call, and nothing is cached in this class.
     */
    public static Observable<AccumulatedIncomeModel> requestIncomeList(Context context, int pageNum) {
        AccumulatedIncomeService accumulatedIncomeService = RestHelper.getBaseRetrofit(context).create(AccumulatedIncomeService.class);
        return accumulatedIncomeService.setParams(pageNum);
    }

    public interface AccumulatedIncomeService {
        @GET("queryUserProfitPerDay.do?")
        Observable<AccumulatedIncomeModel> setParams(@Query("pageNum") int pageNum);
    }
}
