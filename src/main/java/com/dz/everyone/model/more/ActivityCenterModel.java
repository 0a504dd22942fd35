/*
 * Holds the activity-center list that Gson fills from the datas array, one ListObjectItem per
 * activity with its poster, title, link, state and sort number.
 */
package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 活动中心
 */
public class ActivityCenterModel extends BaseModel {

    @SerializedName("datas")
    public List<ListObjectItem> datas;

    public static class ListObjectItem {
        /**
         * activeTitle : 【限时推荐有礼】方方推荐好友最高得200元唐豆
         * state : 1
         * orderNum : 0
         */

        @SerializedName("activePoster")
        public String activePoster;
        @SerializedName("activeTitle")
        public String activeTitle;
        @SerializedName("activeUrl")
        public String activeUrl;
        /**
         * Declared as String, so a numeric JSON state such as 1 arrives as the text "1".
         */
        @SerializedName("state")
        public String state;
        @SerializedName("orderNum")
        public int orderNum;

    }
}
