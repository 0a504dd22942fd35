/*
 * Gson target for an invite share link: its title, description, icon and url.
 */
package com.dz.everyone.model.home;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class InviteLinkModel extends BaseModel {

    /**
     * Each field stays null when its key is missing from the reply.
     */
    @SerializedName("desc")
    public String desc;

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;
}
