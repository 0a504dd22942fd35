/*
 * Gson-mapped withdrawal details: bank icon url, bank name and account, and an available amount,
 * all as strings.
 */
package com.dz.everyone.model.mine;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithDrawInfoQueryModel extends BaseModel {

    @SerializedName("bankIconUrl")
    public String bankIconUrl;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("bankAccount")
    public String bankAccount;
    @SerializedName("availWithdrawAmount")
    public String availWithdrawAmount;
    /**
     * The JSON key is literally part2; each item holds a single value string.
     */
    @SerializedName("part2")
    public List<Part2Item> part2;

    public static class Part2Item {

        @SerializedName("value")
        public String value;
    }
}
