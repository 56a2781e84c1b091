/*
 * Keeps end-of-day price series per symbol in one shared instance, and lets callers validate,
 * store, read back and hand them to an output. Data enters through addEODData, which throws on bad
 * input, or through putData, which prints that exception and drops it. Both paths validate first
 * and then store a new EODData under the symbol, replacing any earlier entry. The getters look the
 * symbol up in the same map and return null for unknown symbols. resetAll drops the instance, so
 * the next getInstance starts with an empty map.
 */
package com.brinotia.chart.engine;

import com.brinotia.chart.engine.exception.DataInputException;
import com.tictactec.ta.lib.Core;

import java.util.HashMap;

public class EODDataManager{

	/**
	 * Created on the first getInstance call and cleared by resetAll.
	 */
	private static EODDataManager instance;
	
	/**
	 * Keyed by symbol; adding the same symbol again replaces its series.
	 */
	private HashMap<String, EODData> dataMap = new HashMap<String, EODData>(); 
	
	/**
	 * One Core object is reused for every putData(output, symbol) call.
	 */
	private Core core = new Core();
	
	public static EODDataManager getInstance(){
		return instance != null ? instance : (instance = new EODDataManager());
	}
	
	public static void resetAll(){
		if(instance != null){
			instance = null;
		}
	}
	
	private EODDataManager(){
		
	}
	
	/**
	 * Any failure, including a DataInputException from validation, is only printed. The caller
	 * gets no signal, and the map keeps whatever it held for the symbol before.
	 */
	public void putData(String symbol, double[] open, double[] high,
			double[] low, double[] close, double[] vol, long[] time, int period) {
		try {
			addEODData(symbol, open, high, low, close, vol, time, period);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public EODData getData(String stockSymbol){
		return dataMap.containsKey(stockSymbol) ? dataMap.get(stockSymbol) : null;
	}
	
	public boolean hasData(String stockSymbol){
		return dataMap.containsKey(stockSymbol);
	}
	
	
	public void addEODData(String symbol, double[] open, double[] high, double[] low, double[] close, double[] volume, long[] time,int period)
			throws DataInputException {
		validationEodData(symbol, open, high, low, close, volume, time);
		EODData data = new EODData(open, high, close, low, volume, time,period);
		dataMap.put(symbol, data);
	}
 
	/**
	 * Null checks run first, then every array length is compared against open, and only the first
	 * failure is thrown. For example, open of 5 and time of 4 gives "open[5] != time[4]". Equal
	 * lengths pass even when all are zero.
	 */
	private void validationEodData(String symbol, double[] open, double[] high, double[] low, double[] close, double[] volume, long[] time)
			throws DataInputException {
		if (symbol == null) {
			throw DataInputException.nullException("symbol");
		} else if (open == null) {
			throw DataInputException.nullException("open");
		} else if (high == null) {
			throw DataInputException.nullException("high");
		} else if (low == null) {
			throw DataInputException.nullException("low");
		} else if (close == null) {
			throw DataInputException.nullException("close");
		} else if (volume == null) {
			throw DataInputException.nullException("volume");
		} else if (time == null) {
			throw DataInputException.nullException("time");
		} else if (open.length != high.length) {
			throw DataInputException.lengthException("open[" + open.length + "] != high[" + high.length + "]");
		} else if (open.length != low.length) {
			throw DataInputException.lengthException("open[" + open.length + "] != low[" + low.length + "]");
		} else if (open.length != close.length) {
			throw DataInputException.lengthException("open[" + open.length + "] != close[" + close.length + "]");
		} else if (open.length != volume.length) {
			throw DataInputException.lengthException("open[" + open.length + "] != volume[" + volume.length + "]");
		} else if (open.length != time.length) {
			throw DataInputException.lengthException("open[" + open.length + "] != time[" + time.length + "]");
		}
	}
	
	/**
	 * An unknown symbol passes a null EODData straight to the output.
	 */
	public void putData(EODDataOutput output, String symbol) {
		EODData data = dataMap.get(symbol);
		output.putData(data, core);
	}
 
	/**
	 * Number of bars to show: the full time length, capped at the period when the period is
	 * positive. With 300 times and period 100 it returns 100; with 50 times it returns 50; with
	 * period 0 it returns 300; an unknown symbol returns 0.
	 */
	public int getDataSize(String symbol){
		EODData data = dataMap.get(symbol);
		int i = 0;
		if(data == null){
			i = 0;
		}else{
			if(data.getPeriod()>0){
				i = data.getTime().length;
				i = i>=data.getPeriod() ? data.getPeriod():i;
			}else{
				i = data.getTime().length; 
			}
		}
		return i;
	}
	
	public long getTime(String symbol, int start) {
		
		return 0L;
	}
	
	/**
	 * Returns whatever array EODData holds, or null for an unknown symbol; the other getters below
	 * follow the same rule.
	 */
	public long[] getTimes(String symbol){
		EODData result = dataMap.get(symbol);
		return result == null ? null : result.getTime();
	}
	
	public double[] getVolumes(String symbol){
		EODData result = dataMap.get(symbol);
		return result == null ? null : result.getVolume();
	}
	
	public double[] getOpens(String symbol){
		EODData result = dataMap.get(symbol);
		return result == null ? null : result.getOpen();
	}
	
	public double[] getCloses(String symbol){
		EODData result = dataMap.get(symbol);
		return result == null ? null : result.getClose();
	}
	
}
