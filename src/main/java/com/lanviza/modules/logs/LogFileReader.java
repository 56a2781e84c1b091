package com.lanviza.modules.logs;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the kernel log device /dev/log/main of older Android versions. Each entry has a
 * little-endian header (payload length, header size, pid, tid, seconds, nanoseconds) and a
 * payload of priority byte, tag and message, both NUL-terminated.
 */
public class LogFileReader extends LogReader {

    private static final String[] LEVELS = {"V", "V", "V", "D", "I", "W", "E", "F", "S"};

    public LogFileReader(LogSink sink) {
        super(sink);
    }

    @Override
    public void run() {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream("/dev/log/main"));
            byte[] entry = new byte[5 * 1024 + 64];
            while (running) {
                int n = in.read(entry);
                if (n < 20) {
                    throw new java.io.IOException("Short log entry");
                }
                ByteBuffer buffer = ByteBuffer.wrap(entry, 0, n).order(ByteOrder.LITTLE_ENDIAN);
                int length = buffer.getShort(0) & 0xffff;
                int headerSize = buffer.getShort(2) & 0xffff;
                if (headerSize == 0) {
                    headerSize = 20;
                }
                long time = buffer.getInt(12) * 1000L + buffer.getInt(16) / 1000000;
                int priority = entry[headerSize];
                int tagEnd = headerSize + 1;
                while (tagEnd < n && entry[tagEnd] != 0) tagEnd++;
                int msgEnd = Math.min(headerSize + length, n);
                while (msgEnd > tagEnd + 1 && entry[msgEnd - 1] == 0) msgEnd--;
                String tag = new String(entry, headerSize + 1, tagEnd - headerSize - 1, "UTF-8");
                String message = tagEnd + 1 < msgEnd ? new String(entry, tagEnd + 1, msgEnd - tagEnd - 1, "UTF-8") : "";
                deliver(time, priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : "V", tag, message);
            }
        } catch (Exception e) {
            if (running) {
                sink.onLogReaderFailed();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }
}
