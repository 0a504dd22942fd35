package com.dz.everyone.constant;

import android.content.Context;

/**
 * 公共方法
 */
public class CommonMethod {

    public static String getData(String key, String defValue, Context context) {
        if (AppConstant.preferences == null) {
            AppConstant.preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        }
        return AppConstant.preferences.getString(key, defValue);
    }
}
