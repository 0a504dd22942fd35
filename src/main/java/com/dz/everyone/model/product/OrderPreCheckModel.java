package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class OrderPreCheckModel extends BaseModel {
    /**
     * pageCode : O5001
     * result : true
     * code : 1000
     * descr :
     * cardStatus : O
     */

    @SerializedName("pageCode")
    public String pageCode;
    /**
     * cardStatus is text (the sample holds "O"), so compare it as a String.
     */
    @SerializedName("cardStatus")
    public String cardStatus;
}
