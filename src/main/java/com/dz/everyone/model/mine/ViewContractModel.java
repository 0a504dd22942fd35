/*
 * Gson-mapped list under datas of entries that each hold one url string; the list is null when
 * absent.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewContractModel extends BaseModel {

    @SerializedName("datas")
    public List<DatasItem> datas;

    public static class DatasItem {

        @SerializedName("url")
        public String url;
    }
}
