package com.bralabex.signala.transport;

import com.bralabex.signala.ConnectionBase;

public interface ITransport {
	StateBase CreateInitialState(ConnectionBase connection);
}
