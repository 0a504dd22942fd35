/*
 * Gson target for a login reply, carrying the user's identity, state and which passwords or card
 * are set.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class LoginModel extends BaseModel {
    /**
     * The boolean fields are primitives, so any key the reply leaves out reads false.
     */
    @SerializedName("bindCard")
    public boolean bindCard;
    @SerializedName("cardState")
    public String cardState;
    @SerializedName("certNo")
    public String certNo;
    @SerializedName("loginPwd")
    public boolean loginPwd;
    @SerializedName("payPwd")
    public boolean payPwd;
    @SerializedName("realName")
    public String realName;
    /**
     * Typed as Object, so Gson builds a map, list, string, number or boolean to match the JSON;
     * check the type before use.
     */
    @SerializedName("token")
    public Object token;
    @SerializedName("trade")
    public boolean trade;
    /**
     * userId and the state fields stay Strings as sent by the server.
     */
    @SerializedName("userId")
    public String userId;
    @SerializedName("userState")
    public String userState;

}
