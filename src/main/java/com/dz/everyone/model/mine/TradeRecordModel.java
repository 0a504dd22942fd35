/*
 * Gson-mapped page of trade entries with paging fields and a listObject that stays null when
 * absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeRecordModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    /**
     * One entry of text fields; amount and state stay as strings.
     */
    public static class ListObjectItem {

        @SerializedName("name")
        public String name;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("tradeType")
        public String tradeType;
        @SerializedName("amount")
        public String amount;
        @SerializedName("state")
        public String state;
        /**
         * nameColor, stateColor and commonColor are strings, so each must be parsed before it can
         * color a view.
         */
        @SerializedName("nameColor")
        public String nameColor;
        @SerializedName("stateColor")
        public String stateColor;
        @SerializedName("commonColor")
        public String commonColor;
    }
}
