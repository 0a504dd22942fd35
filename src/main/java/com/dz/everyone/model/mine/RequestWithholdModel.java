/*
 * Gson-mapped set of thirteen string fields, each under the JSON key of its own name; any key
 * absent from the JSON leaves its field null, and nothing here checks or combines the values.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class RequestWithholdModel extends BaseModel {

    @SerializedName("mchntcd")
    public String mchntcd;
    @SerializedName("amt")
    public String amt;
    @SerializedName("backUrl")
    public String backUrl;
    @SerializedName("bankCard")
    public String bankCard;
    @SerializedName("mchntorderId")
    public String mchntorderId;
    @SerializedName("idType")
    public String idType;
    @SerializedName("userId")
    public String userId;
    @SerializedName("idNo")
    public String idNo;
    @SerializedName("name")
    public String name;
    /**
     * sign and signTp are only carried here; no signing or checking happens in this class.
     */
    @SerializedName("sign")
    public String sign;
    @SerializedName("signTp")
    public String signTp;
    @SerializedName("type")
    public String type;
    @SerializedName("version")
    public String version;
}
