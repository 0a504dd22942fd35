/*
 * Gson target for one page of home tips, with paging fields and the tip items.
 */
package com.dz.everyone.model.home;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTipModel extends BaseModel {
	@SerializedName("listObject")
	public List<ListObjectItem> listObject;
	/**
	 * pageNum and totalPages are ints and next is a boolean, all primitives, so a reply missing
	 * them reads 0 or false.
	 */
	@SerializedName("pageNum")
	public int pageNum;
	@SerializedName("next")
	public boolean next;
	@SerializedName("totalPages")
	public int totalPages;

	/**
	 * Each tip holds an icon url, a title and a target url.
	 */
	public static class ListObjectItem {
		@SerializedName("iconUrl")
		public String iconUrl;
		@SerializedName("title")
		public String title;
		@SerializedName("url")
		public String url;
	}
}
