/*
 * Holds the product detail reply: name, code, rate texts, colours, amount limits, period,
 * repayment and profit labels with their tip texts and links, and an attachment list. Nearly every
 * value is a String even where it looks numeric, so numbers arrive as text and keep formats such
 * as a percent sign or comma grouping. Only raise and newer are booleans, and only
 * AttachmentItem.order is an int.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 产品详情
 */
public class ProductDetailModel extends BaseModel {

    /**
     * name : 国华-瑞露ZGH0224A1选
     * code : JIJINGP262
     * text :
     * textUrl :
     * percent : 4.40%
     * textColor : #32cb00
     * textBgColor : #32cb00
     * percentInt : 4.40
     * limitAmount : 0.00
     * repayDateTip : 到期后
     * saleState : 1
     * period : 1
     * periodUnit : 天
     * nhsy : 1,000.00
     * totalAmount : SSC000006027
     * raiseRate : 0
     * minAmount : 100.00
     * raise : false
     * repayDate : 2018-10-11
     * profitDateUrl :
     * avaiableAmount : SSC000006027
     * repayTypeUrl :
     * profitDateTip :
     * profitDate : 购买后
     * repayType : 本息
     * newer : false
     * repayTypeTip : 算法说明
     * repayDateUrl : www.baidu.com
     */

    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    @SerializedName("text")
    public String text;
    @SerializedName("textUrl")
    public String textUrl;
    /**
     * percent keeps the sign, e.g. "4.40%", while percentInt is the bare "4.40" and is also a
     * String despite its name.
     */
    @SerializedName("percent")
    public String percent;
    /**
     * Colour text such as "#32cb00"; nothing here checks its format.
     */
    @SerializedName("textColor")
    public String textColor;
    @SerializedName("textBgColor")
    public String textBgColor;
    @SerializedName("percentInt")
    public String percentInt;
    @SerializedName("limitAmount")
    public String limitAmount;
    @SerializedName("repayDateTip")
    public String repayDateTip;
    @SerializedName("saleState")
    public String saleState;
    @SerializedName("period")
    public String period;
    @SerializedName("periodUnit")
    public String periodUnit;
    /**
     * Text with grouping, e.g. "1,000.00", so the commas must be removed before numeric parsing.
     */
    @SerializedName("nhsy")
    public String nhsy;
    /**
     * Declared String with no format check; the sample value is not numeric.
     */
    @SerializedName("totalAmount")
    public String totalAmount;
    @SerializedName("raiseRate")
    public String raiseRate;
    @SerializedName("minAmount")
    public String minAmount;
    /**
     * false when missing.
     */
    @SerializedName("raise")
    public boolean raise;
    @SerializedName("repayDate")
    public String repayDate;
    @SerializedName("profitDateUrl")
    public String profitDateUrl;
    @SerializedName("avaiableAmount")
    public String avaiableAmount;
    @SerializedName("repayTypeUrl")
    public String repayTypeUrl;
    @SerializedName("profitDateTip")
    public String profitDateTip;
    @SerializedName("profitDate")
    public String profitDate;
    @SerializedName("repayType")
    public String repayType;
    @SerializedName("newer")
    public boolean newer;
    @SerializedName("repayTypeTip")
    public String repayTypeTip;
    @SerializedName("repayDateUrl")
    public String repayDateUrl;
    @SerializedName("maxAmount")
    public String maxAmount;
    @SerializedName("investAmount")
    public String investAmount;
    /**
     * Null when the key is absent; order in each item is an int, so it defaults to 0 if missing.
     */
    @SerializedName("attachment")
    public List<AttachmentItem> attachment;

    /**
     * One attachment row with icon, link, extra text, title, description and order.
     */
    public static class AttachmentItem {
        /**
         * title : 收益计算
         * desc : 今日申购，T+2计息，包括节假日
         * order : 1
         */
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("contentUrl")
        public String contentUrl;
        @SerializedName("extraDesc")
        public String extraDesc;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("order")
        public int order;
    }
}
