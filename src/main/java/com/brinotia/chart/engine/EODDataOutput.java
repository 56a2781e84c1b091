package com.brinotia.chart.engine;

import com.tictactec.ta.lib.Core;

/**
 * Receives a symbol's bars from EODDataManager together with the shared TA-Lib core.
 */
public interface EODDataOutput {
	public void putData(EODData eodData, Core core);
}
