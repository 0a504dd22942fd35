/*
 * Gson-mapped holder for one orderNo string, null when the key is absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class SubmitRechargeModel extends BaseModel {

    @SerializedName("orderNo")
    public String orderNo;
}
