/*
 * Sends feedback text and returns an Observable of the server's reply, built from RestHelper's
 * base Retrofit instance; the request is sent on subscription.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.FeedbackModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class FeedbackAPI {

    public static Observable<FeedbackModel> requestFeedback(Context context, String content) {
        // A new service proxy is created on every call.
        FeedbackService feedbackService = RestHelper.getBaseRetrofit(context).create(FeedbackService.class);
        return feedbackService.setParams(content);
    }

    public interface FeedbackService {
        /**
         * With FormUrlEncoded, the content argument goes in the POST body as the form field
         * "content".
         */
        @FormUrlEncoded
        @POST("feedBack.do?")
        Observable<FeedbackModel> setParams(@Field("content") String content);
    }
}
