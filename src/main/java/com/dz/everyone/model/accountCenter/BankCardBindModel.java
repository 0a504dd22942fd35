/*
 * Gson target for a card binding reply, adding binding fields to the BaseModel ones.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class BankCardBindModel extends BaseModel {
	/**
	 * Fields typed as Object take whatever JSON shape arrives (map, list, string, number or
	 * boolean), so readers must check the runtime type before casting.
	 */
	@SerializedName("isBindCard")
	public Object isBindCard;
	@SerializedName("sdkMsg")
	public Object sdkMsg;
	@SerializedName("pageCode")
	public Object pageCode;
	@SerializedName("tip")
	public Object tip;
	@SerializedName("bindCardVO")
	public Object bindCardVO;
	/**
	 * A primitive boolean, so a reply without this key leaves it false.
	 */
	@SerializedName("veriPwd")
	public boolean veriPwd;
	@SerializedName("infos")
	public Object infos;

}
