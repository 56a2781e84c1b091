/*
 * Computes a simple moving average of the source series chosen by the base Indicator with TA-Lib's
 * movingAverage and stores it in one IndicatorItem. The period comes from setParams, the parameter
 * view or the template attribute named period. It is also returned as the maximum period.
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
import com.tictactec.ta.lib.MAType;

public class SMAIndicator extends Indicator
{
	// Parameters
	private int period;

	public SMAIndicator() {
		super(true);
		items.add(new IndicatorItem());
	}

	public SMAIndicator(int period) {
		super(false);
		items.add(new IndicatorItem());
		this.period = period;
	}

	@Override
	protected void putDataInternal(EODData data, Core coreInstance) {
		// TA-Lib's simple moving average: with period 20 over 100 bars, outBegIdx is 19 and 81
		// values follow. Period 1 gives the source values themselves, as the plain line charts use.
		double[] values = getValueForData(data);
		// The array is sized to the full input, although only outNBElement entries are filled,
		// starting at index 0.
		double[] outValues = new double[values.length];

		coreInstance.movingAverage(0, values.length - 1, values, period, MAType.Sma, outBegIdx, outNBElement, outValues);
		items.get(0).setDatas(outValues, outBegIdx.value, outNBElement.value);
	}

	@Override
	public int[] getDefaultParams() {
		return new int[] { 20 };
	}

	@Override
	public void setParams(int... value) {
		// Only index 0 is read: extra values are ignored and an empty array throws.
		this.period = value[0];
	}

	@Override
	public String getName() {
		return "SMA";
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

		// A layout without periodView gives null here, and the period stays unchanged.
		EditText editText = (EditText) view.findViewById(R.id.periodView);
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
		// With period 20 and no source name, this gives "SMA (20)". A source name would follow
		// after a comma.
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
