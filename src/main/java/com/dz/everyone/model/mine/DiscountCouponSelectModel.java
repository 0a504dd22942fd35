/*
 * Gson-mapped list of selectable coupons, each with a number, title, condition strings, expiry and
 * source text, and two flags, used and select, that default to false.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountCouponSelectModel extends BaseModel {

    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("couponNo")
        public String couponNo;
        @SerializedName("title")
        public String title;
        @SerializedName("conditions")
        public List<String> conditions;
        @SerializedName("expireTime")
        public String expireTime;
        @SerializedName("applyFrom")
        public String applyFrom;
        @SerializedName("used")
        public boolean used;
        /**
         * Public and mutable, so code can flip it after parsing.
         */
        @SerializedName("select")
        public boolean select;
    }
}
