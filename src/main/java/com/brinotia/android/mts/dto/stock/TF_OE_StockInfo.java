/*
 * Holds one stock's quote snapshot: market and symbol identity, the three best bid and offer
 * levels with prices and volumes, session prices and limits, foreign room and trading figures, and
 * account-related amounts. Every field is public and mutable. The only logic is getStockName,
 * which passes the stored name through Utils.decodeHTML.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.utils.Utils;

import java.io.Serializable;

public class TF_OE_StockInfo implements Serializable{

	/**
	 * The fixed serialVersionUID lets stored or passed instances deserialize across builds as long
	 * as the field layout stays compatible.
	 */
	private static final long serialVersionUID = -2628398840854043909L;
	public String market;
	public String stockSymbol;
	public String stockName;
	public String stockType;
	public String marketPhase;
	public double bestBidPrice1;
	public double bestOfferPrice1;
	public int bestBidVol1;
	public int bestOfferVol1;
	public double bestBidPrice2;
	public double bestOfferPrice2;
	public int bestBidVol2;
	public int bestOfferVol2;
	public double bestBidPrice3;
	public double bestOfferPrice3;
	public int bestBidVol3;
	public int bestOfferVol3;
	public double change;
	public double changePercent;
	public double highPrice;
	public double lowPrice;
	public double realLastSalePrice;
	public double lastSalePrice;
	public int lastSaleVol;
	public double total;
	public double floorPrice;	
	public double ceilingPrice;
	public double totalShares;
	public double avgPrice;
	public String secType;
	public double remainRoom;
	public double foreignRoom;
	public long foreignBuy;
	public long foreignSell;
	public double priceCanBuy;
	public int volCanSell;
	public double buyCredit;
	public double creditLimit;
	public double cashBalance;
	public double stockBalance;
	public double priorClose;
	public double openPrice;
	public int haltFlag;
	public int eXT;
	public int isBond;
	
	/**
	 * Callers using this getter see the decoded name, while code reading the stockName field
	 * directly gets the raw text.
	 */
	public String getStockName() {
		return Utils.decodeHTML(stockName);
	}
}
