/*
 * Gson-mapped account summary of five amount strings, with key names such as datePofit matched
 * exactly, and an unReadMsg flag that is false when absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class MineAccountModel extends BaseModel {

    @SerializedName("datePofit")
    public String datePofit;
    @SerializedName("totalProfit")
    public String totalProfit;
    @SerializedName("totalAmount")
    public String totalAmount;
    @SerializedName("holdAmount")
    public String holdAmount;
    @SerializedName("accAmount")
    public String accAmount;
    @SerializedName("unReadMsg")
    public boolean unReadMsg;
}
