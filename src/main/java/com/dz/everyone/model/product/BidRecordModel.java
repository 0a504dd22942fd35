/*
 * Holds one page of bid records: the page number, total pages, a next flag and listObject, where
 * each item gives a phone, an amount, a date and a flag.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BidRecordModel extends BaseModel {

    /**
     * pageNum : 1
     * totalPages : 1
     * next : false
     */

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    /**
     * One record; amount is a String, so grouped text like 1,001 is kept as sent instead of
     * failing int parsing.
     */
    public static class ListObjectItem {
        /**
         * amount : 1,001
         * date : 001
         * flag : true
         */

        @SerializedName("phone")
        public String phone;
        @SerializedName("amount")
        public String amount;
        @SerializedName("date")
        public String date;
        @SerializedName("flag")
        public boolean flag;
    }
}
