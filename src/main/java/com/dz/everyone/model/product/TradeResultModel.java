/*
 * Holds a trade result for display: an icon link, a name line and a value line, each left null
 * when its key is missing.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class TradeResultModel extends BaseModel {

    /**
     * result : true
     * code : 1000
     * descr :
     * name : 交易失败
     * value : ORE_10155800800万积分交易零钱宝失败
     */

    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;

}
