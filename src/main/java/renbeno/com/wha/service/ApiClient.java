package renbeno.com.wha.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the saved server path. It has no Context to read it from, so LoginPage hands it
 * the "programpath" value through setBaseUrl.
 */
public class ApiClient {

    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * A new Retrofit is built on every call. baseUrl must be set first, and Retrofit rejects a
     * null URL or one not ending in '/'.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
