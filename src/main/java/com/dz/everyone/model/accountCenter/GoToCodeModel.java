/*
 * Gson target telling the caller whether to go to code verification, and for which cell.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 跳到验证码的model
 */

public class GoToCodeModel extends BaseModel {
    /**
     * Defaults to false when the reply omits the key.
     */
    @SerializedName("verify")
    public boolean verify;

    @SerializedName("cell")
    public String cell;
}
