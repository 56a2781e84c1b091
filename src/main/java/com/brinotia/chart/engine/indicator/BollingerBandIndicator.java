/*
 * Bollinger Bands indicator with three output lines (upper, middle and lower), computed by TA-Lib
 * bbands on the selected source series with a simple moving average as the middle band. period is
 * the average length and step is the deviation multiplier used for both bands. Parameters are set
 * through setPeriodAndStep, setParams, the parameter view or a saved template.
 */
package com.brinotia.chart.engine.indicator;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.brinotia.chart.engine.EODData;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;

public class BollingerBandIndicator extends Indicator {
	private int period, step;
	
	/**
	 * putDataInternal fills the three items in the order upper, middle, lower, so the count here
	 * must match it.
	 */
	public BollingerBandIndicator() {
		super(true);
		items.add(new IndicatorItem());
		items.add(new IndicatorItem());
		items.add(new IndicatorItem());
	}

	public void setPeriodAndStep (int period, int step) {
		this.period = period;
		this.step = step;
	}
	
	@Override
	protected void putDataInternal(EODData data, Core core) {
		double[] values = getValueForData(data);
		double[] outRealUpperBand = new double[values.length], 
			outRealMiddleBand = new double[values.length], 
			outRealLowerBand = new double[values.length];
		// step is passed as both the up and the down multiplier. Example: 132 bars with period 20
		// give outBegIdx 19 and outNBElement 113, and with step 2 each band sits two standard
		// deviations from the middle.
		core.bbands(0, values.length-1, values, period, step, step, 
				MAType.Sma, outBegIdx, outNBElement, outRealUpperBand, 
				outRealMiddleBand, outRealLowerBand);
		int index = 0;
		items.get(index++).setDatas(outRealUpperBand, outBegIdx.value, outNBElement.value);
		items.get(index++).setDatas(outRealMiddleBand, outBegIdx.value, outNBElement.value);
		items.get(index++).setDatas(outRealLowerBand, outBegIdx.value, outNBElement.value);
	}

	@Override
	public void setParams(int... value) {
		// The order matches getDefaultParams: value[0] is period and value[1] is step; an array
		// shorter than two throws.
		this.period = value[0];
		this.step = value[1];
	}

	@Override
	public int[] getDefaultParams() {
		return new int[] {20, 2};
	}

	@Override
	public String getName() {
		return "BBand";
	}

	@Override
	public int getMaxPeriod() {
		return period;
	}

	@Override
	public View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_indicator_bband_layout, null);
		initValueFor(view);
		EditText editText = (EditText)view.findViewById(R.id.periodView);
		editText.setText(String.valueOf(period));
		EditText stepEditText = (EditText)view.findViewById(R.id.stepView);
		stepEditText.setText(String.valueOf(step));
		return view;
	}

	@Override
	public void updateParamOnView(View view) {
		updateValueFor(view);
		EditText editText = (EditText)view.findViewById(R.id.periodView);
		if (editText != null) {
			String v = editText.getText().toString();
			this.period = Helper.StringToInt(v, period);
		}
		
		EditText stepEditText = (EditText)view.findViewById(R.id.stepView);
		if (stepEditText != null) {
			String v = stepEditText.getText().toString();
			this.step = Helper.StringToInt(v, step);
		}
	}

	@Override
	public String getInfo(Context context) {
		String str = getSourceName();
		if (str == null) {
			str = "";
		} else {
			str = ", " + str;
		}
		// Example: period 20, step 2 and source Close give "BBand (20, 2, Close)".
		return getName() + " (" + period + ", " + step + str + ")";
	}

	@Override
	protected void saveTemplateInternal(StringBuilder builder) {
		// loadTemplateInternal reads both keys back and throws if either is missing.
		XMLTag.buildAttributeTag(builder, "period", period);
		XMLTag.buildAttributeTag(builder, "step", step);
	}

	@Override
	protected void loadTemplateInternal(XMLObject xmlObject) {
		this.period = xmlObject.getAttributeAsInt("period");
		this.step = xmlObject.getAttributeAsInt("step");
	}

}
