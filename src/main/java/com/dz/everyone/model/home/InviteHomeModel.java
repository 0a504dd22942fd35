/*
 * Gson target for the invite home page: bonus and amount totals, friend count and two urls.
 */
package com.dz.everyone.model.home;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class InviteHomeModel extends BaseModel {

    /**
     * The key text must match the server exactly as spelled, or Gson leaves the field at 0.0.
     */
    @SerializedName("totalBouns")
    public double totalBouns;

    /**
     * Amounts are doubles, so binary rounding applies; format them before display.
     */
    @SerializedName("investTotalAmount")
    public double investTotalAmount;

    @SerializedName("commissionTotalAmount")
    public double commissionTotalAmount;

    /**
     * Primitive int, 0 when the key is absent.
     */
    @SerializedName("friendCount")
    public int friendCount;

    @SerializedName("headImgUrl")
    public String headImgUrl;

    @SerializedName("ruleHtmlUrl")
    public String ruleHtmlUrl;


}
