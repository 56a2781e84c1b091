package com.bralabex.signala.transport.longpolling;

import com.bralabex.signala.ConnectionBase;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.SendCallback;
import com.bralabex.signala.transport.StateBase;

/**
 * Tells the server the connection ends (/abort), then becomes disconnected.
 */
public class DisconnectingState extends StateBase {

	public DisconnectingState(ConnectionBase connection)
	{
		super(connection);
	}

	@Override
	public ConnectionState getState()
	{
		return ConnectionState.Disconnecting;
	}

	@Override
	public void Start()
	{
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

	@Override
	public void Run()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					TransportHelper.Request(mConnection, TransportHelper.GetUrl(mConnection, "abort"), "", TransportHelper.SEND_TIMEOUT);
				}
				catch (Exception e)
				{
					mConnection.OnError(e);
				}
				mConnection.setConnectionToken(null);
				mConnection.SetNewState(DisconnectingState.this, new DisconnectedState(mConnection));
			}
		}).start();
	}
}
