/*
 * Exponential moving average indicator with one output line, computed by TA-Lib over period on the
 * series selected as its source. The period can come from the constructor, setParams, the
 * parameter view or a saved template.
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

public class EMAIndicator extends Indicator {

	private int period;
	public EMAIndicator() {
		super(true);
		items.add(new IndicatorItem());
	}
	
	public EMAIndicator(int period) {
		super(false);
		items.add(new IndicatorItem());
		this.period = period;
	}
	
	@Override
	protected void putDataInternal(EODData data, Core core) {
		double[] values = getValueForData(data);
		double[] out = new double[values.length];
		// Example: 132 values with period 20 give outBegIdx 19 and outNBElement 113. out[0] holds
		// the average for input bar 19, and the last 19 entries of out stay zero.
		core.ema(0, values.length - 1, values, period, outBegIdx, outNBElement, out);
		items.get(0).setDatas(out, outBegIdx.value, outNBElement.value);
	}

	@Override
	public void setParams(int... value) {
		// Only value[0] is used; an empty array throws.
		this.period = value[0];
	}

	@Override
	public int[] getDefaultParams() {
		return new int[] {20};
	}

	@Override
	public String getName() {
		return "EMA";
	}

	@Override
	public int getMaxPeriod() {
		return period;
	}

	@Override
	public View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_indicator_ema_layout, null);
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
		// Example: period 20 and source Close give "EMA (20, Close)", and a null source gives "EMA
		// (20)".
		return getName() + " (" + period + str + ")";
	}

	@Override
	protected void saveTemplateInternal(StringBuilder builder) {
		XMLTag.buildAttributeTag(builder, "period", period);
	}

	@Override
	protected void loadTemplateInternal(XMLObject xmlObject) {
		// The key matches the one saveTemplateInternal writes; a missing attribute makes the parse
		// throw.
		this.period = xmlObject.getAttributeAsInt("period");
	}

}
