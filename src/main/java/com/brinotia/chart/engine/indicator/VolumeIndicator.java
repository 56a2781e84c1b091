/*
 * Passes the volume array straight to its single IndicatorItem with no TA-Lib calculation, and has
 * no parameters to edit or save.
 */
package com.brinotia.chart.engine.indicator;

import android.content.Context;
import android.view.View;

import com.brinotia.chart.engine.EODData;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.enginev2.R;
import com.tictactec.ta.lib.Core;

/**
 * Indicator showing the volume, without parameters
 */
public class VolumeIndicator extends Indicator
{
	public VolumeIndicator() {
		super(false);
		items.add(new IndicatorItem());
	}

	@Override
	protected void putDataInternal(EODData dataInstance, Core coreInstance) {
		// The range starts at index 0 and covers the whole array, so no bars are skipped.
		items.get(0).setDatas(dataInstance.getVolume(), 0, dataInstance.getVolume().length);
	}

	@Override
	public String getName() {
		return "Volume";
	}

	@Override
	public int getMaxPeriod() {
		return 0;
	}

	@Override
	public View getParamAsView() {
		// Callers get null here because there is no parameter view.
		return null;
	}

	@Override
	public void updateParamOnView(View view) {
	}

	@Override
	public String getInfo(Context context) {
		// This uses a string resource rather than getName, so the context must not be null.
		return context.getString(R.string.chart_name_volume);
	}

	@Override
	protected void saveTemplateInternal(StringBuilder stringBuilder) {
	}

	@Override
	protected void loadTemplateInternal(XMLObject xmlObject) {
	}
}
