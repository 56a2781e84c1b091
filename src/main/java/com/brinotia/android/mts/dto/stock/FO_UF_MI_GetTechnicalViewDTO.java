/*
 * Technical view of one stock as the server sends it, with helpers that turn its numbers into
 * screen text. The sign of trend, mACD, momentum and volume selects a string and a color resource,
 * with positive, negative and zero each giving a different result. getToolTip builds a localized
 * sentence for one indicator panel by feeding that panel's value, its threshold and an operator
 * from getOperator into the panel's format string. Prices use one-decimal formatting, and lastDate
 * is reformatted to suit the app language.
 */
package com.brinotia.android.mts.dto.stock;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.Locale;

public class FO_UF_MI_GetTechnicalViewDTO {
    public String stockName;
    public String stockSymbol;
    public int id_2;
    public String stockType;
    public String lastDate;
    public double lastPrice;
    public double weekHigh52;
    public double weekLow52;
    public double trend;
    public double trend_Value;
    public String trend_Parameters;
    public double mACD;
    public double mACD_Value;
    public double mACD_Condition;
    public String mACD_Parameters;
    public double momentum;
    public double momentum_Value;
    public double momentum_Condition;
    public String momentum_Parameters;
    public long volume;
    public long volume_Value;
    public long lastVolume;
    public String volume_Parameters;
    public String remark;
    public String createDate;
    public String modifiedDate;

    public String getValueWeekHigh52() {
        return Utils.formatStockPrice1Decial(weekHigh52);
    }

    public String getValueWeekLow52() {
        return Utils.formatStockPrice1Decial(weekLow52);
    }

    public String getLastPrice() {
        return Utils.formatStockPrice1Decial(lastPrice);
    }

    /**
     * Only the sign of trend matters: 1.5 gives up, -0.2 gives down and exactly 0 gives not
     * available; the same three-way split drives the MACD, momentum and volume getters and their
     * colors.
     */
    public int getTrendSignal() {
        return trend > 0 ? R.string.mts_up :
                (trend < 0 ? R.string.mts_down : R.string.mts_not_available);
    }

    public int getTrendColor() {
        return trend > 0 ? R.color.mi_spd_value_positive_color :
                (trend < 0 ? R.color.mi_spd_value_negative_color : R.color.mi_spd_value_neutral_color);
    }

    public int getMACDSignal() {
        return mACD > 0 ? R.string.mts_active :
                (mACD < 0 ? R.string.mts_inactive : R.string.mts_not_available);
    }

    public int getMACDColor() {
        return mACD > 0 ? R.color.mi_spd_value_positive_color :
                (mACD < 0 ? R.color.mi_spd_value_negative_color : R.color.mi_spd_value_neutral_color);
    }

    public int getMomentumSignal() {
        return momentum > 0 ? R.string.mts_active :
                (momentum < 0 ? R.string.mts_inactive : R.string.mts_not_available);
    }

    public int getMomentumColor() {
        return momentum > 0 ? R.color.mi_spd_value_positive_color :
                (momentum < 0 ? R.color.mi_spd_value_negative_color : R.color.mi_spd_value_neutral_color);
    }

    /**
     * This returns a string resource id (expand, collapse or not available) chosen from the sign
     * of volume, not the volume itself.
     */
    public int getVolume() {
        return volume > 0 ? R.string.mts_expand :
                (volume < 0 ? R.string.mts_collapse : R.string.mts_not_available);
    }

    public int getVolumeColor() {
        return volume > 0 ? R.color.mi_spd_value_positive_color :
                (volume < 0 ? R.color.mi_spd_value_negative_color : R.color.mi_spd_value_neutral_color);
    }

    /**
     * Treats values within 0.01 of each other as equal and reports them as ">=", so 9.995 against
     * 10 gives ">=" while 9.98 against 10 gives "<"; small rounding gaps therefore never show a
     * value as below a threshold it meets.
     */
    private String getOperator(double d1, double d2) {
        if (Math.abs(d1 - d2) < 0.01) {
            return ">=";
        }

        return (d1 > d2) ? ">=" : "<";
    }

    /**
     * Returns null for any resId other than the volume, momentum, MACD and trend layouts. Each
     * branch passes four arguments in its own order, and that order must match the placeholders in
     * the branch's string resource; changing only one side puts the values in the wrong places.
     */
    public String getToolTip(Context context, int resId) {
        int stringResId;
        String content = null;

        // Compares lastVolume with volume_Value, both longs widened to double for getOperator, and
        // places volume_Parameters between the operator and the formatted threshold.
        if (resId == R.id.mi_spd_layout_volume) {
            stringResId = R.string.Technical_View_ToolTip_Volume;
            String pattern = context.getString(stringResId);
            content = String.format(Locale.getDefault(), pattern,
                    Utils.formatStockVolume(lastVolume), getOperator(lastVolume, volume_Value),
                    volume_Parameters, Utils.formatStockVolume(volume_Value));
        } else if (resId == R.id.mi_spd_layout_momentum) {
            stringResId = R.string.Technical_View_ToolTip_Momentum;
            String pattern = context.getString(stringResId);

            // Momentum and MACD share one argument shape: parameters first, then the value, the
            // operator and the condition, with both numbers formatted through formatAsStockValue.
            content = String.format(Locale.getDefault(), pattern,
                    momentum_Parameters, Utils.formatAsStockValue(momentum_Value, true),
                    getOperator(momentum_Value, momentum_Condition), Utils.formatAsStockValue(momentum_Condition, true));
        } else if (resId == R.id.mi_spd_layout_macd) {
            stringResId = R.string.Technical_View_ToolTip_MACD;
            String pattern = context.getString(stringResId);

            content = String.format(Locale.getDefault(), pattern,
                    mACD_Parameters, Utils.formatAsStockValue(mACD_Value, true),
                    getOperator(mACD_Value, mACD_Condition), Utils.formatAsStockValue(mACD_Condition, true));
        } else if (resId == R.id.mi_spd_layout_trend) {
            stringResId = R.string.Technical_View_ToolTip_Trend;
            String pattern = context.getString(stringResId);

            // The tooltip compares lastPrice with trend_Value, whereas the trend signal only reads
            // the sign of trend.
            content = String.format(Locale.getDefault(), pattern,
                    Utils.formatAsStockValue(lastPrice, true), getOperator(lastPrice, trend_Value),
                    trend_Parameters, Utils.formatAsStockValue(trend_Value, true));
        }

        return content;
    }

    /**
     * Expects lastDate in yyyyMMdd-HHmmss form and outputs it day-first for Vietnamese or
     * month-first otherwise; null or empty gives "-".
     */
    public String getLastDate() {
        String pattern = "-";
        if (!TextUtils.isEmpty(lastDate)) {
            boolean isVietnamese = AppConfig.getInstance().isVieLang();
            String dateFormat = (isVietnamese ? "dd/MM/yyyy" : "MM/dd/yyyy");
            pattern = MTSHelper.parseDate(lastDate, "yyyyMMdd-HHmmss", dateFormat);
        }
        return pattern;
    }
}
