/*
 * Runs once when the process starts, before any screen: turns on Umeng analytics debug mode,
 * initialises the Umeng share API with the application context, then registers credentials for
 * WeChat, Sina Weibo and QQ Zone sharing.
 */
package com.dz.everyone;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class DaJiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        MobclickAgent.setDebugMode(true);

        // umeng share sdk
        UMShareAPI.get(this);

        //appid   或者appKey
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET","https://api.weibo.com/oauth2/default.html");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
