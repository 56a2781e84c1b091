package com.lanviza;

/**
 * A piece of recorded audio the app hands to the SDK: encoded bytes and when they were taken.
 */
public class AudioSample {

    private final byte[] data;
    private final long timestamp;

    public AudioSample(byte[] data, long timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
