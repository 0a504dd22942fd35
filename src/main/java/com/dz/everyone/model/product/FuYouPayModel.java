/*
 * Holds a payment submission reply with its description text and a token.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class FuYouPayModel extends BaseModel {

    /**
     * desc : 提交成功
     * result : true
     * code : 1000
     */

    @SerializedName("desc")
    public String desc;
    /**
     * Null when the reply has no token key.
     */
    @SerializedName("token")
    public String token;
}
