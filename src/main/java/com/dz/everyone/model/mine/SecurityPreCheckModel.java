/*
 * Gson-mapped holder for a single pageCode string, null when absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class SecurityPreCheckModel extends BaseModel {

    @SerializedName("pageCode")
    public String pageCode;
}
