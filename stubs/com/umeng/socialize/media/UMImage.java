package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share service's image: the url it was given. */
public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
