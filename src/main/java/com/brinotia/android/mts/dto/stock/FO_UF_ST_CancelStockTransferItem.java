package com.brinotia.android.mts.dto.stock;

public class FO_UF_ST_CancelStockTransferItem {
}
