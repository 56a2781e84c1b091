/*
 * Parameters for a single new order, with side, volume, prices, stop price and published volume as
 * strings and the order and conditional types as ints. A second group holds secType, total and
 * step volume, step price, total value and order count. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

import java.io.Serializable;

public class FO_TF_OE_NewOrderRequest extends RequestParam implements Serializable {
	private static final long serialVersionUID = 8347926830798050128L;
	
	public String reaCustomerId;
	public String market;
	public String accountNo;
	public String orderPin;
	public String secSymbol;
	public String side;
	public String volume;
	public String price;
	public String conPrice;
	public String typeReq;
	public int orderType;
	public int cooType;
	public String stopPrice;
	public String publishVol;
	
	public String secType;
	public long totalVolume;
	public long stepVolume;
	public double stepPrice;
	public long totalValue;
	public int numberOrder;
	
	/**
	 * Copies customerId and each field from reaCustomerId through publishVol. secType,
	 * totalVolume, stepVolume, stepPrice, totalValue and numberOrder are not copied and keep their
	 * defaults of null or zero. A null argument throws NullPointerException on the first read.
	 */
	public FO_TF_OE_NewOrderRequest(FO_TF_OE_NewOrderRequest item) {
		this.customerId = item.customerId;
		this.reaCustomerId = item.reaCustomerId;
		this.market = item.market;
		this.accountNo = item.accountNo;
		this.orderPin = item.orderPin;
		this.secSymbol = item.secSymbol;
		this.side = item.side;
		this.volume = item.volume;
		this.price = item.price;
		this.conPrice = item.conPrice;
		this.typeReq = item.typeReq;
		this.orderType = item.orderType;
		this.cooType = item.cooType;
		this.stopPrice = item.stopPrice;
		this.publishVol = item.publishVol;
	}
	
	/**
	 * Declaring the copy constructor removes the implicit default constructor, so this no-argument
	 * one is needed to create instances with new and no argument.
	 */
	public FO_TF_OE_NewOrderRequest() {
		super();
	}
}
