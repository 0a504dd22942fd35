package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class TradeDispatchModel extends BaseModel {

    /**
     * pageCode : O8001
     * result : true
     * code : M2007
     * descr : 您已通过三方验证，该预留手机号已被变更！
     * cardStatus : 7
     * orderKey : 20181025154541757fa4e193eb11c44ea6c9330a4e2c1d
     */

    @SerializedName("pageCode")
    public String pageCode;
    /**
     * cardStatus ("7" in the sample) and orderKey are Strings and are null when the server omits
     * them.
     */
    @SerializedName("cardStatus")
    public String cardStatus;
    @SerializedName("orderKey")
    public String orderKey;

}
