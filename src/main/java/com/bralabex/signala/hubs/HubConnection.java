package com.bralabex.signala.hubs;

import android.content.Context;
import android.content.OperationApplicationException;

import com.bralabex.signala.ConnectionBase;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.transport.ITransport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A connection to the hubs of a SignalR server: routes hub results to the invoke callbacks and
 * hub events to the proxies' subscribers.
 */
public class HubConnection extends ConnectionBase {
	protected Map<String, HubProxy> mHubs = new HashMap<String, HubProxy>();
	private Map<String, HubInvokeCallback> mCallbacks = new HashMap<String, HubInvokeCallback>();
	private int mCallbackId = 0;

	public HubConnection(String url, Context context, ITransport transport)
	{
		super(url, context, transport);
	}

	public IHubProxy CreateHubProxy(String hubName) throws OperationApplicationException
	{
		if (getCurrentState().getState() != ConnectionState.Disconnected)
		{
			throw new OperationApplicationException("Proxies cannot be created after the connection has started");
		}

		hubName = hubName.toLowerCase();

		HubProxy hub = mHubs.get(hubName);
		if (hub == null)
		{
			hub = new HubProxy(this, hubName);
			mHubs.put(hubName, hub);
		}
		return hub;
	}

	@Override
	public String getConnectionData()
	{
		JSONArray hubs = new JSONArray();
		for (String hubName : mHubs.keySet())
		{
			JSONObject hub = new JSONObject();
			try
			{
				hub.put("name", hubName);
			}
			catch (Exception e)
			{
			}
			hubs.put(hub);
		}
		return hubs.toString();
	}

	String RegisterCallback(HubInvokeCallback callback)
	{
		synchronized (mCallbacks)
		{
			String id = String.valueOf(mCallbackId++);
			mCallbacks.put(id, callback);
			return id;
		}
	}

	HubInvokeCallback RemoveCallback(String callbackId)
	{
		synchronized (mCallbacks)
		{
			return mCallbacks.remove(callbackId);
		}
	}

	@Override
	public void OnMessage(final JSONObject message)
	{
		if (message.has("I"))
		{
			final HubInvokeCallback callback = RemoveCallback(message.optString("I"));
			if (callback == null)
				return;
			post(new Runnable() {
				@Override
				public void run() {
					if (message.has("E") && !message.isNull("E"))
						callback.OnError(new Exception(message.optString("E")));
					else
						callback.OnResult(true, message.optString("R"));
				}
			});
			return;
		}

		HubProxy hub = mHubs.get(message.optString("H").toLowerCase());
		if (hub != null)
		{
			JSONArray args = message.optJSONArray("A");
			hub.OnEvent(message.optString("M"), args == null ? new JSONArray() : args);
		}
	}
}
