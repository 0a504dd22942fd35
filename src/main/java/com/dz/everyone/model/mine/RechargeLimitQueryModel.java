/*
 * Gson-mapped holder for one limitMsg string, null when the key is absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class RechargeLimitQueryModel extends BaseModel {

    @SerializedName("limitMsg")
    public String limitMsg;
}
