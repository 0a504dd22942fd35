/*
 * Fetches the contract.do reply for a product code and investment number as a ViewContractModel,
 * with both sent as query parameters of a GET.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.ViewContractModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ViewContractAPI {

    public static Observable<ViewContractModel> requestContract(Context context, String prodcode, String investno) {
        ViewContractService viewContractService = RestHelper.getBaseRetrofit(context).create(ViewContractService.class);
        return viewContractService.setParams(prodcode, investno);
    }

    public interface ViewContractService {
        /**
         * The query keys are lower case, prodcode and investno, unlike prodCode and investNo in
         * ReturnMoneyPlanAPI.
         */
        @GET("contract.do?")
        Observable<ViewContractModel> setParams(@Query("prodcode") String prodcode, @Query("investno") String investno);
    }
}
