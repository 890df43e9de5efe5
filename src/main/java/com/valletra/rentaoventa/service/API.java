package com.valletra.rentaoventa.service;

import android.content.Context;

import com.valletra.rentaoventa.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit instance shared by the whole process; all state is static.
 */
public class API {

    /**
     * Retrofit builder pointing to the base URL of the Rest Service, BuildConfig.BASE_URL;
     * setBaseUrl changes it.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());

    /**
     * Built without a custom client and replaced on the first createService call.
     */
    private static Retrofit retrofit = builder.build();

    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Points the services created from now on at another base URL (ending in "/"), e.g. a local
     * backend.
     */
    public static void setBaseUrl(String baseUrl) {
        builder.baseUrl(baseUrl);
        retrofit = builder.build();
    }

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    /**
     * @param serviceClass  class of the service to create.
     * @param context the context of the current application.
     * @return an instance of the service.
     */
    public static <S> S createService(Class<S> serviceClass, Context context) {
            // The logging interceptor doubles as a first-call flag. Timeouts and logging are set
            // and Retrofit is rebuilt only once, and later calls reuse that instance.
            if (!httpClient.interceptors().contains(logging)) {
                // 10 seconds for each of connect, read and write.
                httpClient.connectTimeout(10000, TimeUnit.MILLISECONDS);
                httpClient.readTimeout(10000, TimeUnit.MILLISECONDS);
                httpClient.writeTimeout(10000, TimeUnit.MILLISECONDS);
                httpClient.addInterceptor(logging);

                builder.client(httpClient.build());
                retrofit = builder.build();
            }
        return retrofit.create(serviceClass);
    }

    public class Params {
        /**
         * Each path piece ends in "/" so the pieces can be joined by plain concatenation.
         */
        public static final String SUFFIX_ROOT_PATH = "_ah/api/";
        public static final String VERSION = "v1/";
        public static final String CHANNEL = "communicationchannel/";
    }
}
