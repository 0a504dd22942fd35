/*
 * Gson-mapped page of income entries: paging fields, a totalProfit string and a listObject of
 * dated profit strings, which is null if the key is missing.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccumulatedIncomeModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("totalProfit")
    public String totalProfit;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    /**
     * One entry pairing a profitDate with its profit, both as text.
     */
    public static class ListObjectItem {

        @SerializedName("profitDate")
        public String profitDate;
        @SerializedName("profit")
        public String profit;
    }
}
