package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.WithDrawModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class WithDrawAPI {

    /**
     * amount is a String passed through unchanged, so its formatting is set by the caller; a new
     * proxy is built for every call.
     */
    public static Observable<WithDrawModel> requestWithDraw(Context context, String amount, String paypwd) {
            WithDrawService withDrawService = RestHelper.getBaseRetrofit(context).create(WithDrawService.class);
        return withDrawService.setParams(amount,paypwd); 
    }

    public interface WithDrawService {
        @POST("withdrawapply.do?")
        Observable<WithDrawModel> setParams(@Query("amount") String amount, @Query("paypwd") String paypwd);
    }
}
