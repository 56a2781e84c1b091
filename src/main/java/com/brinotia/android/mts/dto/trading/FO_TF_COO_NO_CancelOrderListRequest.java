/*
 * Batch cancel parameters: a list of account numbers and a list of order ids, plus one order PIN
 * for the whole request.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

import java.util.ArrayList;

public class FO_TF_COO_NO_CancelOrderListRequest extends RequestParam {
   public ArrayList<String> accountNoList;
   public ArrayList<String> idList;
   public String orderPin;
}
