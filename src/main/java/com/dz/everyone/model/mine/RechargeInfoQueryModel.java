/*
 * Gson-mapped recharge setup: bank details and limits as fields, and a contractDatas list of url
 * entries that is null when absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeInfoQueryModel extends BaseModel {

    @SerializedName("payChannel")
    public String payChannel;
    @SerializedName("bankImgUrl")
    public String bankImgUrl;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("bankAccount")
    public String bankAccount;
    @SerializedName("contractDatas")
    public List<ContractDatasItem> contractDatas;
    /**
     * The only int here: it must arrive as a whole number and is 0 when missing, while maxLimit
     * stays text.
     */
    @SerializedName("lowLimit")
    public int lowLimit;
    @SerializedName("maxLimit")
    public String maxLimit;
    @SerializedName("currentSurplus")
    public String currentSurplus;

    public static class ContractDatasItem {

        @SerializedName("url")
        public String url;
    }
}
