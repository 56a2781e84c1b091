package com.lanviza.modules.cache;

import com.lanviza.library.http.HttpRequest;
import com.lanviza.library.http.RequestParams;
import com.lanviza.queue.EventQueue;
import com.lanviza.support.network.ApiClient;
import com.lanviza.util.FileUtils;
import com.lanviza.util.StackTraceFileFilter;

import org.json.JSONObject;

import java.io.File;

/**
 * Sends the events EventQueue.persist cached while offline; each file is deleted once the server
 * took it.
 */
public class CacheUploader {

    public static void upload(String filesPath, ApiClient apiClient) {
        if (filesPath == null) {
            return;
        }
        File[] files = new File(filesPath).listFiles(new StackTraceFileFilter(EventQueue.CACHE_PREFIX));
        if (files == null) {
            return;
        }
        for (final File file : files) {
            try {
                JSONObject cached = new JSONObject(new String(FileUtils.readBytes(file), "UTF-8"));
                RequestParams params = new RequestParams(null);
                params.put("sessionToken", cached.optString("sessionToken", null));
                params.put("events", cached.getJSONArray("events").toString());
                apiClient.post("events", params, new HttpRequest() {
                    @Override
                    public void onSuccess(String response) {
                        file.delete();
                    }
                });
            } catch (Exception e) {
                // an unreadable cache file is dropped
                file.delete();
            }
        }
    }
}
