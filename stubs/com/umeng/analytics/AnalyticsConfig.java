package com.umeng.analytics;

import android.content.Context;

import com.dz.everyone.BuildConfig;

/** Stand-in for the Umeng analytics service: the channel is the build's flavor. */
public class AnalyticsConfig {

    public static String getChannel(Context context) {
        return BuildConfig.FLAVOR;
    }
}
