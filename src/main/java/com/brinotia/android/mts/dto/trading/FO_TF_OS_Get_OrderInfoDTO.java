/*
 * One order row from the order status query. It holds identity, account and symbol, side and time,
 * prices as floats, volumes as longs, and status, cancel and edit flags. Tax, match count, order
 * number, reject reasons, source, market status and value complete it. It is Serializable with a
 * fixed serialVersionUID.
 */
package com.brinotia.android.mts.dto.trading;

import java.io.Serializable;

public class FO_TF_OS_Get_OrderInfoDTO implements Serializable{
	private static final long serialVersionUID = 8592424340946906429L;
	public int iD;
        public String market;
        public String accountNo;
        public String customerId;
        public String secSymbol;
        public String side;
        public String orderTime;
        public float price;
        public float stopPrice;
        public long volume;
        public long matchedVolume;
        public long cancelVolume;
        public String conPrice;
        public int orderStatus;
        public int cancelStatus;
        /**
         * canCancel and canEdit are ints, not booleans, so callers test them against numeric
         * values.
         */
        public int canCancel;
        public int canEdit;
        public double tax;
        public long cancelledVolume;
        public int sourceID;
        public double publishVol;
        public int numOfMatch;
        public String orderNo;
        public float matchedPrice;
        public String orderRejectReason;
        public String matchedTime;
        public String cancelledTime;
        public String cancelRejectReason;
        public String orderSource;
        public String marketStatus;
        public double value;  
}
