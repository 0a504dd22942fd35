/*
 * Reads the page code and card status from a security-check reply via Gson.
 */
package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class SecurityCheckModel extends BaseModel {


    /**
     * pageCode : M2001
     * result : true
     * code : 1000
     * descr :
     * cardStatus : 2
     */

    @SerializedName("pageCode")
    public String pageCode;
    /**
     * String, so a numeric status like 2 arrives as "2".
     */
    @SerializedName("cardStatus")
    public String cardStatus;
}
