package com.bralabex.signala.transport.longpolling;

import com.bralabex.signala.ConnectionBase;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.SendCallback;
import com.bralabex.signala.transport.StateBase;

public class DisconnectedState extends StateBase {

	public DisconnectedState(ConnectionBase connection)
	{
		super(connection);
	}

	@Override
	public ConnectionState getState()
	{
		return ConnectionState.Disconnected;
	}

	@Override
	public void Start()
	{
		mConnection.SetNewState(this, new ConnectingState(mConnection));
	}

	@Override
	public void Stop()
	{
	}

	@Override
	public void Send(CharSequence text, SendCallback callback)
	{
		callback.OnError(new Exception("Not connected"));
	}
}
