/*
 * Gson-mapped list of coupons under listObject, each with money, usedStr and condition as text
 * plus a used flag; the list is null when absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponModel extends BaseModel {

    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("money")
        public String money;
        @SerializedName("usedStr")
        public String usedStr;
        @SerializedName("condition")
        public String condition;
        @SerializedName("used")
        public boolean used;
    }
}
