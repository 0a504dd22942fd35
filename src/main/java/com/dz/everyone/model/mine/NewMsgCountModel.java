/*
 * Gson-mapped count, held as a string, so it needs parsing before arithmetic.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class NewMsgCountModel extends BaseModel {

    @SerializedName("count")
    public String count;
}
