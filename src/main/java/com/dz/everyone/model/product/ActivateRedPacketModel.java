/*
 * Holds the reply to activating a red packet: an activated flag and two display lines of text.
 */
package com.dz.everyone.model.product;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 红包激活
 */
public class ActivateRedPacketModel extends BaseModel {
    /**
     * activited : true
     * line1 : 恭喜您获得xx元唐豆xx买基金的时候抵扣xx元
     * line2 : 限时领取哟~
     */

    @SerializedName("activited")
    public boolean activited;
    /**
     * line1 and line2 are separate keys, each left null if absent.
     */
    @SerializedName("line1")
    public String line1;
    @SerializedName("line2")
    public String line2;
}
