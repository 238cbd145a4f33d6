/*
 * Builds one OkHttp client when the class loads and wraps it in a Retrofit proxy for ApiImpl on
 * demand. Every call on this client passes the logging interceptor and then the interceptor that
 * stamps the Ticket, Unique, Version and User-Agent headers. Cookies from responses go into a jar
 * persisted in shared preferences. getApi makes the proxy on first use and setApi rebuilds it from
 * the current base URL. Loading the class calls MyApplication.getContext, so that call must
 * already return a context.
 */
package com.gartatec.api;

import android.os.Build;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gartatec.application.AppConfig;
import com.gartatec.application.MyApplication;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api客户端
 */
public class ApiClient {
    /**
     * Shared by the client and exposed through getCookie, so callers can clear the stored cookies.
     */
    private static ClearableCookieJar cookieJar;
    private static OkHttpClient client;
    private static ApiImpl api;

    static {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Only request/response lines are logged so passwords and tickets stay out of the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.getContext()));
        // OkHttp does not retry connection failures here, so a failed POST reaches the caller as
        // an error and is not resent. Only the connect timeout is raised; read and write timeouts
        // keep OkHttp's defaults.
        client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(false)
                .connectTimeout(30, TimeUnit.SECONDS)
                .cookieJar(cookieJar).addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs for each call, so the ticket and device id are read fresh every
                        // time. addHeader appends, while header replaces any User-Agent. With
                        // Android 9 and an app version name of 1.0.6, the User-Agent becomes
                        // Android/9 SalesApp/1.0.6.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Ticket", AppConfig.getTicket())
                                .addHeader("Unique", AppConfig.getDeviceId())
                                .addHeader("Version", String.valueOf(Build.VERSION.RELEASE))
                                .header("User-Agent", "Android/" + Build.VERSION.RELEASE + " SalesApp/" + AppConfig.getAppVersionName(MyApplication.getContext()))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * Later calls return the same proxy until setApi replaces it.
     */
    public static ApiImpl getApi() {
        if (api == null) {
            setApi();
        }
        return api;
    }

    /**
     * Reads MyApplication.getApiUrl on each call, so calling this after the URL changes points
     * later getApi calls at the new host. The shared client, headers and cookie jar stay the same.
     */
    public static void setApi() {
        GsonBuilder builder = new GsonBuilder();
        // Replaces Gson's default exclusions, so final fields are skipped when reading and writing
        // JSON, as well as transient and static ones.
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.getApiUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        api = retrofit.create(ApiImpl.class);
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static ClearableCookieJar getCookie() {
        return cookieJar;
    }
}
