/*
 * Collects one symbol's intraday trades newest first, keeping only trades later than the newest
 * time already seen. While it takes in a batch it also copies volume, time, price, high and low
 * onto the stock pick detail that StockDataManager holds as selected, when that detail is for the
 * same symbol.
 */
package com.brinotia.android.mts.data;

import com.brinotia.android.mts.dto.marketinsight.StockPickDetailDTO;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayDTO;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class StockTransactionData {
    private ArrayList<FO_TF_SQ_StockIntradayDTO> datas;
    private final String symbol;
    /**
     * Time of the newest trade taken so far; starts at 0, so the first batch is kept in full.
     */
    private long time;

    public StockTransactionData(String symbol){
        this.symbol = symbol;
        datas = new ArrayList<>();
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTime() {
        return time + "";
    }

    /**
     * Each trade newer than time goes to the front; for example, with time 100 and batch times 90,
     * 110, 120, trade 90 is skipped and the list becomes 120, 110, then older trades.
     */
    public void handleResult(ArrayList<FO_TF_SQ_StockIntradayDTO> result) {
        if(result==null||result.size()==0){
            return;
        }
        int nLength = result.size();
        StockPickDetailDTO stockPickDetailSelected = StockDataManager.getInstance().getSelectedStockPickDetail();
        for (int i = 0; i < nLength; i++) {
            FO_TF_SQ_StockIntradayDTO trans = result.get(i);
            if(trans.time> time){
                datas.add(0, trans);
                time = trans.time;
                if (stockPickDetailSelected!=null&&trans.stockSymbol.equals(stockPickDetailSelected.stockName)) {
                    stockPickDetailSelected.vol = trans.vol;
                    stockPickDetailSelected.time = MTSHelper.parseTime(String.valueOf(trans.time));
                    // The price arrives scaled by 1000; for example 25500 becomes 25.5.
                    stockPickDetailSelected.stockPrice = trans.price / 1000.0;
                    stockPickDetailSelected.valueHigh = trans.highest;
                    stockPickDetailSelected.valueLow = trans.lowest;
                }
            }
        }
        this.time = Math.max(time, result.get(result.size() - 1).time);
    }

    /**
     * Returns the live list itself, newest first.
     */
    public final ArrayList<FO_TF_SQ_StockIntradayDTO> getDatas() {
        return datas;
    }

}
