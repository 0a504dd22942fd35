/*
 * Fetches the getRecommendLinks.do reply as an InviteLinkModel through a parameterless GET, on a
 * Retrofit proxy built per call from RestHelper's base Retrofit.
 */
package com.dz.everyone.api.home;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.home.InviteLinkModel;

import retrofit2.http.GET;

import rx.Observable;

public class InviteLinkAPI {

    public static Observable<InviteLinkModel> requestInviteLink(Context context) {
        InviteLinkService linkService = RestHelper.getBaseRetrofit(context).create(InviteLinkService.class);
        return linkService.setParams();
    }

    public interface InviteLinkService {
        @GET("getRecommendLinks.do?")
        Observable<InviteLinkModel> setParams();
    }
}
