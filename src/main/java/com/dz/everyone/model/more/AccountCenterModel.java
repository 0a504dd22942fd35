/*
 * Carries the account-center reply that Gson fills from JSON through the @SerializedName keys: the
 * user's name, phone and certificate number, four boolean status flags, and the bound card's
 * number, name, icon and status text.
 */
package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 账户中心
 */
public class AccountCenterModel extends BaseModel {
    /**
     * bindCardState : false
     * realNameState : true
     * loginPwdState : true
     * payPwdState : false
     * bankNo : 中国银行
     */

    @SerializedName("realName")
    public String realName;
    @SerializedName("cell")
    public String cell;
    @SerializedName("certNo")
    public String certNo;
    /**
     * Primitive boolean, so a missing or null key leaves it false, the same as an explicit false.
     */
    @SerializedName("bindCardState")
    public boolean bindCardState;
    @SerializedName("realNameState")
    public boolean realNameState;
    @SerializedName("loginPwdState")
    public boolean loginPwdState;
    @SerializedName("payPwdState")
    public boolean payPwdState;
    @SerializedName("bankNo")
    public String bankNo;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("bankIcon")
    public String bankIcon;

    @SerializedName("cardStateStr")
    public String cardStateStr;
}
