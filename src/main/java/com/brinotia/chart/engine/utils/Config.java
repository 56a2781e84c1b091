package com.brinotia.chart.engine.utils;

/**
 * Plain mutable statics with no volatile or locking; a change applies to the whole process and
 * nothing here persists it.
 */
public class Config {
	/**
	 * Bật tắt biểu đồ nâng cao.
	 */
	public static boolean enableAdvanceChart = false;
	
	/**
	 * Bật tắt xem nhiều chart trong cùng 1 tab.
	 */
	public static boolean enableMultipleTab4Chart = false;
	
	/**
	 * Bật tắt chức năng xoá chart khỏi tab
	 */
	public static boolean isEnableRemoveChart = true;
	
	/**
	 * Bật hoặc tắt trục bên trái
	 */
	public static boolean isEnableLeftAxis = true;
	
	/**
	 * Bật hoặc tắt trục bên phải
	 */
	public static  boolean isEnableRightAxis = true;
}
