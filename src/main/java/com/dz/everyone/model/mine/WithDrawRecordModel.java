/*
 * Gson-mapped page of entries with paging fields and a datas list.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithDrawRecordModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("datas")
    public List<DatasItem> datas;

    /**
     * Empty subclass: Gson fills the four inherited RechargeRecordModel.DatasItem fields.
     */
    public static class DatasItem extends RechargeRecordModel.DatasItem {
    }
}
