/*
 * Gson target for one page of invite records, with paging fields and one item per invited user.
 */
package com.dz.everyone.model.home;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteRecordModel extends BaseModel {
    /**
     * pageNum, totalPages and next are primitives and read 0 or false when absent.
     */
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    /**
     * Null when the reply has no listObject key.
     */
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("beInvitePhone")
        public String beInvitePhone;

        /**
         * registerDate is kept as the String sent and is not parsed into a date.
         */
        @SerializedName("registerDate")
        public String registerDate;

        /**
         * Double total per invitee, 0.0 when the key is absent.
         */
        @SerializedName("investTotalAmount")
        public double investTotalAmount;
    }

}
