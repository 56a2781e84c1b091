package com.bralabex.signala.transport.longpolling;

import com.bralabex.signala.ConnectionBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP requests of the long polling transport and the handling of what the server answers.
 */
public class TransportHelper {
	public static final String PROTOCOL_VERSION = "1.3";
	public static final int CONNECT_TIMEOUT = 5000;
	public static final int POLL_TIMEOUT = 115000;
	public static final int SEND_TIMEOUT = 30000;

	public static String Encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}

	public static String GetNegotiateUrl(ConnectionBase connection)
	{
		return connection.getUrl() + "negotiate?clientProtocol=" + PROTOCOL_VERSION
				+ "&connectionData=" + Encode(connection.getConnectionData());
	}

	/**
	 * url of connect, poll, send or abort with the connection's token, cursor and groups token.
	 */
	public static String GetUrl(ConnectionBase connection, String action)
	{
		String url = connection.getUrl() + action + "?transport=longPolling&clientProtocol=" + PROTOCOL_VERSION
				+ "&connectionToken=" + Encode(connection.getConnectionToken());
		if (connection.getMessageId() != null)
			url += "&messageId=" + Encode(connection.getMessageId());
		if (connection.getGroupsToken() != null)
			url += "&groupsToken=" + Encode(connection.getGroupsToken());
		return url + "&connectionData=" + Encode(connection.getConnectionData());
	}

	/**
	 * GET when body is null, else POST of the form body. Returns the response text.
	 */
	public static String Request(ConnectionBase connection, String url, String body, int readTimeout) throws IOException
	{
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			http.setConnectTimeout(CONNECT_TIMEOUT);
			http.setReadTimeout(readTimeout);
			http.setUseCaches(false);
			for (Map.Entry<String, String> header : connection.getHeaders().entrySet())
			{
				if (header.getValue() != null)
					http.setRequestProperty(header.getKey(), header.getValue());
			}

			if (body != null)
			{
				byte[] data = body.getBytes("UTF-8");
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				http.setFixedLengthStreamingMode(data.length);
				OutputStream out = http.getOutputStream();
				out.write(data);
				out.close();
			}

			int code = http.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + code + " from " + url);

			InputStream in = http.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1)
				buffer.write(chunk, 0, n);
			in.close();
			return buffer.toString("UTF-8");
		}
		finally
		{
			http.disconnect();
		}
	}

	/**
	 * Stores the cursor and groups token, hands each message (and a hub result) to the connection.
	 * Returns true when the server asks the client to disconnect.
	 */
	public static boolean ProcessResult(ConnectionBase connection, String response)
	{
		JSONObject result = JSONHelper.ToJSONObject(response);
		if (result == null)
			return false;

		if (result.has("I"))
		{
			connection.OnMessage(result);
			return false;
		}

		if (result.optInt("D") == 1)
			return true;

		if (result.has("G"))
			connection.setGroupsToken(result.optString("G"));

		JSONArray messages = result.optJSONArray("M");
		if (messages != null)
		{
			if (result.has("C"))
				connection.setMessageId(result.optString("C"));

			for (int i = 0; i < messages.length(); i++)
			{
				JSONObject message = messages.optJSONObject(i);
				if (message != null)
					connection.OnMessage(message);
			}
		}
		return false;
	}
}
