/*
 * Gson-mapped status fields shared by responses: a business success flag, an error code, an error
 * message and a time.
 */
package com.dz.everyone.model;

import com.google.gson.annotations.SerializedName;

public class BaseModel {

    @SerializedName("bizSucc")
    public boolean bizSucc;
    @SerializedName("errCode")
    public String errCode;
    @SerializedName("errMsg")
    public String errMsg;
    @SerializedName("time")
    public String time;


}
