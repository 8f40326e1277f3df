package com.qualeria.culturalAnHui.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL over a shared OkHttp client. When the system property
 * culturalAnHui.backend is set (e.g. http://127.0.0.1:8080), it replaces the scheme, host and port
 * of every base URL; the path is kept.
 */
public class NetworkManager {
    public static final String BACKEND = "culturalAnHui.backend";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static NetworkManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Synchronized because the HashMap is not thread-safe. Retrofits are keyed by the url after
     * the backend swap, so changing the property creates new ones and keeps the old ones cached.
     */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        String backend = System.getProperty(BACKEND);
        if (backend != null && !backend.isEmpty()) {
            // HttpUrl.get throws IllegalArgumentException on a malformed backend or base url.
            HttpUrl to = HttpUrl.get(backend);
            baseUrl = HttpUrl.get(baseUrl).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // Retrofit rejects a base url that does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
