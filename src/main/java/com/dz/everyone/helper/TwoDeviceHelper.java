/*
 * Logs out by saving an empty user id and then posting a LogoutEvent on the default EventBus, so
 * handlers run after that write.
 */
package com.dz.everyone.helper;

import android.content.Context;

import com.dz.everyone.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

public class TwoDeviceHelper {
    public static void logoutAndToHome(Context context) {
        UserInfoHelper.saveUserId(context, "");
        EventBus.getDefault().post(new LogoutEvent());
    }
}
