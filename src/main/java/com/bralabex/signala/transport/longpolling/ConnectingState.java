package com.bralabex.signala.transport.longpolling;

import com.bralabex.signala.ConnectionBase;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.SendCallback;
import com.bralabex.signala.transport.StateBase;

import org.json.JSONObject;

/**
 * Negotiates a connection token, then opens the connection with /connect.
 */
public class ConnectingState extends StateBase {

	public ConnectingState(ConnectionBase connection)
	{
		super(connection);
	}

	@Override
	public ConnectionState getState()
	{
		return ConnectionState.Connecting;
	}

	@Override
	public void Start()
	{
	}

	@Override
	public void Stop()
	{
		mConnection.SetNewState(this, new DisconnectedState(mConnection));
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
					String response = TransportHelper.Request(mConnection, TransportHelper.GetNegotiateUrl(mConnection), null, TransportHelper.SEND_TIMEOUT);
					JSONObject negotiate = new JSONObject(response);
					if (!TransportHelper.PROTOCOL_VERSION.equals(negotiate.optString("ProtocolVersion")))
						throw new Exception("Protocol version " + negotiate.optString("ProtocolVersion") + " is not supported");

					mConnection.setConnectionToken(negotiate.getString("ConnectionToken"));
					mConnection.setMessageId(null);
					mConnection.setGroupsToken(null);
					if (negotiate.has("DisconnectTimeout") && !negotiate.isNull("DisconnectTimeout"))
						mConnection.setDisconnectTimeout((long) (negotiate.getDouble("DisconnectTimeout") * 1000));

					if (!isCurrent())
						return;
					response = TransportHelper.Request(mConnection, TransportHelper.GetUrl(mConnection, "connect"), "", TransportHelper.POLL_TIMEOUT);
					if (TransportHelper.ProcessResult(mConnection, response))
						throw new Exception("The server closed the connection");

					mConnection.SetNewState(ConnectingState.this, new ConnectedState(mConnection));
				}
				catch (Exception e)
				{
					if (isCurrent())
					{
						mConnection.OnError(e);
						mConnection.SetNewState(ConnectingState.this, new DisconnectedState(mConnection));
					}
				}
			}
		}).start();
	}
}
