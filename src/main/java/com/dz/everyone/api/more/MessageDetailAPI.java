/*
 * Fetches one message's detail as a MessageDetailModel with a GET to msgdetailquery.do, keyed by
 * the message id.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.MessageDetailModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class MessageDetailAPI {

    /**
     * The int id is written into the URL as the id query parameter, and the call runs only on
     * subscription.
     */
    public static Observable<MessageDetailModel> requestMessageDetail(Context context, int id) {
        MessageDetailService messageDetailService = RestHelper.getBaseRetrofit(context).create(MessageDetailService.class);
        return messageDetailService.setParams(id);
    }

    public interface MessageDetailService {
        @GET("msgdetailquery.do?")
        Observable<MessageDetailModel> setParams(@Query("id") int id);
    }
}
