/*
 * Batch new-order parameters: one ArrayList of strings per order attribute, so entry i of each
 * list describes the same order, plus a single order PIN for the whole batch. toString renders
 * every field on its own line.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

import java.util.ArrayList;

public class FO_TF_OE_NewOrderListRequest extends RequestParam {
	public ArrayList<String> accountNoList;
	public ArrayList<String> marketList;
	public ArrayList<String> secSymbolList;
	public ArrayList<String> sideList;
	public ArrayList<String> volumeList;
	public ArrayList<String> priceList;
	public ArrayList<String> conPriceList;
	public ArrayList<String> stopPrice;
	public ArrayList<String> publishVol;
	public String orderPin;
	
	/**
	 * Prints customerId, inherited rather than declared here, then each list through
	 * ArrayList.toString; a null list prints as null, and a list holding A1 and A2 prints as
	 * accountNoList: [A1, A2]. The volume line is labelled volumneList, so searches in the output
	 * must use that spelling.
	 */
	@Override
	public String toString() {
		return ">>> FO_TF_OE_NewOrderListRequest\n" +
				"customerId: "+ customerId +"\n"+
				"accountNoList: "+ accountNoList +"\n"+
				"marketList: "+ marketList +"\n"+
				"orderPin: "+ orderPin +"\n"+
				"secSymbolList: "+ secSymbolList +"\n"+
				"sideList: "+ sideList +"\n"+
				"volumneList: "+ volumeList +"\n"+
				"priceList: "+ priceList +"\n"+
				"conPriceList: "+ conPriceList +"\n"+
				"stopPrice: "+ stopPrice +"\n"+
				"publishVol: "+ publishVol;
	}
}
