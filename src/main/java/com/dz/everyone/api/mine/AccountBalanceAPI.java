/*
 * Fetches a page of balance transactions as an AccountBalanceModel. requestBalance forwards its
 * type and pageNum unchanged to the proxy, which adds both as query parameters of the GET.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.AccountBalanceModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class AccountBalanceAPI {

    public static Observable<AccountBalanceModel> requestBalance(Context context, String type, int pageNum) {
        AccountBalanceService accountBalanceService = RestHelper.getBaseRetrofit(context).create(AccountBalanceService.class);
        return accountBalanceService.setParams(type, pageNum);
    }

    public interface AccountBalanceService {
        @GET("balanceTransPage.do?")
        Observable<AccountBalanceModel> setParams(@Query("type") String type, @Query("pageNum") int pageNum);
    }
}
