/*
 * Commodity Channel Index indicator with one output line, computed by TA-Lib from high, low and
 * close over period. It also holds overbought and oversold levels, which the parameter view shows
 * and edits and the getters expose. It reports a fixed value range instead of one taken from the
 * data.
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

public class CCIIndicator extends Indicator {

	private int period, overBought, overSold;
	public CCIIndicator() {
		super(true);
		items.add(new IndicatorItem());
	}
	
	public CCIIndicator(int period) {
		super(false);
		items.add(new IndicatorItem());
		this.period = period;
	}
	
	@Override
	protected void putDataInternal(EODData data, Core core) {
		// values only sets the output length; CCI reads high, low and close directly, so the
		// selected source does not change the result.
		double[] values = getValueForData(data);
		double[] outData = new double[values.length];
		core.cci(0, values.length - 1, data.getHigh(), data.getLow(), data.getClose(), 
				period, outBegIdx, outNBElement, outData);
		// Example: 132 bars with period 20 give outBegIdx 19 and 113 values, written from outData
		// index 0.
		items.get(0).setDatas(outData, outBegIdx.value, outNBElement.value);
	}

	@Override
	public int[] getDefaultParams() {
		return new int[] {20, 100, -100};
	}
	
	@Override
	public void setParams(int... value) {
		// The order matches getDefaultParams {20, 100, -100}: period, then overbought, then
		// oversold; fewer than three values throws.
		this.period = value[0];
		this.overBought = value[1];
		this.overSold = value[2];
	}

	@Override
	public String getName() {
		return "CCI";
	}

	@Override
	public int getMaxPeriod() {
		return period;
	}

	@Override
	public View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_indicator_cci_layout, null);
		initValueFor(view);
		EditText editText = (EditText)view.findViewById(R.id.periodView);
		editText.setText(String.valueOf(period));
		editText = (EditText)view.findViewById(R.id.boughtView);
		editText.setText(String.valueOf(overBought));
		editText = (EditText)view.findViewById(R.id.soldView);
		editText.setText(String.valueOf(overSold));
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
		editText = (EditText)view.findViewById(R.id.boughtView);
		if (editText != null) {
			String v = editText.getText().toString();
			this.overBought = Helper.StringToInt(v, overBought);
		}
		editText = (EditText)view.findViewById(R.id.soldView);
		if (editText != null) {
			String v = editText.getText().toString();
			this.overSold = Helper.StringToInt(v, overSold);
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
		// The range is fixed at -200 to 200 whatever the computed values are, so values beyond it
		// fall outside it.
		return new double[] {-200d, 200d};
	}

	@Override
	public String getInfo(Context context) {
		String str = getSourceName();
		if (str == null) {
			str = "";
		} else {
			str = ", " + str;
		}
		// Example: the defaults with source Close give "CCI (20, 100, -100, Close)".
		return getName() + " (" + period + ", " + overBought + ", " + overSold + str + ")";
	}
	
	@Override
	protected void saveTemplateInternal(StringBuilder builder) {
		// Only period is stored; loadTemplateInternal reads the same key and throws if it is
		// missing.
		XMLTag.buildAttributeTag(builder, "period", period);
	}

	@Override
	protected void loadTemplateInternal(XMLObject xmlObject) {
		this.period = xmlObject.getAttributeAsInt("period");
	}

}
