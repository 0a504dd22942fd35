/*
 * Gson-mapped page of items under infos with paging fields; infos stays null when the key is
 * absent.
 */
package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageCenterModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("infos")
    public List<InfosItem> infos;

    public static class InfosItem {

        /**
         * An int, unlike the text fields beside it, so the JSON must supply a whole number; 0 if
         * missing.
         */
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("date")
        public String date;
        @SerializedName("content")
        public String content;
        @SerializedName("state")
        public String state;
    }
}
