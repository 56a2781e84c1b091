package com.lanviza.modules.logs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads new lines from the logcat command ("-v epoch" format: seconds, pid, tid, level, tag,
 * message).
 */
public class LogcatReader extends LogReader {

    private static final Pattern LINE = Pattern.compile("^\\s*(\\d+)\\.(\\d+)\\s+\\d+\\s+\\d+\\s+([VDIWEFA])\\s+(.*?)\\s*: (.*)$");

    public LogcatReader(LogSink sink) {
        super(sink);
    }

    @Override
    public void run() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "epoch", "-T", "1"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while (running && (line = reader.readLine()) != null) {
                Matcher m = LINE.matcher(line);
                if (m.matches()) {
                    long time = Long.parseLong(m.group(1)) * 1000L + Long.parseLong((m.group(2) + "000").substring(0, 3));
                    deliver(time, m.group(3), m.group(4), m.group(5));
                }
            }
        } catch (Exception e) {
            if (running) {
                sink.onLogReaderFailed();
            }
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
