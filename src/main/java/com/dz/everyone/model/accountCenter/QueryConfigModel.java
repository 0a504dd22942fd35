/*
 * Gson target for a config query reply: a list of entries with one value each.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;

import java.util.List;

public class QueryConfigModel extends BaseModel {

    public List<QueryDetail> data;

    public class QueryDetail {
        public String configValue;
    }
}
