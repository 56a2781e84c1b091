/*
 * Holds one stock pick's market and technical-indicator values and turns them into display strings
 * and Android color resource ids for a detail screen. Callers fill the public fields directly,
 * then read them through getters that format numbers through Utils, localize the date through
 * AppConfig and MTSHelper, and map indicator labels to a positive or negative color. The copy
 * constructor copies every field so a caller can take a field-by-field snapshot of another pick.
 */
package com.brinotia.android.mts.dto.marketinsight;

import android.text.TextUtils;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

public class StockPickDetailDTO {
    public String stockName;
    public String companyName;
    public int sectorId;
    public double powerValue;
    public double powerPercent;
    public double stockPrice;
    public String marketName;
    public double valueHigh;
    public double valueLow;
    public long vol;
    public String time;
    public double value52WeekHigh;
    public double value52WeekLow;
    public double lastPrice;
    public String trend;
    public String macd;
    public String momentum;
    public double volume;

    /**
     * Only getStockColor reads these four fields; no getter formats them, and they are kept apart
     * from stockPrice and lastPrice.
     */
    public double lastSalePrice, priorClose, ceiling, floor;

    public StockPickDetailDTO() {

    }

    /**
     * Copies all 22 fields one by one; String fields share the same immutable objects, and a null
     * argument throws NullPointerException.
     */
    public StockPickDetailDTO(StockPickDetailDTO other) {
        stockName = other.stockName;
        companyName = other.companyName;
        sectorId = other.sectorId;
        marketName = other.marketName;
        stockPrice = other.stockPrice;
        powerValue = other.powerValue;
        powerPercent = other.powerPercent;
        valueHigh = other.valueHigh;
        valueLow = other.valueLow;
        vol = other.vol;
        time = other.time;
        value52WeekHigh = other.value52WeekHigh;
        value52WeekLow = other.value52WeekLow;
        lastPrice = other.lastPrice;
        trend = other.trend;
        macd = other.macd;
        momentum = other.momentum;
        volume = other.volume;
        lastSalePrice = other.lastSalePrice;
        priorClose = other.priorClose;
        ceiling = other.ceiling;
        floor = other.floor;
    }

    public String getStockName() {
        return stockName;
    }

    /**
     * Uses the one-decimal price formatter, as do the high, low, 52-week and last-price getters.
     */
    public String getStockPrice() {
        return Utils.formatStockPrice1Decial(stockPrice);
    }

    /**
     * The color comes from lastSalePrice compared with priorClose, ceiling and floor, not from
     * stockPrice; Utils first reduces those four values to a trend code and then maps that code to
     * a color.
     */
    public int getStockColor() {
        int trend = Utils.getPriceTrend(lastSalePrice, priorClose, ceiling, floor);
        return Utils.getStockColor(trend);
    }

    public String getPowerValue() {
        return Utils.formatStockChange(powerValue);
    }

    public String getPowerPercent() {
        return Utils.formatStockChange(powerPercent);
    }

    public String getValueHigh() {
        return Utils.formatStockPrice1Decial(valueHigh);
    }

    public String getValueLow() {
        return Utils.formatStockPrice1Decial(valueLow);
    }

    /**
     * vol is a long while volume is a double, yet both go through Utils.formatStockVolume.
     */
    public String getVol() {
        return Utils.formatStockVolume(vol);
    }

    /**
     * A null or empty time yields "-"; otherwise the text goes to MTSHelper.parseLongDate with a
     * day-first pattern when the app language is Vietnamese and a month-first pattern otherwise.
     */
    public String getTime() {
        String pattern = "-";
        if (!TextUtils.isEmpty(time)) {
            boolean isVietnamese = AppConfig.getInstance().isVieLang();
            String dateFormat = (isVietnamese ? "dd/MM/yyyy" : "MM/dd/yyyy");
            pattern = MTSHelper.parseLongDate(time, dateFormat);
        }
        return pattern;
    }

    public String getValue52WeekHigh() {
        return Utils.formatStockPrice1Decial(value52WeekHigh);
    }

    public String getValue52WeekLow() {
        return Utils.formatStockPrice1Decial(value52WeekLow);
    }

    public String getLastPrice() {
        return Utils.formatStockPrice1Decial(lastPrice);
    }

    public String getTrend() {
        return trend;
    }

    /**
     * Only the exact, case-sensitive string "UP" gives the positive color; "up", null or any other
     * value falls to the negative color.
     */
    public int getTrendColor() {
        return "UP".equals(trend) ?
                R.color.mi_spd_value_positive_color : R.color.mi_spd_value_negative_color;
    }

    public String getMACD() {
        return macd;
    }

    /**
     * Follows the same rule as the trend color but matches "Active", so a null or "active" macd
     * shows the negative color; the momentum color below works the same way.
     */
    public int getMACDColor() {
        return "Active".equals(macd) ?
                R.color.mi_spd_value_positive_color : R.color.mi_spd_value_negative_color;
    }

    public String getMomentum() {
        return momentum;
    }

    public int getMomentumColor() {
        return "Active".equals(momentum) ?
                R.color.mi_spd_value_positive_color : R.color.mi_spd_value_negative_color;
    }

    public String getVolume() {
        return Utils.formatStockVolume(volume);
    }
}
