/*
 * Holds the help-center entries that Gson fills from the datas array, each DatasItem giving a
 * title, a longer description, a link and a top flag.
 */
package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 帮助中心
 */
public class HelperCenterModel extends BaseModel {
    /**
     * datas : [{"top":true,"title":"什么是积分到起？","titleDesc":"积分到起是一款手手续费的积分兑换平台，提供基金产品提供基金产品低费率+积分兑换即签到，快捷获得基金。更有每日限时新手专享加息。","url":"http://baidu.com"}]
     */

    @SerializedName("datas")
    public List<DatasItem> datas;

    /**
     * One help entry; top stays false when its key is absent or null, since it is a primitive
     * boolean.
     */
    public static class DatasItem {
        /**
         * top : true
         * title : 什么是积分到起？
         * titleDesc : 积分到起是一款手手续费的积分兑换平台，提供基金产品提供基金产品低费率+积分兑换即签到，快捷获得基金。更有每日限时新手专享加息。
         * url : http://baidu.com
         */

        @SerializedName("top")
        public boolean top;
        @SerializedName("title")
        public String title;
        @SerializedName("titleDesc")
        public String titleDesc;
        @SerializedName("url")
        public String url;
    }
}
