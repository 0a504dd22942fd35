/*
 * Gson-mapped page of entries with paging fields.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnedMoneyModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    /**
     * Adds nothing: Gson fills the eleven inherited HoldAssetModel.ListObjectItem fields, so both
     * lists share one entry shape.
     */
    public static class ListObjectItem extends HoldAssetModel.ListObjectItem {
    }
}
