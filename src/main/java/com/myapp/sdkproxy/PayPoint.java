/*
 * Holds an item's fixed name, description and price, plus localized values filled in later through
 * setters. getPayPoint in account.TextUtils2 builds one from the config, and getLocalizedPayPoints
 * passes it to an ISdkClient to obtain the localized form. A price of 600 means 6 yuan.
 */
package com.myapp.sdkproxy;

/**
 * A purchasable item; the price is in hundredths of a yuan.
 */
public class PayPoint {
	private final String name;
	private final String desc;
	private final int price;
	private String localizedName;
	private String localizedDesc;
	private String isoCurrencyCode;
	/**
	 * Stays 0 until setLocalizedPrice runs, so getLocalizedPrice returns 0 for an item that was
	 * never localized.
	 */
	private float localizedPrice;
	private String localizedPriceString;

	public PayPoint(String name, String desc, int price) {
		this.name = name;
		this.desc = desc;
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public int getPrice() {
		return price;
	}

	public float getLocalizedPrice() {
		return localizedPrice;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	public void setLocalizedDesc(String localizedDesc) {
		this.localizedDesc = localizedDesc;
	}

	public void setIsoCurrencyCode(String isoCurrencyCode) {
		this.isoCurrencyCode = isoCurrencyCode;
	}

	public void setLocalizedPrice(float localizedPrice) {
		this.localizedPrice = localizedPrice;
	}

	public void setLocalizedPriceString(String localizedPriceString) {
		this.localizedPriceString = localizedPriceString;
	}
}
