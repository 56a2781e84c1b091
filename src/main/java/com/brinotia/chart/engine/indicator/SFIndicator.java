/*
 * Computes the fast stochastic from the high, low and close arrays with TA-Lib's stochF, smoothing
 * %K into %D with a simple moving average. %K is stored in the first IndicatorItem and %D in the
 * second. fastK and fastD come from setParams, the parameter view or an XML template, and are
 * saved under the same attribute names.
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

public class SFIndicator extends Indicator
{
	// Parameter
	private int fastK;
	private int fastD;

	public SFIndicator() {
		super(true);
		items.add(new IndicatorItem());
		items.add(new IndicatorItem());
	}

	public SFIndicator(int fastK, int fastD) {
		super(false);
		items.add(new IndicatorItem());
		items.add(new IndicatorItem());
		this.fastK = fastK;
		this.fastD = fastD;
	}

	@Override
	protected void putDataInternal(EODData data, Core coreInstance) {
		// The source values only size the output arrays and set the end index. stochF reads high,
		// low and close instead.
		double[] values = getValueForData(data);
		// Result array
		double[] fastKOut = new double[values.length];
		double[] fastDOut = new double[values.length];

		// The lookback is fastK minus one plus fastD minus one. With 5 and 3 over 100 bars,
		// outBegIdx is 6 and 94 values go into each array from index 0.
		coreInstance.stochF(0, values.length - 1, data.getHigh(), data.getLow(), data.getClose(), fastK, fastD, MAType.Sma, outBegIdx, outNBElement, fastKOut, fastDOut);

		items.get(0).setDatas(fastKOut, outBegIdx.value, outNBElement.value);
		// Both lines share one outBegIdx and count, because stochF reports a single range for its
		// two outputs.
		items.get(1).setDatas(fastDOut, outBegIdx.value, outNBElement.value);
	}

	@Override
	public int[] getDefaultParams() {
		return new int[] { 5, 3 };
	}

	@Override
	public void setParams(int... value) {
		this.fastK = value[0];
		this.fastD = value[1];
	}

	@Override
	public String getName() {
		return "SF";
	}

	@Override
	public int getMaxPeriod() {
		// This returns 0 whatever fastK and fastD are set to.
		return 0;
	}

	@Override
	public View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		View view = inflater.inflate(R.layout.innochart_parameter_indicator_sf_layout, null);

		initValueFor(view);

		EditText editText = (EditText) view.findViewById(R.id.fastK);
		editText.setText(String.valueOf(fastK));

		editText = (EditText) view.findViewById(R.id.fastD);
		editText.setText(String.valueOf(fastD));

		return view;
	}

	@Override
	public void updateParamOnView(View view) {
		updateValueFor(view);

		EditText editText = (EditText) view.findViewById(R.id.fastK);
		if (editText != null) {
			String fastKString = editText.getText().toString();
			fastK = Helper.StringToInt(fastKString, fastK);
		}

		editText = (EditText) view.findViewById(R.id.fastD);
		if (editText != null) {
			String fastDString = editText.getText().toString();
			fastD = Helper.StringToInt(fastDString, fastD);
		}
	}

	@Override
	public String getInfo(Context context) {
		String sourceString = getSourceName();
		if (sourceString == null) {
			sourceString = "";
		}
		else {
			sourceString = ", " + sourceString;
		}
		// With the defaults and no source name, this gives "SF (5, 3)".
		return getName() + " (" + fastK + ", " + fastD + sourceString + ")";
	}

	@Override
	protected void saveTemplateInternal(StringBuilder stringBuilder) {
		XMLTag.buildAttributeTag(stringBuilder, "fastK", fastK);
		XMLTag.buildAttributeTag(stringBuilder, "fastD", fastD);
	}

	@Override
	protected void loadTemplateInternal(XMLObject xmlObject) {
		fastK = xmlObject.getAttributeAsInt("fastK");
		fastD = xmlObject.getAttributeAsInt("fastD");
	}
}
