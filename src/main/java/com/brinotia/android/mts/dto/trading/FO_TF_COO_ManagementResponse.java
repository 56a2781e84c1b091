/*
 * Inner order list wrapper holding the rows of FO_TF_COO_Get_OrderInfoDTOs with a success flag and
 * isNext.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class FO_TF_COO_ManagementResponse extends ResponseData {
    /**
     * This is a boxed Boolean and can be null, and unboxing a null value in a condition throws
     * NullPointerException.
     */
    public  Boolean isSuccess;
    public ArrayList<FO_TF_COO_Get_OrderInfoDTOs> result;
    public int isNext;
}
