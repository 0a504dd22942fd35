/*
 * Holds the order setup reply: status codes, fund rules in FundInfoItem, a tip, rate and period
 * data, balance texts, protocol links and display rows in ItemsItem. Gson fills each nested class
 * from the JSON object or array under the same key. Amounts mostly stay strings with comma
 * grouping, while rate, period, divisor and multiple are numeric fields.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitOrderModel extends BaseModel {

    /**
     * result : true
     * code : 1000
     * descr :
     * pageCode : O1001
     * cardStatus : O
     * fundInfo : {"fundForNew":false,"sgbz":true,"prodCode":"TEST-006","prodChannel":"6","prodName":"测试产品X6","chargeFee":"0","amountText":"买入金额(元)","dateText":"交易确认日","chargeText":"手续费","minAmount":"100","maxAmount":"","multipleAmount":1,"needMultiple":false,"supportDecimal":false,"periodDesc":"1天"}
     * protocols : [{"name":"富滇银行电子支付----风险提示函知书","orderNum":0,"url":"http://www.baidu.com"},{"name":"中航信托----强制性合格投资者确认书","orderNum":1,"url":"http://baidu.com"}]
     * tip : 产品将于2018-11-04 10:30:00.0开售，如有疑问请联系客服
     * items : [{"name":"买入金额","value":"1,000,000","colorFlag":true},{"name":"产品收益率","value":{"jin":4,"yu":0},"colorFlag":true},{"name":"投资期限","value":1,"colorFlag":true},{"name":"交易确认日","value":"1天","colorFlag":true},{"name":"手续费","value":"0","colorFlag":true},{"name":"可用余额","value":"96万","colorFlag":true},{"name":"剩余额度","value":"0","colorFlag":true}]
     * nhsy : 4.0
     * limitDescUrl : null
     * avaiableAmount : 1,000,000
     * leftAvailAmt : 96万
     * annualRate : 4
     * availBalance : 1,000,000元
     * periodLength : 1
     * periodUnit : 天
     * divisor : 0
     */

    @SerializedName("pageCode")
    public String pageCode;
    @SerializedName("cardStatus")
    public String cardStatus;
    @SerializedName("fundInfo")
    public FundInfoItem fundInfo;
    @SerializedName("tip")
    public String tip;
    @SerializedName("nhsy")
    public String nhsy;
    /**
     * Object, so a JSON null leaves it null and a string would arrive as String.
     */
    @SerializedName("limitDescUrl")
    public Object limitDescUrl;
    @SerializedName("avaiableAmount")
    public String avaiableAmount;
    @SerializedName("leftAvailAmt")
    public String leftAvailAmt;
    /**
     * double, so a JSON 4 reads as 4.0, while nhsy above stays text such as "4.0".
     */
    @SerializedName("annualRate")
    public double annualRate;
    @SerializedName("availBalance")
    public String availBalance;
    /**
     * periodLength is the number read together with the periodUnit text, e.g. 1 in the sample.
     */
    @SerializedName("periodLength")
    public int periodLength;
    @SerializedName("periodUnit")
    public String periodUnit;
    /**
     * A missing key leaves 0, the same as the sample value.
     */
    @SerializedName("divisor")
    public int divisor;
    @SerializedName("protocols")
    public List<ProtocolsItem> protocols;
    /**
     * Display rows in the order the server sends them; the type of each row's value varies.
     */
    @SerializedName("items")
    public List<ItemsItem> items;

    public static class ProtocolsItem {
        /**
         * name : 富滇银行电子支付----风险提示函知书
         * orderNum : 0
         * url : http://www.baidu.com
         */

        @SerializedName("name")
        public String name;
        @SerializedName("orderNum")
        public int orderNum;
        @SerializedName("url")
        public String url;

    }

    /**
     * One display row; value is Object because its JSON type differs from row to row.
     */
    public static class ItemsItem {
        /**
         * name : 买入金额
         * value : 1,000,000
         * colorFlag : true
         */

        @SerializedName("name")
        public String name;
        /**
         * Gson picks the runtime type: "1,000,000" becomes a String, the number 1 becomes the
         * Double 1.0, and {"jin":4,"yu":0} becomes a map, so test with instanceof before casting.
         */
        @SerializedName("value")
        public Object value;
        @SerializedName("colorFlag")
        public boolean colorFlag;

    }

    /**
     * Purchase rules for the fund; minAmount and maxAmount are strings, and maxAmount may be
     * empty, which does not parse as a number.
     */
    public static class FundInfoItem {
        /**
         * fundForNew : false
         * sgbz : true
         * prodCode : TEST-006
         * prodChannel : 6
         * prodName : 测试产品X6
         * chargeFee : 0
         * amountText : 买入金额(元)
         * dateText : 交易确认日
         * chargeText : 手续费
         * minAmount : 100
         * maxAmount :
         * multipleAmount : 1
         * needMultiple : false
         * supportDecimal : false
         * periodDesc : 1天
         */

        @SerializedName("fundForNew")
        public boolean fundForNew;
        @SerializedName("sgbz")
        public boolean sgbz;
        @SerializedName("prodCode")
        public String prodCode;
        @SerializedName("prodChannel")
        public String prodChannel;
        @SerializedName("prodName")
        public String prodName;
        @SerializedName("chargeFee")
        public String chargeFee;
        @SerializedName("amountText")
        public String amountText;
        @SerializedName("dateText")
        public String dateText;
        @SerializedName("chargeText")
        public String chargeText;
        @SerializedName("minAmount")
        public String minAmount;
        @SerializedName("maxAmount")
        public String maxAmount;
        /**
         * multipleAmount is an int read alongside the needMultiple flag; the sample has 1 and
         * false.
         */
        @SerializedName("multipleAmount")
        public int multipleAmount;
        @SerializedName("needMultiple")
        public boolean needMultiple;
        /**
         * false when missing, like the other primitive booleans here.
         */
        @SerializedName("supportDecimal")
        public boolean supportDecimal;
        @SerializedName("periodDesc")
        public String periodDesc;
    }
}
