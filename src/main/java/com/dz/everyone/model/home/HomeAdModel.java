/*
 * Gson-mapped pair of a show flag and a url; absent keys leave false and null.
 */
package com.dz.everyone.model.home;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class HomeAdModel extends BaseModel {

    @SerializedName("show")
    public boolean show;
    @SerializedName("url")
    public String url;
}
