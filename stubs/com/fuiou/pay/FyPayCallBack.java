package com.fuiou.pay;

import android.os.Bundle;

/** Stand-in for the Fuiou payment SDK's callback. */
public interface FyPayCallBack {

    void onPayComplete(String result, String errorMsg, Bundle extra);

    void onPayBackMessage(String data);
}
