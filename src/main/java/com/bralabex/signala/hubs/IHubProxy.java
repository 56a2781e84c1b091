package com.bralabex.signala.hubs;

import org.json.JSONArray;

public interface IHubProxy {
	void Invoke(String method, JSONArray args, HubInvokeCallback callback);
	void On(String eventName, HubOnDataCallback callback);
}
