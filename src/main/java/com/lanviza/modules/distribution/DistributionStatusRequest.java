package com.lanviza.modules.distribution;

import com.lanviza.DistributionStatusListener;
import com.lanviza.library.http.HttpRequest;
import com.lanviza.library.http.RequestParams;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.support.network.ApiClient;

import java.util.HashMap;

/**
 * Asks the server whether this app version is distributed for the app token.
 */
public class DistributionStatusRequest {

    private final SessionContext sessionContext;
    private final ApiClient apiClient;

    public DistributionStatusRequest(SessionContext sessionContext, ApiClient apiClient) {
        this.sessionContext = sessionContext;
        this.apiClient = apiClient;
    }

    public void send(String appToken, final DistributionStatusListener listener) {
        RequestParams params = new RequestParams(new HashMap<String, String>());
        params.put("appToken", appToken);
        params.put("appVersion", sessionContext.getAppVersion());
        params.put("deviceId", sessionContext.getDeviceId());
        apiClient.post("distributionStatus", params, new HttpRequest() {
            @Override
            public void onSuccess(String response) {
                listener.onDistributionStatus(response);
            }

            @Override
            public void onFailure(Throwable error, String response) {
                listener.onDistributionStatus(null);
            }
        });
    }
}
