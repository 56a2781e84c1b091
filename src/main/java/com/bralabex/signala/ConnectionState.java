package com.bralabex.signala;

public enum ConnectionState {
	Connecting,
	Connected,
	Disconnecting,
	Disconnected
}
