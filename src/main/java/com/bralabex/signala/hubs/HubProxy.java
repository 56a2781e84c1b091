package com.bralabex.signala.hubs;

import com.bralabex.signala.SendCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HubProxy implements IHubProxy {
	private HubConnection mConnection;
	private String mHubName;
	private Map<String, HubOnDataCallback> mSubscriptions = new HashMap<String, HubOnDataCallback>();

	public HubProxy(HubConnection connection, String hubName)
	{
		mConnection = connection;
		mHubName = hubName;
	}

	public String getHubName()
	{
		return mHubName;
	}

	@Override
	public void Invoke(String method, JSONArray args, final HubInvokeCallback callback)
	{
		final String callbackId = mConnection.RegisterCallback(callback);
		JSONObject invocation = new JSONObject();
		try
		{
			invocation.put("I", callbackId);
			invocation.put("H", mHubName);
			invocation.put("M", method);
			invocation.put("A", args);
		}
		catch (JSONException e)
		{
			mConnection.RemoveCallback(callbackId);
			callback.OnError(e);
			return;
		}

		mConnection.Send(invocation.toString(), new SendCallback() {
			@Override
			public void OnSent(CharSequence messageSent) {
			}

			@Override
			public void OnError(final Exception ex) {
				if (mConnection.RemoveCallback(callbackId) != null && callback != null)
				{
					mConnection.post(new Runnable() {
						@Override
						public void run() {
							callback.OnError(ex);
						}
					});
				}
			}
		});
	}

	@Override
	public void On(String eventName, HubOnDataCallback callback)
	{
		synchronized (mSubscriptions)
		{
			mSubscriptions.put(eventName.toLowerCase(), callback);
		}
	}

	void OnEvent(String eventName, final JSONArray args)
	{
		final HubOnDataCallback callback;
		synchronized (mSubscriptions)
		{
			callback = mSubscriptions.get(eventName.toLowerCase());
		}
		if (callback != null)
		{
			mConnection.post(new Runnable() {
				@Override
				public void run() {
					callback.OnReceived(args);
				}
			});
		}
	}
}
