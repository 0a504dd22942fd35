package com.fuiou.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Fuiou payment SDK, a payment service that cannot be had here. It answers
 * unpaid: onPayBackMessage gets a RESPONSE whose RESPONSECODE is not 0000, then onPayComplete.
 */
public class FyPay {

    static boolean sPaid = false;

    public static void setDev(boolean dev) {
    }

    public static void init(Context context) {
    }

    public static void pay(Activity activity, Bundle bundle, FyPayCallBack callBack) {
        String orderId = bundle.getString("mchnt_order_id", "");
        String code = sPaid ? "0000" : "5185";
        String msg = sPaid ? "支付成功" : "未支付";
        callBack.onPayBackMessage("<RESPONSE><RESPONSECODE>" + code + "</RESPONSECODE><RESPONSEMSG>" + msg
                + "</RESPONSEMSG><ORDERID>FY" + orderId + "</ORDERID><MCHNTORDERID>" + orderId
                + "</MCHNTORDERID></RESPONSE>");
        callBack.onPayComplete(code, sPaid ? "" : msg, null);
    }
}
