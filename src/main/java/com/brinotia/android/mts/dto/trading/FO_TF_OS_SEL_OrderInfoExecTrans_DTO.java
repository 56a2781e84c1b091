/*
 * A plain holder of public, mutable fields for one order record, with no methods. It covers the
 * order's status and edit/cancel flags, its matched price and volume, cancellation details, fees
 * and tax, and a block of total_ fields. Any caller can read or overwrite any field in any order.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_TF_OS_SEL_OrderInfoExecTrans_DTO {

	public long orderStatus;
	public long cancelRejectReason;
	/**
	 * conPrice is kept as text, while price, matchedPrice and stopPrice are doubles, so it cannot
	 * be used in arithmetic without parsing first.
	 */
	public String conPrice;
	public long canEdit;
	public long cancelStatus;
	public double orderValue;
	public long canCancel;
	public long feeRatio;
	public String orderSource;
	public double changeStatus;
	public String changeRejReason;
	public long cancelledSourceID;
	public long cancelledVolume;
	public long value;
	public long commission;
	public long tax;

	public String market;
	public String orderNo;
	public String accountNo;
	public String matchedTime;
	public double matchedPrice;
	public long matchedVolume;
	public String cancelledTime;
	public String secSymbol;
	public double price;
	
	public long numOfMatch;
	
	
	public String traderID;
	
	public String messageType;
	public String marketStatus;
	/**
	 * Volume-style totals are mixed in width: total_CancelledVol and total_ExecutedVol are
	 * doubles, while total_Volume further down is a long.
	 */
	public double total_OrderValue;
	public double total_ExecutedVal;
	public double total_CancelledVol;
	public double stopPrice;
	public double executedVal;
	public String customerId;
	public long sourceID;
	public long cOO_ID;
	public long parentID;
	public long changeSourceId;
	public long iD;
	public long orderRejectReason;
	
	
	public long publishVol;
	public long isNew;
	public long iND;
	public String orderTime;
	public long volume;
	public String side;
	public long tOTAL_ROW;
	public long cancelVolume;
	/**
	 * execTransType is the only int here; the other integer codes are longs.
	 */
	public int execTransType;
	
	public long total_Volume;
	public double total_ExecutedVol;
	public double total_Value;
	public double total_Commission;
	public double total_Tax;
}
