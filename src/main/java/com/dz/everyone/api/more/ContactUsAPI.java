/*
 * Returns an Observable for the contact details, built from RestHelper's base Retrofit instance;
 * the request is sent on subscription.
 */
package com.dz.everyone.api.more;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.more.ContactUsModel;

import retrofit2.http.GET;

import rx.Observable;

public class ContactUsAPI {

    public static Observable<ContactUsModel> requestContactUs(Context context) {
        // A new service proxy is created on every call.
        ContactUsService contactUsService = RestHelper.getBaseRetrofit(context).create(ContactUsService.class);
        return contactUsService.setParams();
    }

    public interface ContactUsService {
        /**
         * A GET with no parameters, relative to the base URL.
         */
        @GET("contactUs.do?")
        Observable<ContactUsModel> setParams();
    }
}
