package com.bralabex.signala.transport;

import com.bralabex.signala.ConnectionBase;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.SendCallback;

public abstract class StateBase {
	protected ConnectionBase mConnection;

	public StateBase(ConnectionBase connection)
	{
		mConnection = connection;
	}

	public abstract ConnectionState getState();

	public abstract void Start();

	public abstract void Stop();

	public abstract void Send(CharSequence text, SendCallback callback);

	/**
	 * Work this state does once it has become the current state (on its own thread).
	 */
	public void Run()
	{
	}

	/**
	 * A state's worker keeps going only while it is the connection's current state.
	 */
	protected boolean isCurrent()
	{
		return mConnection.getCurrentState() == this;
	}

	@Override
	public String toString()
	{
		return getState().toString();
	}
}
