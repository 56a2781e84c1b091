package com.lanviza.modules.crash;

import com.lanviza.library.http.HttpRequest;
import com.lanviza.library.http.RequestParams;
import com.lanviza.support.network.ApiClient;
import com.lanviza.util.FileUtils;
import com.lanviza.util.StackTraceStorage;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends crash reports. Each report is first saved as a trace file and deleted once the server
 * took it, so a report that could not be sent goes out with sendPending on a later start.
 */
public class CrashUploader {

    private final ApiClient apiClient;
    private final StackTraceStorage storage;

    public CrashUploader(ApiClient apiClient, String filesPath) {
        this.apiClient = apiClient;
        this.storage = new StackTraceStorage(filesPath);
    }

    public void upload(String token, Map<String, String> fields) {
        File file = storage.saveStackTrace(token, new JSONObject(fields));
        send(token, fields, file);
    }

    public void sendPending() {
        File[] files = storage.listStackTraceFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                JSONObject trace = new JSONObject(new String(FileUtils.readBytes(file), "UTF-8"));
                JSONObject data = trace.getJSONObject("data");
                RequestParams params = new RequestParams(null);
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, data.optString(key));
                }
                send(trace.optString("sessionToken", null), params, file);
            } catch (Exception e) {
                // an unreadable trace is dropped
                file.delete();
            }
        }
    }

    private void send(String token, Map<String, String> fields, File file) {
        send(token, new RequestParams(fields), file);
    }

    private void send(String token, RequestParams params, final File file) {
        params.put("sessionToken", token);
        apiClient.post("crash", params, new HttpRequest() {
            @Override
            public void onSuccess(String response) {
                if (file != null) {
                    file.delete();
                }
            }
        });
    }
}
