package com.umeng.weixin.callback;

import android.app.Activity;

/** Stand-in for the WeChat callback screen of the Umeng share service. */
public class WXCallbackActivity extends Activity {
}
