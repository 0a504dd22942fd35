/*
 * Gson target for the recommended products shown on the home page, one item per product.
 */
package com.dz.everyone.model.home;

import com.dz.everyone.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeRecommendModel extends BaseModel {
	@SerializedName("productInfoList")
	public List<ListproductInfoItem> productInfoList;

	/**
	 * Static nested so Gson can create items on its own. Every field is a String, even ones such
	 * as percent, minMount, nhsyInt and addRate, so any arithmetic or comparison must parse them
	 * first and handle blank or non-numeric text.
	 */
	public static class ListproductInfoItem {
		@SerializedName("sgbz")
		public String sgbz;

		@SerializedName("code")
		public String code;
		@SerializedName("nhsyText")
		public String nhsyText;
		@SerializedName("securityDesc")
		public String securityDesc;
		@SerializedName("tip")
		public String tip;
		@SerializedName("period")
		public String period;
		@SerializedName("name")
		public String name;
		@SerializedName("addRate")
		public String addRate;
		@SerializedName("prodType")
		public String prodType;
		@SerializedName("minMount")
		public String minMount;
		@SerializedName("ntype")
		public String ntype;
		@SerializedName("state")
		public String state;
		@SerializedName("amountText")
		public String amountText;
		@SerializedName("limitAmountText")
		public String limitAmountText;
		@SerializedName("nhsy")
		public String nhsy;
		@SerializedName("periodUnit")
		public String periodUnit;
		@SerializedName("avaibleText")
		public String avaibleText;
		/**
		 * tipColor and tipImageColor are stored as the raw text sent and are not parsed here.
		 */
		@SerializedName("tipColor")
		public String tipColor;
		@SerializedName("percent")
		public String percent;
		@SerializedName("dateText")
		public String dateText;
		@SerializedName("nhsyInt")
		public String nhsyInt;
		@SerializedName("descValue")
		public String descValue;
		@SerializedName("tipImageColor")
		public String tipImageColor;
	}
}
