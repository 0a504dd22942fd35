/*
 * Holds the version-check reply: whether an update exists and whether it is forced, the message,
 * download link and version text, plus the user's phone and name and two sign-related links, all
 * filled by Gson.
 */
package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 版本更新
 */
public class VersionModel extends BaseModel {

    /**
     * update : true
     * forceUpdate : true
     * msg : 版本升级！！！
     * version : 3.0.0
     */

    /**
     * result : true
     * code : 1000
     * descr :
     */

    @SerializedName("update")
    public boolean update;
    /**
     * Stays false when the key is missing, so an absent value reads as not forced.
     */
    @SerializedName("forceUpdate")
    public boolean forceUpdate;
    @SerializedName("msg")
    public String msg;
    @SerializedName("url")
    public String url;
    @SerializedName("version")
    public String version;
    @SerializedName("cell")
    public String cell;
    @SerializedName("realName")
    public String realName;
    @SerializedName("signRuleUrl")
    public String signRuleUrl;
    @SerializedName("signUrl")
    public String signUrl;
}
