/*
 * Holds the submit-trade reply: page and card status codes, order and generate keys, and the
 * payment request fields (amount, channel, version, card, key, signature, merchant codes, identity
 * data, back link, sign type, merchant order and user ids), all read by Gson.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class SubmitTradeModel extends BaseModel {
    /**
     * pageCode : O6002
     * result : true
     * code : 1000
     * descr :
     * cardStatus : 4
     * amt : null
     * channelApiId : null
     * version : null
     * bankCard :
     * key :
     * sign :
     * orderKey : 20181025154539208903a3d09518a545a68b91e8d6ba63
     * generateKey : 20181025154539208e3033b720e4f440e8da6ff291664b
     * type :
     * mchntcd :
     * idType :
     * idNo :
     * name :
     * backUrl :
     * signTp :
     * mchntorderId :
     * userId :
     */

    @SerializedName("pageCode")
    public String pageCode;
    @SerializedName("cardStatus")
    public String cardStatus;
    /**
     * String, so a JSON null as in the sample leaves null, and a number would arrive as its text.
     */
    @SerializedName("amt")
    public String amt;
    /**
     * Object, unlike its String neighbours: a JSON null leaves null, a number arrives as Double
     * and a string as String.
     */
    @SerializedName("channelApiId")
    public Object channelApiId;
    @SerializedName("version")
    public String version;
    @SerializedName("bankCard")
    public String bankCard;
    @SerializedName("key")
    public String key;
    @SerializedName("sign")
    public String sign;
    @SerializedName("orderKey")
    public String orderKey;
    @SerializedName("generateKey")
    public String generateKey;
    @SerializedName("type")
    public String type;
    @SerializedName("mchntcd")
    public String mchntcd;
    @SerializedName("idType")
    public String idType;
    @SerializedName("idNo")
    public String idNo;
    @SerializedName("name")
    public String name;
    @SerializedName("backUrl")
    public String backUrl;
    @SerializedName("signTp")
    public String signTp;
    @SerializedName("mchntorderId")
    public String mchntorderId;
    @SerializedName("userId")
    public String userId;
}
