/*
 * Gson-mapped holder for one url string, null when the key is absent.
 */
package com.dz.everyone.model.common;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class SplashAdModel extends BaseModel {

    @SerializedName("url")
    public String url;
}
