package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a card lookup reply, with bank details in a nested item.
 */
public class BankCardQueryModel extends BaseModel {
	/**
	 * Null when the reply has no resData key, so check it before reading bank fields.
	 */
	@SerializedName("resData")
	public ResDataItem resData;
	/**
	 * Both flags are primitive booleans and read false when the key is absent.
	 */
	@SerializedName("cardBinSwitch")
	public boolean cardBinSwitch;
	@SerializedName("credit")
	public boolean credit;

	/**
	 * Static so Gson can build it without an enclosing BankCardQueryModel instance.
	 */
	public static class ResDataItem
	{
		@SerializedName("bankCode")
		public String bankCode;
		@SerializedName("bankIconUrl")
		public String bankIconUrl;
		@SerializedName("bankName")
		public String bankName;
		/**
		 * The need* values stay Strings exactly as sent; callers compare text, not booleans.
		 */
		@SerializedName("needProvince")
		public String needProvince;
		@SerializedName("needCity")
		public String needCity;
		@SerializedName("needSubBank")
		public String needSubBank;
	}

}
