/*
 * Gson target for the home banner list, one item per banner with its image, link and order.
 */
package com.dz.everyone.model.home;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBannerModel extends BaseModel {
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {
        @SerializedName("contentUrl")
        public String contentUrl;
        /**
         * Primitive int, so a banner without orderNum gets 0.
         */
        @SerializedName("orderNum")
        public int orderNum;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("state")
        public String state;
    }
}
