/*
 * Holds a name and a period for one navigation entry and passes both to the listener given at
 * construction when clicked; with a null listener a click does nothing.
 */
package com.brinotia.chart.engine.chart;

/**
 * 单个导航
 *
 */
public class NavigationItem {
	
	public static interface NavigationListener
	{
		public void onNavigationItemClick(String name,int period);
	}
	
	private NavigationListener listener;
	private String name;
	private int period;
	
	
	public NavigationItem(String name,int period,NavigationListener listener)
	{
		this.name = name;
		this.period = period;
		this.listener = listener;
	}

	public final String getName() {
		return name;
	}
	

	public int getPeriod() {
		return period;
	}


	public void clicked()
	{
		if(listener!=null)
			listener.onNavigationItemClick(name,period);
	}
}
