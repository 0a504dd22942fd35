/*
 * Gson-mapped iconUrl, name and value strings; WithDrawResultModel has the same three keys but is
 * a separate class.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class RechargeResultModel extends BaseModel {

    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
}
