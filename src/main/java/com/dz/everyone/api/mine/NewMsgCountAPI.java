/*
 * Fetches the newmsgcount.do reply as a NewMsgCountModel. Each call creates a Retrofit proxy of
 * the nested interface and returns the Observable of its parameterless GET.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.NewMsgCountModel;

import retrofit2.http.GET;

import rx.Observable;

public class NewMsgCountAPI {

    public static Observable<NewMsgCountModel> requestNewMsgCount(Context context) {
        NewMsgCountService newmsgcountService = RestHelper.getBaseRetrofit(context).create(NewMsgCountService.class);
        return newmsgcountService.setParams();
    }

    public interface NewMsgCountService {
        @GET("newmsgcount.do?")
        Observable<NewMsgCountModel> setParams();
    }
}
