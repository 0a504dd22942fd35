/*
 * Gson-mapped page of coupon entries with paging fields; each ListObjectItem carries display text,
 * image urls, color strings and two flags, and an absent listObject or conditions list stays null.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountCouponQueryModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("couponNo")
        public String couponNo;
        @SerializedName("giftStatus")
        public String giftStatus;
        @SerializedName("money")
        public String money;
        @SerializedName("usedStr")
        public String usedStr;
        @SerializedName("condition")
        public String condition;
        @SerializedName("title")
        public String title;
        /**
         * A list of separate condition strings, alongside the single condition string above.
         */
        @SerializedName("conditions")
        public List<String> conditions;
        @SerializedName("expireTime")
        public String expireTime;
        @SerializedName("applyFrom")
        public String applyFrom;
        @SerializedName("picUrl")
        public String picUrl;
        @SerializedName("iconUrl")
        public String iconUrl;
        /**
         * Colors arrive as strings and must be parsed before use as color values.
         */
        @SerializedName("titleColor")
        public String titleColor;
        @SerializedName("textColor")
        public String textColor;
        /**
         * Kept apart from iconUrl, so the flag and the url are read independently from the JSON.
         */
        @SerializedName("existsIcon")
        public boolean existsIcon;
        @SerializedName("used")
        public boolean used;
    }
}
