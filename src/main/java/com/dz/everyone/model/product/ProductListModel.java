/*
 * Holds one page of the product list: pageNum, totalPages and the next flag describe paging, and
 * listObject holds one ListObjectItem per product. Each item carries the product's name and code,
 * rate and earnings texts, tip and activity texts with their colours, period, amounts, type codes,
 * sale state and two label texts. Apart from raise, every item field is a String, so
 * numeric-looking values such as "30.00" or "7" arrive as text.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 产品列表接口
 */
public class ProductListModel extends BaseModel {

    /**
     * pageNum : 1
     * totalPages : 2
     * next : true
     * listObject : [{"name":"SRJS012","code":"SRJS012","percent":"30.00%","percentInt":"30.00","tip":"","tipImageColor":"#FF9923","tipColor":"#FF9923","recRepayDate":"T+3","period":"7","periodUnit":"天","nhsy":"0.33","nhsyInt":"0.33","minAmount":"500.00","raiseRate":"0","raise":false,"activityText":"","activityTextColor":"","ntype":"1","prodType":"2","avaiableAmount":"我们一起去外滩","totalAmount":"999999.00","saleState":"1","amountText":"剩余空量","dateText":"锁定期"},{"name":"SRJS011","code":"SRJS011","percent":"8.50%","percentInt":"8.50","tip":"","tipImageColor":"#FF9923","tipColor":"#FF9923","recRepayDate":"T+3","period":"7","periodUnit":"天","nhsy":"0.09","nhsyInt":"0.09","minAmount":"100.00","raiseRate":"0","raise":false,"activityText":"","activityTextColor":"","ntype":"1","prodType":"2","avaiableAmount":"ERGODIC ANALAYSIS HAHA","totalAmount":"3000000.00","saleState":"1","amountText":"剩余空量","dateText":"锁定期"},{"name":"TEST009","code":"TEST009","percent":"24.40%","percentInt":"24.40","tip":"不对","tipImageColor":"#FF9923","tipColor":"#FF9923","recRepayDate":"T+1-9","period":"7","periodUnit":"天","nhsy":"0.05","nhsyInt":"0.05","minAmount":"200.00","raiseRate":"0","raise":false,"activityText":"谁是你滑稽夏天的大汗","activityTextColor":"#FF715D","ntype":"1","prodType":"2","avaiableAmount":"1000000","totalAmount":"999999.00","saleState":"1","amountText":"剩余空量","dateText":"锁定期"},{"name":"TEST008","code":"TEST008","percent":"24.00%","percentInt":"24.00","tip":"命悬一线","tipImageColor":"#FF715D","tipColor":"#FF715D","recRepayDate":"T+1-2","period":"1","periodUnit":"天","nhsy":"0.03","nhsyInt":"0.03","minAmount":"100.00","raiseRate":"0","raise":false,"activityText":"谁是你滑稽","activityTextColor":"#FFEE8B","ntype":"1","prodType":"1","avaiableAmount":"1九九九九九九","totalAmount":"2000000.00","saleState":"1","amountText":"剩余空量","dateText":"锁定期"},{"name":"TEST001","code":"TEST001","percent":"11.00%","percentInt":"11.00","tip":"命悬一线","tipImageColor":"#FF715D","tipColor":"#FF715D","recRepayDate":"T+1","period":"1","periodUnit":"天","nhsy":"0.01","nhsyInt":"0.01","minAmount":"100.00","raiseRate":"0","raise":false,"activityText":"","activityTextColor":"#E35D0C","ntype":"1","prodType":"1","avaiableAmount":"1","totalAmount":"999.00","saleState":"1","amountText":"剩余空量","dateText":"锁定期"},{"name":"TEST003","code":"TEST003","percent":"22.92%","percentInt":"22.92","tip":"","tipImageColor":"#FF715D","tipColor":"#FF715D","recRepayDate":"T+1-30","period":"31","periodUnit":"天","nhsy":"0.18","nhsyInt":"0.18","minAmount":"200.60","raiseRate":"0","raise":false,"activityText":"","activityTextColor":"","ntype":"1","prodType":"2","avaiableAmount":"50000","totalAmount":"10000000.00","saleState":"1","amountText":"剩余空量","dateText":"锁定期"}]
     */

