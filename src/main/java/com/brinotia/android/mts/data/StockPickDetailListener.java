package com.brinotia.android.mts.data;

import com.brinotia.android.mts.dto.marketinsight.StockPickDetailDTO;

/**
 * Told by StockDataManager when the selected stock pick changes; receives the old and the new item.
 */
public interface StockPickDetailListener {
	void notifyDataChange(StockPickDetailDTO oldStock, StockPickDetailDTO newStock);
}
