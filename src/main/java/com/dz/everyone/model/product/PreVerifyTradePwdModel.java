package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class PreVerifyTradePwdModel extends BaseModel {

    /**
     * pageCode : M2012
     * result : true
     * code : 1000
     * descr :
     * cardStatus : 4
     * amt : null
     * channelApiId : 506
     * version : null
     * bankCard : null
     * key : null
     * sign : null
     * orderKey : 20181108111035818766846d7475d948668359ffa49087
     * generateKey : 201811081110358186dfb25a1e5bfa49aead47f1871163
     * type : null
     * mchntcd : null
     * idType : null
     * idNo : null
     * name : null
     * backUrl : null
     * signTp : null
     * mchntorderId : null
     * userId : null
     */

    @SerializedName("pageCode")
    public String pageCode;
    @SerializedName("cardStatus")
    public String cardStatus;
    /**
     * Typed Object because the sample holds null for these keys. If a value arrives, Gson makes it
     * a String, a Double or a map, so convert it before use.
     */
    @SerializedName("amt")
    public Object amt;
    /**
     * A String code such as "506"; compare it as text.
     */
    @SerializedName("channelApiId")
    public String channelApiId;
    @SerializedName("version")
    public Object version;
    @SerializedName("bankCard")
    public Object bankCard;
    @SerializedName("key")
    public Object key;
    @SerializedName("sign")
    public Object sign;
    @SerializedName("orderKey")
    public String orderKey;
    @SerializedName("generateKey")
    public String generateKey;
    @SerializedName("type")
    public Object type;
    @SerializedName("mchntcd")
    public Object mchntcd;
    @SerializedName("idType")
    public Object idType;
    @SerializedName("idNo")
    public Object idNo;
    @SerializedName("name")
    public Object name;
    @SerializedName("backUrl")
    public Object backUrl;
    @SerializedName("signTp")
    public Object signTp;
    @SerializedName("mchntorderId")
    public Object mchntorderId;
    @SerializedName("userId")
    public Object userId;
}
