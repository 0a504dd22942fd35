/*
 * Holds app-wide string keys and code values, such as request parameter names, stored-value keys,
 * balance filters, payment codes, coupon kinds and order-result tags, plus the three states of a
 * pattern-lock dot.
 */
package com.dz.everyone.constant;

import android.content.SharedPreferences;

/**
 * 名称: APP内用到的表示
 */

public class AppConstant {

    /**
     * Not set in this class, so it holds null until some code assigns it; all callers share this
     * one static reference.
     */
    public static SharedPreferences preferences;
    /**
     * A 64-character hexadecimal string, the length of a SHA-256 digest written in hex.
     */
    public static final String APP_SHA_256 = "45BF8C0F40CD37E3DB34CA435E94F90AEA6B73198926A5DBEF8C50FB3D94EEDA";
    public static final String USE_ID = "userId";
    /**
     * Balance filter codes: "ALL", "I" and "O" are sent as they are, so their case must stay
     * unchanged.
     */
    public static final String ACCOUNT_BALANCE_ALL = "ALL";
    public static final String ACCOUNT_BALANCE_IN = "I";
    public static final String ACCOUNT_BALANCE_OUT = "O";
    /**
     * PAY_RESULT_FAIL and PAY_WAY_BALANCE are both "0", so a raw "0" only has meaning next to the
     * field it came from.
     */
    public static final String PAY_RESULT_SUSS = "1";
    public static final String PAY_RESULT_FAIL = "0";
    public static final String PAY_WAY_BALANCE = "0";
    public static final String PAY_WAY_BANK = "1";
    public static final String COUPON_CHOOSE_RESULT_CHOOSE = "coupon";
    public static final String COUPON_CHOOSE_RESULT_DEFAULT = "defaultCoupon";
    public static final String COUPON_CHOOSE_RESULT_NONE = "noCoupon";
    public static final String ORDER_RESULT_PAY = "order_result_pay";
    public static final String ORDER_RESULT_RECHARGE = "order_result_recharge";
    public static final String ORDER_RESULT_WITH_DRAW = "order_result_with_draw";
    /**
     * "FORCELOGOUT" and FORCE_LOG_OUT's "FORCE_LOG_OUT" are different strings and never match each
     * other.
     */
    public static final String FORCELOGOUT = "FORCELOGOUT";
    public static final String PHONENO = "phoneno";
    public static final String STIME = "stime";
    public static final String TOKEN = "token";
    public static final String SIGN = "sign";
    public static final String APP_TYPE = "appType";
    public static final String PLATFORMCODE = "platformCode";
    public static final String VERSION = "version";
    public static final String PRODUCTCODE = "PRODUCTCODE";   //产品编号
    public static final String USERMODEL = "USERMODEL";//存储userModel
    public static final String DISCOUNT_COUPON_ADD = "addRate";
    public static final String DISCOUNT_COUPON_DEDUCTION = "cash";
    public static final String DISCOUNT_COUPON_RED_PACKET = "bonus";
    public final static String FU_YOU_PAY = "express";
    public final static String FU_YOU_RECHARGE = "deposit";

    //圆点的状态
    public final static int POINT_STATE_NORMAL = 0;
    /**
     * Dot states run 0 for normal, 1 for selected and 2 for wrong, so a state fits in a small int.
     */
    public final static int POINT_STATE_SELECTED = 1;
    public final static int POINT_STATE_WRONG = 2;

    //发送验证码的使用途径
    public static final String SMS_TYPE_REGISTER = "LOGIN_VERIFY";//登陆验证码
    public static final String FORCE_LOG_OUT = "FORCE_LOG_OUT";//强制登出
    public static final String SERVER_UPDATE="server_update";

}
