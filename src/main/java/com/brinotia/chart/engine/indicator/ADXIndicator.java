/*
 * ADX indicator with one output line, computed by TA-Lib from the high, low and close series over
 * period. The period can come from the constructor, setParams, the parameter view or a saved
 * template, and getMaxPeriod reports it.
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

public class ADXIndicator extends Indicator {

	private int period;
	
	public ADXIndicator() {
		super(true);
		items.add(new IndicatorItem());
	}
	
	public ADXIndicator(int period) {
		super(false);
		items.add(new IndicatorItem());
		this.period = period;
	}
	
	@Override
	protected void putDataInternal(EODData data, Core core) {
		// values only sets the output length; ADX reads high, low and close directly, so the
		// selected source does not change the result.
		double[] values = getValueForData(data);
		double[] outData = new double[values.length];
		core.adx(0, values.length - 1, data.getHigh(), data.getLow(), 
		  data.getClose(), period, outBegIdx, outNBElement, outData);
		// TA-Lib fills outData from index 0; outBegIdx is the input bar of its first value and
		// outNBElement the count.
		items.get(0).setDatas(outData, outBegIdx.value, outNBElement.value);
	}

	@Override
	public int[] getDefaultParams() {
		return new int[] {20};
	}

	@Override
	public void setParams(int... value) {
		this.period = value[0];
	}

	@Override
	public String getName() {
		return "ADX";
	}

	@Override
	public int getMaxPeriod() {
		return period;
	}

	@Override
	public View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_indicator_adx_layout, null);
		initValueFor(view);
		EditText editText = (EditText)view.findViewById(R.id.periodView);
		editText.setText(String.valueOf(period));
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
	}

	@Override
	public String getInfo(Context context) {
		String str = getSourceName();
		if (str == null) {
			str = "";
		} else {
			str = ", " + str;
		}
		// Example: period 14 and source Close give "ADX (14, Close)", and a null source gives "ADX
		// (14)".
		return getName() + " (" + period + str + ")";
	}
	
	@Override
	protected void saveTemplateInternal(StringBuilder builder) {
		XMLTag.buildAttributeTag(builder, "period", period);
	}

	@Override
	protected void loadTemplateInternal(XMLObject xmlObject) {
		// The key must match the one saveTemplateInternal writes; a missing attribute makes the
		// parse throw.
		this.period = xmlObject.getAttributeAsInt("period");
	}

}
