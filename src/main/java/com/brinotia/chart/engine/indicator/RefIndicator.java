/*
 * Produces a flat line at refValue with one point per source value, in the single IndicatorItem
 * added by the public constructor. A period parameter comes from setParams, the parameter view or
 * templates, and is shown in the info text and returned as the maximum period. putDataInternal
 * never uses it.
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

/**
 * Display an horizontal line at a fixed value.
 */
public class RefIndicator extends Indicator
{
	// Parameter
	private int period;

	/**
	 * It is read on each putDataInternal call, so a change takes effect the next time data is put.
	 */
	public double refValue;

	public RefIndicator(double _refValue) {
		super(true);
		items.add(new IndicatorItem());
		this.refValue = _refValue;
	}

	/**
	 * This constructor adds no IndicatorItem, yet putDataInternal reads items.get(0), so one must
	 * be added before data is put.
	 */
	protected RefIndicator(boolean isGetParamsAsDefault) {
		super(isGetParamsAsDefault);
	}

	@Override
	public int getMaxPeriod() {
		return period;
	}

	@Override
	protected void putDataInternal(EODData data, Core coreInstance) {
		double[] values = getValueForData(data);
		double[] temp = new double[values.length];
		// For refValue 50 and three source values, this yields {50, 50, 50}. It is stored from
		// index 0 with count 3, so the line covers every bar with no warm-up gap.
		for (int i = 0; i < temp.length; i++) {
			temp[i] = refValue;
		}

		items.get(0).setDatas(temp, 0, values.length);
	}

	@Override
	public int[] getDefaultParams() {
		return new int[] { 20 };
	}

	@Override
	public void setParams(int... value) {
		this.period = value[0];
	}

	@Override
	public String getName() {
		return "REF";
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
		if (editText != null) {
			String periodString = editText.getText().toString();
			period = Helper.StringToInt(periodString, period);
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

		// With period 20 and no source name, this gives "REF (20)". refValue itself is not shown.
		return getName() + " (" + period + sourceString + ")";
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
