/*
 * Fetches the initRecommend.do reply as an InviteHomeModel. Each call creates a Retrofit proxy of
 * InviteHomeService and returns its Observable.
 */
package com.dz.everyone.api.home;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.home.InviteHomeModel;

import retrofit2.http.GET;

import rx.Observable;

public class InviteHomeAPI {

    public static Observable<InviteHomeModel> requestInviteHome(Context context) {
        InviteHomeService inviteHomeService = RestHelper.getBaseRetrofit(context).create(InviteHomeService.class);
        return inviteHomeService.setParams();
    }

    public interface InviteHomeService {
        @GET("initRecommend.do?")
        Observable<InviteHomeModel> setParams();
    }
}
