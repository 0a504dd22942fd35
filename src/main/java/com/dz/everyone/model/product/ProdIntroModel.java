/*
 * Holds product intro attachments, each AttachmentList giving a title and a content link, filled
 * by Gson from the attachment array.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 产品介绍
 */
public class ProdIntroModel extends BaseModel {

    @SerializedName("attachment")
    public List<AttachmentList> attachment;

    public static class AttachmentList {
        /**
         * title : 少时诵诗书所学何事
         */

        @SerializedName("contentUrl")
        public String contentUrl;
        @SerializedName("title")
        public String title;

    }
}
