/*
 * One realized gain or loss row: account, trade date, symbol, volume, buy and sell prices, fee,
 * result and percent, plus quantity and value change figures, all as public fields with no logic.
 */
package com.brinotia.android.mts.dto.trading;

	public class FO_CM_RGRL_GetRealizeGainLossDTO {
		public int id;
		public String accountNo;
		public String tradeDate;
		public String symbol;
		public double volume;
		public double buyPrice;
		public double sellPrice;
		public double fee;
		public double gainLoss;
		public double percent;
		public double dcrAmt;
		public double dcrQtty;
		public double ddrOutAmt;
		public double ddrOutQtty;
		public double averageBuyPrice;
		public double prevQuantity;
		public double changedQuantity;
		public double changedValue;
		public int tOTAL_ROW;
		public int iND;
	}
