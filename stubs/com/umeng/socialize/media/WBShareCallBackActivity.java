package com.umeng.socialize.media;

import android.app.Activity;

/** Stand-in for the Weibo share callback screen of the Umeng share service. */
public class WBShareCallBackActivity extends Activity {
}
