/*
 * Gson-mapped page of balance records: paging fields, three amounts kept as strings, and a datas
 * list of entries; absent keys leave nulls, zeros and false, so datas must be null-checked.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountBalanceModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    /**
     * Amounts stay as text as received; arithmetic or formatting needs parsing first.
     */
    @SerializedName("balance")
    public String balance;
    @SerializedName("availAmount")
    public String availAmount;
    @SerializedName("withdrawAmount")
    public String withdrawAmount;
    @SerializedName("datas")
    public List<DatasItem> datas;

    /**
     * One record; every field, type included, is a string.
     */
    public static class DatasItem {

        @SerializedName("transName")
        public String transName;
        @SerializedName("memo")
        public String memo;
        @SerializedName("amount")
        public String amount;
        @SerializedName("date")
        public String date;
        @SerializedName("balanceAmt")
        public String balanceAmt;
        @SerializedName("type")
        public String type;
    }
}
