package com.bralabex.signala;

import android.content.Context;
import android.os.Handler;

import com.bralabex.signala.transport.ITransport;
import com.bralabex.signala.transport.StateBase;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A SignalR connection: the server url, the ids the server hands out, the headers sent with every
 * request and the current transport state. With a Context, events reach the app on its main thread.
 */
public abstract class ConnectionBase {
	private final Object mStateLock = new Object();
	private StateBase mCurrentState;
	private String mUrl;
	private Handler mHandler;
	private Map<String, String> mHeaders = new LinkedHashMap<String, String>();
	private ExecutorService mSender = Executors.newSingleThreadExecutor();

	private String mConnectionToken;
	private String mMessageId;
	private String mGroupsToken;
	private long mDisconnectTimeout = 30000;

	public ConnectionBase(String url, Context context, ITransport transport)
	{
		if (!url.endsWith("/"))
			url += "/";
		if (!url.endsWith("signalr/"))
			url += "signalr/";

		mUrl = url;
		if (context != null)
			mHandler = new Handler(context.getMainLooper());
		mCurrentState = transport.CreateInitialState(this);
	}

	public void addHeader(String name, String value)
	{
		mHeaders.put(name, value);
	}

	public Map<String, String> getHeaders()
	{
		return mHeaders;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public StateBase getCurrentState()
	{
		synchronized (mStateLock)
		{
			return mCurrentState;
		}
	}

	public void Start()
	{
		getCurrentState().Start();
	}

	public void Stop()
	{
		getCurrentState().Stop();
	}

	public void Send(CharSequence text, SendCallback callback)
	{
		getCurrentState().Send(text, callback);
	}

	/**
	 * Moves from oldState to newState; does nothing when oldState is no longer the current state.
	 */
	public boolean SetNewState(final StateBase oldState, final StateBase newState)
	{
		synchronized (mStateLock)
		{
			if (mCurrentState != oldState)
				return false;
			mCurrentState = newState;
		}

		post(new Runnable() {
			@Override
			public void run() {
				OnStateChanged(oldState, newState);
			}
		});
		newState.Run();
		return true;
	}

	/**
	 * Runs the task on the main thread when there is a Context, else on the calling thread.
	 */
	public void post(Runnable task)
	{
		if (mHandler != null)
			mHandler.post(task);
		else
			task.run();
	}

	public ExecutorService getSender()
	{
		return mSender;
	}

	public abstract String getConnectionData();

	public void OnStateChanged(StateBase oldState, StateBase newState)
	{
	}

	public void OnError(Exception exception)
	{
	}

	public void OnMessage(JSONObject message)
	{
	}

	public String getConnectionToken()
	{
		return mConnectionToken;
	}

	public void setConnectionToken(String connectionToken)
	{
		mConnectionToken = connectionToken;
	}

	public String getMessageId()
	{
		return mMessageId;
	}

	public void setMessageId(String messageId)
	{
		mMessageId = messageId;
	}

	public String getGroupsToken()
	{
		return mGroupsToken;
	}

	public void setGroupsToken(String groupsToken)
	{
		mGroupsToken = groupsToken;
	}

	public long getDisconnectTimeout()
	{
		return mDisconnectTimeout;
	}

	public void setDisconnectTimeout(long disconnectTimeout)
	{
		mDisconnectTimeout = disconnectTimeout;
	}
}
