/*
 * Fires long-press callbacks. add records a listener with the current time, and a thread started
 * by the constructor scans the queue every 200 ms. For each entry older than one second it calls
 * onLongPress on that thread and then drops the entry. remove cancels an entry before it fires,
 * and setting isRunning to false ends the loop.
 */
package com.brinotia.chart.engine.chart;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 长按通知管理
 */
public class NotifyProcessManager {

	private class NotifyProcess
	{
		long time;
		LongPressListener listener;
		public boolean isNotify()
		{
			// The check is strictly greater than, and polling is every 200 ms, so a callback fires
			// roughly 1000 to 1200 ms after add.
			return System.currentTimeMillis()-time>LONG_TIME_PRESS_ALLOW;
		}
		
		public void notifyLongPress()
		{
			if(listener!=null)
				listener.onLongPress();
		}
		
	}
	
	
	
	public static final long LONG_TIME_PRESS_ALLOW = 1000l;
	
	/**
	 * A concurrent queue lets add and remove run while the thread iterates, without a
	 * ConcurrentModificationException.
	 */
	private ConcurrentLinkedQueue<NotifyProcess> listeners = new ConcurrentLinkedQueue<NotifyProcess>();
	public volatile boolean isRunning = true;
	
	NotifyProcessManager(){
		
		Thread thread  = new Thread(){
			public void run() {
					while(isRunning){
						for (NotifyProcess process : listeners) {
							if(process.isNotify()){
								process.notifyLongPress();
								listeners.remove(process);
							}
						}
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
			}
		};
		
		thread.start();
	}
	
	 void add(LongPressListener listener)
	{
		// A listener that is already pending is not added again, so it keeps its first start time.
		for (NotifyProcess process : listeners) {
			if(process.listener!=null && process.listener.equals(listener))
			{
				//已经存在了
				return;
			}
		}
		NotifyProcess process = new NotifyProcess();
		process.time = System.currentTimeMillis();
		process.listener = listener;
		listeners.add(process);
	}
	
	 void remove(LongPressListener listener)
	{
		for (NotifyProcess process : listeners) {
			if(process.listener!=null && process.listener.equals(listener))
			{
				listeners.remove(process);
			}
		}
	}
}
