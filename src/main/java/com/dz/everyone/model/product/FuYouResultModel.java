/*
 * Maps a payment result whose JSON nests all fields under an upper-case RESPONSE object; unlike
 * the other models it does not extend BaseModel, so only the keys declared here are read.
 */
package com.dz.everyone.model.product;

import com.google.gson.annotations.SerializedName;

public class FuYouResultModel {

    @SerializedName("RESPONSE")
    public RESPONSEItem RESPONSE;

    public static class RESPONSEItem {
        /**
         * VER : 1.0
         * TYPE : 1
         * REM3 : 请点击延迟刷新或过段时间查询交易
         * REM2 :
         * AMT : 1
         * REM1 : 0
         * SIGNTP : RSA2
         * RESPONSECODE : 0017
         * RESPONSEMSG : 支付确认:该订单已经支付成功,请核对金额，如需确认到账，请联系开发平台核对交易
         * MCHNTORDERID : 20190225175806082214
         * VERSION : 2
         */

        @SerializedName("VER")
        public String VER;
        @SerializedName("TYPE")
        public int TYPE;
        @SerializedName("REM3")
        public String REM3;
        @SerializedName("REM2")
        public String REM2;
        @SerializedName("AMT")
        public int AMT;
        /**
         * Declared double, so a sample value of 0 reads as 0.0.
         */
        @SerializedName("REM1")
        public double REM1;
        @SerializedName("SIGN")
        public String SIGN;
        @SerializedName("BANKCARD")
        public long BANKCARD;
        @SerializedName("SIGNTP")
        public String SIGNTP;
        @SerializedName("ORDERID")
        public String ORDERID;
        /**
         * Kept as a String, so a code such as 0017 keeps its leading zeros; as an int it would
         * become 17.
         */
        @SerializedName("RESPONSECODE")
        public String RESPONSECODE;
        @SerializedName("RESPONSEMSG")
        public String RESPONSEMSG;
        @SerializedName("MCHNTORDERID")
        public long MCHNTORDERID;
        @SerializedName("MCHNTCD")
        public String MCHNTCD;
        @SerializedName("VERSION")
        public int VERSION;
    }
}
