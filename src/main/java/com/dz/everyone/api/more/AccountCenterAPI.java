/*
 * Returns an Observable for the account-center data, built from RestHelper's base Retrofit
 * instance; the request is sent on subscription.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.AccountCenterModel;

import retrofit2.http.GET;

import rx.Observable;

public class AccountCenterAPI {

    public static Observable<AccountCenterModel> requestAccountCenter(Context context) {
        // A new service proxy is created on every call.
        AccountCenterService accountCenterService = RestHelper.getBaseRetrofit(context).create(AccountCenterService.class);
        return accountCenterService.setParams();
    }

    public interface AccountCenterService {
        /**
         * A GET with no parameters, relative to the base URL.
         */
        @GET("accountCenter.do?")
        Observable<AccountCenterModel> setParams();
    }
}
