/*
 * Sends an amount and a pay password to withdrawapply.do and returns the reply as a WithDrawModel.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.WithDrawModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class WithDrawAPI {

    /**
     * amount and paypwd are passed in that order, and a null field is left out of the body.
     */
    public static Observable<WithDrawModel> requestWithDraw(Context context, String amount, String paypwd) {
            WithDrawService withDrawService = RestHelper.getBaseRetrofit(context).create(WithDrawService.class);
        return withDrawService.setParams(amount,paypwd); 
    }

    public interface WithDrawService {
        // Sent as a form body, so the password stays out of the address and its logs.
        @FormUrlEncoded
        @POST("withdrawapply.do?")
        Observable<WithDrawModel> setParams(@Field("amount") String amount, @Field("paypwd") String paypwd);
    }
}
