package com.umeng.socialize;

/** Stand-in for the Umeng share service's platform keys: it keeps nothing. */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
