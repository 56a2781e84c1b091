/*
 * One order row of the order list, as held in FO_TF_COO_ManagementResponse.result. It carries
 * status, cancel and match counters, prices, stop-loss, take-profit and trailing settings, and
 * date and time strings for sending, matching and cancelling. Every field is public, and the class
 * has no logic.
 */
package com.brinotia.android.mts.dto.trading;

public class FO_TF_COO_Get_OrderInfoDTOs {
 /**
  * id is an int here, while FO_TF_COO_Get_OrderInfoDetail.id is a long, so an id copied from the
  * detail type into this one must fit in int range.
  */
 public int id;
 public int cOOOrderStatus;
 public int cancelStatus;
 public int canCancel;
 public int matchingType;
 public int cOOType;
 /**
  * volume is a long, but matchedVolume and cancelledVolume below are ints, so values copied from
  * volume into them must fit in int range.
  */
 public long volume;
 public int isNew;
 public int matchedVolumePreCalc;
 public int matchedVolume;
 public int cancelledVolume;
 public String customerId;
 public String market;
 public String side;
 public String stockName;
 public double price;
 public double refPrice;
 public String conPrice;
 public int value;
 public double stopLossTriggerPrice;
 public double stopLossAbs;
 public double stopLossPer;
 public double takeProfiTabs;
 public double takeProfitPer;
 public double takeProfitTriggerPrice;
 public float minbuyPrice;
 public float maxsellPrice;
 public int trailingAmtType;
 public float trailingAmtAbs;
 public float trailingAmtPer;
 public String accountNo;
 public String orderSentDateTime;
 public String orderDateTime;
 public String orderDate;
 public String orderTime;
 public String matchedTime;
 public String sentDate;
 public String sentTime;
 public String cancelledDate;
 public String cancelledDateTime;
 public String cancelledTime;
 public String orderSource;
 public String orderType;
 public int ordRejReason;
 public String marketstatus;
 public String beginEffectiveDate;
 public String endEffectiveDate;
 public float matchedPrice;
 public float triggerPrice;
 public float placePrice;
 public String orderStatus;
 public String effectiveDate;
 public int cancelVolume;
 
}
