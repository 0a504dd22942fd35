/*
 * Gson model of a repayment response. It adds to BaseModel's status fields a title, a start time,
 * an expected total profit and a list of per-period entries.
 */
package com.dz.everyone.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnMoneyModel extends BaseModel {

    @SerializedName("repayTitle")
    public String repayTitle;
    @SerializedName("effectStartTime")
    public String effectStartTime;
    @SerializedName("expectTotalProfit")
    public String expectTotalProfit;

    /**
     * Stays null when the response lacks this key, since Gson leaves absent fields at their
     * default.
     */
    @SerializedName("ordFundRepayInvestDataList")
    public List<OrdFundRepay> ordFundRepayInvestDataList;


    public static class OrdFundRepay {
        @SerializedName("repayDate")
        public String repayDate;
        @SerializedName("periodAmount")
        public String periodAmount;
        @SerializedName("profitAmount")
        public String profitAmount;

    }
}
