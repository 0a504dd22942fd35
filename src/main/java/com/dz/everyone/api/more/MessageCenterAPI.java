/*
 * Loads one page of the message center as a MessageCenterModel with a GET to msgquerypage.do.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.MessageCenterModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class MessageCenterAPI {

    /**
     * pageNum goes out as the pageNum query parameter, next to the user and common parameters that
     * RestHelper's interceptor appends.
     */
    public static Observable<MessageCenterModel> requestMessageCenter(Context context, int pageNum) {
        MessageCenterService messageCenterService = RestHelper.getBaseRetrofit(context).create(MessageCenterService.class);
        return messageCenterService.setParams(pageNum);
    }

    public interface MessageCenterService {
        @GET("msgquerypage.do?")
        Observable<MessageCenterModel> setParams(@Query("pageNum") int pageNum);
    }
}
