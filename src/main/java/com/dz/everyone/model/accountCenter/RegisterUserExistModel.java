/*
 * Gson target saying whether a user and their password already exist.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class RegisterUserExistModel extends BaseModel {
	/**
	 * Both primitive, so a missing key reads false.
	 */
	@SerializedName("existUser")
	public boolean existUser;
	@SerializedName("existPasswd")
	public boolean existPasswd;

}
