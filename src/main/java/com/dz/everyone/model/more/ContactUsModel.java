/*
 * Holds the contact details Gson reads from the reply: hotline, group number, public account,
 * email, service hours, website and about text, all kept as plain strings; a missing key leaves
 * its field null.
 */
package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 联系我们
 */
public class ContactUsModel extends BaseModel {
    /**
     * wxPublicNo : 积分到起
     * serviceTime : 10:30~22:00
     * aboutInfo : https://www.baidu.cn
     */

    @SerializedName("hotline")
    public String hotline;
    @SerializedName("qqGroup")
    public String qqGroup;
    @SerializedName("wxPublicNo")
    public String wxPublicNo;
    @SerializedName("email")
    public String email;
    @SerializedName("serviceTime")
    public String serviceTime;
    @SerializedName("webSite")
    public String webSite;
    @SerializedName("aboutInfo")
    public String aboutInfo;
}
