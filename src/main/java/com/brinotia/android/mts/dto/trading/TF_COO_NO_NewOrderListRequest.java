/*
 * Request parameters for placing several orders in one call. Each order attribute is held as its
 * own list of strings, while pin and cooType are single values. toString renders the fields, plus
 * the inherited customerId, as labelled lines.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

import java.util.ArrayList;

public class TF_COO_NO_NewOrderListRequest extends RequestParam {

	/**
	 * Each per-order attribute is an ArrayList of strings, and numbers such as volume and price
	 * are carried as text.
	 */
	public ArrayList <String>	symbolList;
	public String				pin;
	public ArrayList <String>	accountNoList;
	public ArrayList <String>	marketList;
	public ArrayList <String>	sideList;
	public ArrayList <String>	volumeList;
	public ArrayList <String>	priceList;
	public ArrayList <String>	conPriceList;
	public ArrayList <String>	stopPrice;
	public ArrayList <String>	publishVol;
	public int					cooType;
    public ArrayList <String>	clientIdList;

	/**
	 * Builds one labelled line per field by string concatenation. Lists print through
	 * ArrayList.toString and null prints as "null"; for example, accountNoList = [A1, A2] yields
	 * the line "accountNoList: [A1, A2]". Printed labels do not all match the field names, so
	 * symbolList appears as secSymbolList.
	 */
	@Override
	public String toString (){
		// Despite its name, this local accumulates the entire output text, starting with a header
		// line.
		String accountNoList_ = ">>> TF_COO_NO_NewOrderListRequest\n";
		accountNoList_ = accountNoList_ + "customerId: " + customerId + "\n";
		accountNoList_ = accountNoList_ + "accountNoList: " + accountNoList + "\n";
		accountNoList_ = accountNoList_ + "marketList: " + marketList + "\n";
		accountNoList_ = accountNoList_ + "pin: " + pin + "\n";
		accountNoList_ = accountNoList_ + "secSymbolList: " + symbolList + "\n";
		accountNoList_ = accountNoList_ + "sideList: " + sideList + "\n";
		accountNoList_ = accountNoList_ + "volumneList: " + volumeList + "\n";
		accountNoList_ = accountNoList_ + "priceList: " + priceList + "\n";
		accountNoList_ = accountNoList_ + "conPriceList: " + conPriceList + "\n";
		accountNoList_ = accountNoList_ + "stopPrice: " + stopPrice + "\n";
		accountNoList_ = accountNoList_ + "publishVol: " + publishVol + "\n";
		// The last line gets no trailing newline, so the text ends right after the cooType value.
		accountNoList_ = accountNoList_ + "cooType: " + cooType;
		
		return accountNoList_;
	}
}
