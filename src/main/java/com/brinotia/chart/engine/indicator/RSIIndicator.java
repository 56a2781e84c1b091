/*
 * Computes a relative strength index of the source series chosen by the base Indicator with
 * TA-Lib's rsi and stores it in the single IndicatorItem. The period, overbought and oversold
 * levels come from setParams, the parameter view or an XML template. Only the period feeds the
 * calculation.
 */
package com.brinotia.chart.engine.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brinotia.chart.engine.EODData;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;
import com.tictactec.ta.lib.Core;

public class RSIIndicator extends Indicator
{
	// Parameters
	private int period;
	/**
	 * The overbought and oversold levels are shown, edited and put in the info text, but they are
	 * not passed to rsi.
	 */
	private int overBought;
	private int overSold;

	public RSIIndicator() {
		super(true);
		items.add(new IndicatorItem());
	}

	public RSIIndicator(int period) {
		super(false);
		items.add(new IndicatorItem());
		this.period = period;
	}

	@Override
	protected void putDataInternal(EODData data, Core coreInstance) {
		double[] values = getValueForData(data);
		// Result array
		double[] outData = new double[values.length];

		// rsi needs period bars before its first output. With period 14 over 100 values, outBegIdx
		// is 14 and 86 values are written from outData[0]. setDatas gets that offset and count
		// with the array.
		coreInstance.rsi(0, values.length - 1, values, period, outBegIdx, outNBElement, outData);
		items.get(0).setDatas(outData, outBegIdx.value, outNBElement.value);
	}

	@Override
	public int[] getDefaultParams() {
		// The order matches setParams: period, overbought, oversold.
		return new int[] { 14, 70, 30 };
	}

	@Override
	public void setParams(int... value) {
		// This reads indexes 0 to 2, so an array with fewer than three elements throws
		// ArrayIndexOutOfBoundsException.
		this.period = value[0];
		this.overBought = value[1];
		this.overSold = value[2];
	}

	@Override
	public String getName() {
		return "RSI";
	}

	@Override
	public int getMaxPeriod() {
		return period;
	}

	@Override
	public View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		// The layout must hold periodView, boughtView and soldView, because these lookups, unlike
		// those in updateParamOnView, are not null-checked.
		View view = inflater.inflate(R.layout.innochart_parameter_indicator_cci_layout, null);
		initValueFor(view);

		EditText editText = (EditText) view.findViewById(R.id.periodView);
		editText.setText(String.valueOf(period));

		editText = (EditText) view.findViewById(R.id.boughtView);
		editText.setText(String.valueOf(overBought));

		editText = (EditText) view.findViewById(R.id.soldView);
		editText.setText(String.valueOf(overSold));

		return view;
	}

	@Override
	public void updateParamOnView(View view) {
		updateValueFor(view);

		EditText editText = (EditText) view.findViewById(R.id.periodView);
		// findViewById returns null when the layout lacks the field, and the value then stays as
		// it was.
		if (editText != null) {
			String periodString = editText.getText().toString();
			period = Helper.StringToInt(periodString, period);
		}

		editText = (EditText) view.findViewById(R.id.boughtView);
		if (editText != null) {
			String boughtString = editText.getText().toString();
			overBought = Helper.StringToInt(boughtString, overBought);
		}

		editText = (EditText) view.findViewById(R.id.soldView);
		if (editText != null) {
			String soldString = editText.getText().toString();
			overSold = Helper.StringToInt(soldString, overSold);
		}
	}

	public final int getPeriod() {
		return period;
	}

	public final int getOverBought() {
		return overBought;
	}

	public final int getOverSold() {
		return overSold;
	}

	@Override
	public double[] getMinMax() {
		// The range is fixed rather than taken from the computed values.
		return new double[] { 10d, 90d };
	}

	@Override
	public String getInfo(Context context) {
		String sourceName = getSourceName();
		if (sourceName == null) {
			sourceName = "";
		}
		else {
			sourceName = ", " + sourceName;
		}

		// With the defaults and no source name, this gives "RSI (14, 70, 30)".
		return getName() + " (" + period + ", " + overBought + ", " + overSold + sourceName + ")";
	}

	@Override
	protected void saveTemplateInternal(StringBuilder stringBuilder) {
		XMLTag.buildAttributeTag(stringBuilder, "period", period);
	}

	@Override
	protected void loadTemplateInternal(XMLObject xmlObject) {
		period = xmlObject.getAttributeAsInt("period");
	}
}