    @SerializedName("pageNum")
    public int pageNum;
    /**
     * Page count as sent, e.g. 2 in the sample while pageNum is 1.
     */
    @SerializedName("totalPages")
    public int totalPages;
    /**
     * next is read separately from the page numbers; the sample has it true on page 1 of 2. A
     * missing key leaves it false.
     */
    @SerializedName("next")
    public boolean next;
    /**
     * Null when the key is missing, rather than an empty list.
     */
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {
        /**
         * name : SRJS012
         * code : SRJS012
         * percent : 30.00%
         * percentInt : 30.00
         * tip :
         * tipImageColor : #FF9923
         * tipColor : #FF9923
         * recRepayDate : T+3
         * period : 7
         * periodUnit : 天
         * nhsy : 0.33
         * nhsyInt : 0.33
         * minAmount : 500.00
         * raiseRate : 0
         * raise : false
         * activityText :
         * activityTextColor :
         * ntype : 1
         * prodType : 2
         * avaiableAmount : 我们一起去外滩
         * totalAmount : 999999.00
         * saleState : 1
         * amountText : 剩余空量
         * dateText : 锁定期
         */

        @SerializedName("name")
        public String name;
        @SerializedName("code")
        public String code;
        /**
         * percent keeps the % sign, e.g. "30.00%", while percentInt holds the same value without
         * it, "30.00".
         */
        @SerializedName("percent")
        public String percent;
        @SerializedName("percentInt")
        public String percentInt;
        @SerializedName("tip")
        public String tip;
        @SerializedName("tipImageColor")
        public String tipImageColor;
        /**
         * tipColor and tipImageColor are hex colour strings such as "#FF9923"; activityTextColor
         * may be empty.
         */
        @SerializedName("tipColor")
        public String tipColor;
        /**
         * Text such as "T+3" or "T+1-30", not a date.
         */
        @SerializedName("recRepayDate")
        public String recRepayDate;
        /**
         * period is text like "7", read with periodUnit for the unit label.
         */
        @SerializedName("period")
        public String period;
        @SerializedName("periodUnit")
        public String periodUnit;
        /**
         * nhsy and nhsyInt both arrive as text, e.g. "0.33" in each.
         */
        @SerializedName("nhsy")
        public String nhsy;
        @SerializedName("nhsyInt")
        public String nhsyInt;
        /**
         * Minimum amount as text with decimals, e.g. "500.00".
         */
        @SerializedName("minAmount")
        public String minAmount;
        @SerializedName("raiseRate")
        public String raiseRate;
        /**
         * The only boolean in an item; false when missing.
         */
        @SerializedName("raise")
        public boolean raise;
        @SerializedName("activityText")
        public String activityText;
        @SerializedName("activityTextColor")
        public String activityTextColor;
        /**
         * ntype and prodType are kept as code strings such as "1" or "2".
         */
        @SerializedName("ntype")
        public String ntype;
        @SerializedName("prodType")
        public String prodType;
        /**
         * Declared String with no format check; the sample values mix digits and free text, so do
         * not assume it parses as a number.
         */
        @SerializedName("avaiableAmount")
        public String avaiableAmount;
        /**
         * Text with two decimals in the sample, e.g. "999999.00".
         */
        @SerializedName("totalAmount")
        public String totalAmount;
        /**
         * Sale state code as text, e.g. "1".
         */
        @SerializedName("saleState")
        public String saleState;
        /**
         * amountText and dateText are label strings sent with each item.
         */
        @SerializedName("amountText")
        public String amountText;
        @SerializedName("dateText")
        public String dateText;
    }
}
