package com.bralabex.signala.transport.longpolling;

import com.bralabex.signala.ConnectionBase;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.SendCallback;
import com.bralabex.signala.transport.StateBase;

import java.net.SocketTimeoutException;

/**
 * Polls the server for messages while connected; sends go out one after another on their own thread.
 */
public class ConnectedState extends StateBase {

	public ConnectedState(ConnectionBase connection)
	{
		super(connection);
	}

	@Override
	public ConnectionState getState()
	{
		return ConnectionState.Connected;
	}

	@Override
	public void Start()
	{
	}

	@Override
	public void Stop()
	{
		mConnection.SetNewState(this, new DisconnectingState(mConnection));
	}

	@Override
	public void Send(final CharSequence text, final SendCallback callback)
	{
		mConnection.getSender().execute(new Runnable() {
			@Override
			public void run() {
				try
				{
					String response = TransportHelper.Request(mConnection, TransportHelper.GetUrl(mConnection, "send"),
							"data=" + TransportHelper.Encode(text.toString()), TransportHelper.SEND_TIMEOUT);
					TransportHelper.ProcessResult(mConnection, response);
					callback.OnSent(text);
				}
				catch (Exception e)
				{
					callback.OnError(e);
				}
			}
		});
	}

	@Override
	public void Run()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				long failingSince = 0;
				while (isCurrent())
				{
					try
					{
						String response = TransportHelper.Request(mConnection, TransportHelper.GetUrl(mConnection, "poll"), "", TransportHelper.POLL_TIMEOUT);
						failingSince = 0;
						if (isCurrent() && TransportHelper.ProcessResult(mConnection, response))
							mConnection.SetNewState(ConnectedState.this, new DisconnectedState(mConnection));
					}
					catch (SocketTimeoutException e)
					{
						// The poll timed out: poll again, unless polls have failed for longer than the disconnect timeout.
						if (!isCurrent())
							return;
						long now = System.currentTimeMillis();
						if (failingSince == 0)
							failingSince = now;
						if (now - failingSince > mConnection.getDisconnectTimeout())
						{
							mConnection.OnError(e);
							mConnection.SetNewState(ConnectedState.this, new DisconnectedState(mConnection));
							return;
						}
					}
					catch (Exception e)
					{
						if (!isCurrent())
							return;
						mConnection.OnError(e);
						long now = System.currentTimeMillis();
						if (failingSince == 0)
							failingSince = now;
						if (now - failingSince > mConnection.getDisconnectTimeout())
						{
							mConnection.SetNewState(ConnectedState.this, new DisconnectedState(mConnection));
							return;
						}
						try
						{
							Thread.sleep(2000);
						}
						catch (InterruptedException ie)
						{
							return;
						}
					}
				}
			}
		}).start();
	}
}
