/*
 * Fetches the accountIndex.do reply as a MineAccountModel through a parameterless GET, on a
 * Retrofit proxy created per call from RestHelper's base Retrofit.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.MineAccountModel;

import retrofit2.http.GET;

import rx.Observable;

/**
 * @description：我的账户页面
 */

public class MineAccountAPI {

    public static Observable<MineAccountModel> requestMineAccount(Context context) {
        MineAccountService mineAccountService = RestHelper.getBaseRetrofit(context).create(MineAccountService.class);
        return mineAccountService.setParams();
    }

    public interface MineAccountService {
        @GET("accountIndex.do?")
        Observable<MineAccountModel> setParams();
    }

}
