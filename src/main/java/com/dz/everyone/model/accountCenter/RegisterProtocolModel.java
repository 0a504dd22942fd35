/*
 * Gson target for the protocol list shown at registration, each with a name and url.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterProtocolModel extends BaseModel {
	/**
	 * Null when the reply lacks obj, so guard before looping.
	 */
	@SerializedName("obj")
	public List<ObjItem> obj;

	public static class ObjItem {
		@SerializedName("url")
		public String url;
		@SerializedName("name")
		public String name;

	}
}
