/*
 * Gson-mapped wrapper whose one data object holds title, date and content strings; data is null
 * when the key is absent.
 */
package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class MessageDetailModel extends BaseModel {

    @SerializedName("data")
    public Data data;

    public static class Data {

        @SerializedName("title")
        public String title;
        @SerializedName("date")
        public String date;
        @SerializedName("content")
        public String content;
    }
}
