/*
 * Sends a POST to msgread.do that carries no parameters of its own and yields the reply as a
 * MessageReadModel.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.MessageReadModel;

import retrofit2.http.POST;

import rx.Observable;

public class MessageReadAPI {

    /**
     * The POST has no body fields, so only the query parameters that RestHelper appends identify
     * the caller.
     */
    public static Observable<MessageReadModel> requestRead(Context context) {
        MessageReadService messageReadService = RestHelper.getBaseRetrofit(context).create(MessageReadService.class);
        return messageReadService.setParams();
    }

    public interface MessageReadService {
        @POST("msgread.do?")
        Observable<MessageReadModel> setParams();
    }
}
