/*
 * Holds the pay result shown to the user: an icon link, a name line and a value line, each null if
 * its key is missing.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class PayResultModel extends BaseModel {


    /**
     * result : true
     * code : 1000
     * descr :
     * name : 申请成功
     * value : 恭祝您已发起买基金申请，收益将从T+X日开始~
     */

    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;

}
