/*
 * Gson target for a bank card limit reply: a title and a url to show.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class BankCardLimitModel extends BaseModel {
	@SerializedName("url")
	public String url;
	@SerializedName("title")
	public String title;

}
