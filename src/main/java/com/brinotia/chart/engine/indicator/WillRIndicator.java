/*
 * Computes Williams %R from the high, low and close arrays with TA-Lib's willR and stores it in
 * one IndicatorItem. The period comes from setParams, the single-period layout or the period
 * template attribute, and is also returned as the maximum period.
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

public class WillRIndicator extends Indicator
{
	// Parameters
	private int period;

	public WillRIndicator() {
		super(true);
		items.add(new IndicatorItem());
	}

	public WillRIndicator(int period) {
		super(false);
		items.add(new IndicatorItem());
		this.period = period;
	}

	@Override
	protected void putDataInternal(EODData data, Core coreInstance) {
		// The values only size the output and set the end index. willR reads high, low and close.
		double[] values = getValueForData(data);
		// Result array
		double[] outData = new double[values.length];
		// The lookback is period minus one. With period 14 over 100 bars, outBegIdx is 13 and 87
		// values are written from index 0.
		coreInstance.willR(0, values.length - 1, data.getHigh(), data.getLow(), data.getClose(), period, outBegIdx, outNBElement, outData);
		items.get(0).setDatas(outData, outBegIdx.value, outNBElement.value);
	}

	@Override
	public int[] getDefaultParams() {
		return new int[] { 14 };
	}

	@Override
	public void setParams(int... value) {
		this.period = value[0];
	}

	@Override
	public String getName() {
		return "%R";
	}

	@Override
	public int getMaxPeriod() {
		return period;
	}

	@Override
	public View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		View view = inflater.inflate(R.layout.innochart_parameter_indicator_sma_layout, null);

		initValueFor(view);

		EditText editText = (EditText) view.findViewById(R.id.periodView);
		editText.setText(String.valueOf(period));
		return view;
	}

	@Override
	public void updateParamOnView(View view) {
		updateValueFor(view);

		EditText editText = (EditText) view.findViewById(R.id.periodView);
		// If the layout lacks periodView, this is null and the period is kept.
		if (editText != null) {
			String periodString = editText.getText().toString();
			period = Helper.StringToInt(periodString, period);
		}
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
		// With period 14 and no source name, this gives "%R (14)".
		return getName() + " (" + period + sourceName + ")";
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
