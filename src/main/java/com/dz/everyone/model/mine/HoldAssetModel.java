/*
 * Gson-mapped holdings summary: three money totals and a profit tip as strings, plus a listObject
 * of holding entries that stays null when the key is absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HoldAssetModel extends BaseModel {

    @SerializedName("totalMoney")
    public String totalMoney;
    @SerializedName("principalMoney")
    public String principalMoney;
    @SerializedName("profitMoney")
    public String profitMoney;
    @SerializedName("profitMoneyTip")
    public String profitMoneyTip;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    /**
     * One holding entry of eleven string fields; ReturnedMoneyModel.ListObjectItem inherits it, so
     * a field added or renamed here changes both models.
     */
    public static class ListObjectItem {

        @SerializedName("state")
        public String state;
        @SerializedName("stateStr")
        public String stateStr;
        @SerializedName("prodTitle")
        public String prodTitle;
        /**
         * Rates and amounts are text too, so values keep whatever format the JSON used.
         */
        @SerializedName("prodYearRate")
        public String prodYearRate;
        @SerializedName("amount")
        public String amount;
        @SerializedName("effectStartTimeDesc")
        public String effectStartTimeDesc;
        @SerializedName("recentReturnDateDesc")
        public String recentReturnDateDesc;
        @SerializedName("unSettlementProfit")
        public String unSettlementProfit;
        @SerializedName("waitReturn")
        public String waitReturn;
        @SerializedName("fundCode")
        public String fundCode;
        @SerializedName("investNo")
        public String investNo;
    }
}
