/*
 * Creates and caches hub proxies for a connection, handing them out only while the connection is
 * disconnected.
 */
package com.bralabex.signala.hubs;

import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.transport.ITransport;

public class HubJavaConnection extends HubConnection {

	public HubJavaConnection(String serverUrl, ITransport transport){
		super(serverUrl, null, transport);
	}

	@Override
	public IHubProxy CreateHubProxy(String hubName)
	{
		HubProxy hub;
		ConnectionState currentState = getCurrentState().getState();

		if (currentState != ConnectionState.Disconnected)
		{
			return null;
		}

		// Lower-casing makes names differing only in case, such as Chat and chat, share one cached
		// proxy.
		hubName = hubName.toLowerCase();

		if (mHubs.containsKey(hubName))
		{
			hub = mHubs.get(hubName);
		}
		else
		{
			hub = new HubProxy(this, hubName);

			mHubs.put(hubName, hub);
		}

		return hub;
	}
}
