package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VerifyTradePwdModel extends BaseModel {

    /**
     * pageNum : 1
     * totalPages : 0
     * next : true
     * title : 输入至多积分
     * orderNo : null
     * secTip : 验证手机CH，验证码已发送CH！
     * quickPay : true
     * needCheckPass : false
     * datas : []
     * forwardAction : null
     * allow : false
     */

    /**
     * result : true
     * code : 1000
     * descr :
     */

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    /**
     * These Object fields hold a String for text, a Double for a number, and null when missing;
     * call toString only after a null check.
     */
    @SerializedName("title")
    public Object title;
    @SerializedName("orderNo")
    public Object orderNo;
    @SerializedName("secTip")
    public Object secTip;
    @SerializedName("quickPay")
    public boolean quickPay;
    @SerializedName("needCheckPass")
    public boolean needCheckPass;
    @SerializedName("forwardAction")
    public Object forwardAction;
    @SerializedName("allow")
    public boolean allow;
    /**
     * Empty in the sample. Declared as List<?>, so elements come back as untyped maps or
     * primitives.
     */
    @SerializedName("datas")
    public List<?> datas;
}
