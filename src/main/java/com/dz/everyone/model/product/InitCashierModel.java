/*
 * Holds the cashier setup reply: page and card status codes, the generate and order keys, order
 * summary, payment tools, protocols, coupons and a verify type. Gson builds the nested
 * OrderInfoItem, PayToolsItem with its ComplexToolsItem list, ProtocolsItem and CouponBeanListItem
 * objects from the matching JSON objects and arrays. The model and every nested class implement
 * Serializable, so the whole tree can go through Java serialization as long as each object
 * reachable from it is serializable.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InitCashierModel extends BaseModel implements Serializable {
    /**
     * pageCode : O7001
     * result : true
     * code : 1000
     * descr :
     * cardStatus : O
     * generateKey : 20181103152344083287ef8ca9c2cc49a2bb2efa538cf20b
     * orderKey : 20181103152345335394474f5978bf873f7ffb3e9ddab1d2520ad8
     * orderInfo : {"amount":"55,000","prodCode":"JIJINEE003","prodName":"盈丰2号","prodChannel":"6"}
     * items : []
     * protocols : null
     * payTools : {"supportMarket":true,"marketTool":null,"signTool":null,"complexTools":[{"toolType":"10","toolTile":"余额购买【唐豆抵扣】","toolAccountNo":"","toolDesc":"您可以使用唐豆在您购买产品时做抵扣，最多可抵扣5.5元","leftAvailAmt":"55,000","default":false,"channelApiId":"","support":true},{"toolType":"2","toolTile":"余额购买","toolAccountNo":"","toolDesc":"可用余额 : 56,0000 元！","leftAvailAmt":"56,000","default":true,"channelApiId":"","support":true}]}
     * tip : 产品将于2018-11-03 15:24:23.0开售，如有疑问请联系客服
     * verifyType : 0
     */

    @SerializedName("pageCode")
    public String pageCode;
    @SerializedName("cardStatus")
    public String cardStatus;
    @SerializedName("generateKey")
    public String generateKey;
    @SerializedName("orderKey")
    public String orderKey;
    @SerializedName("orderInfo")
    public OrderInfoItem orderInfo;
    @SerializedName("payTools")
    public PayToolsItem payTools;
    @SerializedName("verifyType")
    public int verifyType;
    /**
     * A JSON null, as in the sample, leaves protocols null rather than an empty list, so check
     * before iterating.
     */
    @SerializedName("protocols")
    public List<ProtocolsItem> protocols;
    /**
     * Untyped list: Gson fills it with its generic values, such as maps for objects, and strings
     * and Doubles for scalars.
     */
    @SerializedName("items")
    public List<?> items;
    @SerializedName("couponBeanList")
    public List<CouponBeanListItem> couponBeanList;
    /**
     * Primitive boolean, false when the key is absent.
     */
    @SerializedName("existsCoupon")
    public boolean existsCoupon;

    /**
     * Protocol entry; orderNum is an int and would fail parsing if sent as non-numeric text.
     */
    public static class ProtocolsItem implements Serializable {

        /**
         * name : 《南华基金----资管计划协议》
         * orderNum : 1
         * url : file:///android_asset/nanhua/jijinli.html
         */

        @SerializedName("name")
        public String name;
        @SerializedName("orderNum")
        public int orderNum;
        @SerializedName("url")
        public String url;

    }

    /**
     * Order summary; amount is text like "55,000", so the commas must be removed before it can be
     * parsed as a number.
     */
    public static class OrderInfoItem implements Serializable {
        /**
         * amount : 55,000
         * prodCode : JIJINEE003
         * prodName : 盈丰2号
         * prodChannel : 6
         */

        @SerializedName("amount")
        public String amount;
        @SerializedName("prodCode")
        public String prodCode;
        @SerializedName("prodName")
        public String prodName;
        @SerializedName("prodChannel")
        public String prodChannel;

    }

    /**
     * Payment tool set; complexTools holds one entry per offered tool, e.g. two balance options in
     * the sample with only one marked default.
     */
    public static class PayToolsItem implements Serializable {
        /**
         * supportMarket : true
         * marketTool : null
         * signTool : null
         * complexTools : [{"toolType":"10","toolTile":"余额购买【唐豆抵扣】","toolAccountNo":"","toolDesc":"您可以使用唐豆在您购买产品时做抵扣，最多可抵扣5.5元","leftAvailAmt":"55,000","default":false,"channelApiId":"","support":true},{"toolType":"2","toolTile":"余额购买","toolAccountNo":"","toolDesc":"可用余额 : 56,0000 元！","leftAvailAmt":"56,000","default":true,"channelApiId":"","support":true}]
         */

        @SerializedName("supportMarket")
        public boolean supportMarket;
        /**
         * Typed as Object, so Gson yields a map for a JSON object and leaves null for JSON null,
         * as in the sample.
         */
        @SerializedName("marketTool")
        public Object marketTool;
        @SerializedName("signTool")
        public Object signTool;
        @SerializedName("complexTools")
        public List<ComplexToolsItem> complexTools;

        /**
         * One payment option; toolType is text such as "10" or "2", and leftAvailAmt keeps comma
         * grouping like "56,000".
         */
        public static class ComplexToolsItem implements Serializable {
            /**
             * toolType : 10
             * toolTile : 余额购买【唐豆抵扣】
             * toolAccountNo :
             * toolDesc : 您可以使用唐豆在您购买产品时做抵扣，最多可抵扣5.5元
             * leftAvailAmt : 55,000
             * default : false
             * channelApiId :
             * support : true
             */

            @SerializedName("toolType")
            public String toolType;
            @SerializedName("toolTile")
            public String toolTile;
            @SerializedName("toolAccountNo")
            public String toolAccountNo;
            @SerializedName("toolDesc")
            public String toolDesc;
            @SerializedName("leftAvailAmt")
            public String leftAvailAmt;
            /**
             * default is a Java keyword, so the field is named defaultX and the annotation maps
             * the JSON key default onto it; in the sample only one tool has it true.
             */
            @SerializedName("default")
            public boolean defaultX;
            @SerializedName("channelApiId")
            public String channelApiId;
            /**
             * support stays false when the key is missing, so an absent value reads as
             * unsupported.
             */
            @SerializedName("support")
            public boolean support;
        }
    }

    /**
     * Coupon entry with name, description, number, icon, type and amount, all strings, so a
     * numeric amount like 0 arrives as "0".
     */
    public static class CouponBeanListItem implements Serializable {
        /**
         * addRateName :
         * addRateDesc : 无可用加息券
         * addRateNo :
         * amount : 0
         * type : 3
         */

        @SerializedName("addRateName")
        public String addRateName;
        @SerializedName("addRateDesc")
        public String addRateDesc;
        @SerializedName("addRateNo")
        public String addRateNo;
        @SerializedName("amount")
        public String amount;
        @SerializedName("addRateIcon")
        public String addRateIcon;
        @SerializedName("type")
        public String type;

    }
}
