/*
 * Fetches the queryOrdFundRepayInvestOri.do reply as a ReturnMoneyModel for one product code and
 * investment number, both sent as query parameters of a GET.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.ReturnMoneyModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @description：回款计划
 */
public class ReturnMoneyPlanAPI {

    /**
     * Its model comes from com.dz.everyone.model rather than the model.mine package used by the
     * other calls in this package.
     */
    public static Observable<ReturnMoneyModel> requestPlan(Context context, String prodCode,
                                                           String investNo) {
        ReturnMoneyPlanService returnMoneyPlanService = RestHelper.getBaseRetrofit(context).create(ReturnMoneyPlanService.class);
        return returnMoneyPlanService.setParams(prodCode, investNo);
    }


    public interface ReturnMoneyPlanService {
        @GET("queryOrdFundRepayInvestOri.do?")
        Observable<ReturnMoneyModel> setParams(@Query("prodCode") String prodCode,
                                               @Query("investNo") String investNo);
    }
}
