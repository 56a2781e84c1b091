package com.bralabex.signala.transport.longpolling;

import com.bralabex.signala.ConnectionBase;
import com.bralabex.signala.transport.ITransport;
import com.bralabex.signala.transport.StateBase;

public class LongPollingTransport implements ITransport {

	@Override
	public StateBase CreateInitialState(ConnectionBase connection)
	{
		return new DisconnectedState(connection);
	}
}
