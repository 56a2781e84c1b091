package com.brinotia.android.mts.webservices;

import android.os.Handler;
import android.os.Looper;

import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client for the REST server at AppConfig.currentServiceUrl. The client is built
 * on first use; resetInstance() drops it so the next call uses the current URL. The server's JSON
 * keys are the field names with the first letter upper-cased.
 */
public class RestApiService {

    private static volatile RestApiService instance;

    /**
     * 0 at start; set to 1 when market information arrives and to 2 when that call fails.
     */
    public int connectionState = 0;

    private Retrofit client;

    public static RestApiService getInstance() {
        if (instance == null) {
            synchronized (RestApiService.class) {
                if (instance == null) {
                    instance = new RestApiService();
                }
            }
        }
        return instance;
    }

    public static void resetInstance() {
        synchronized (RestApiService.class) {
            instance = null;
        }
    }

    public synchronized Retrofit getClient() {
        if (client == null) {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            client = new Retrofit.Builder()
                    .baseUrl(AppConfig.getInstance().currentServiceUrl)
                    .client(buildHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // Callbacks touch views, so they run on the main thread
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return client;
    }

    private OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        if (!MTSHelper.isVerifySSL()) {
            // The build switch turns certificate checks off: every server certificate and host name is accepted.
            try {
                X509TrustManager trustAll = new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustAll);
                builder.hostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }
}
