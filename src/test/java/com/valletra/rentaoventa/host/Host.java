package com.valletra.rentaoventa.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.valletra.rentaoventa.service.API;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.ToLongFunction;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import stub.backend.BackendServer;

/** The host's part in tests: the backend stand-in on loopback (its pictures' certificate trusted), and waiting as a phone's main loop would. */
public final class Host {

    private static BackendServer backend;

    private static volatile ToLongFunction<String> slowness = request -> 0;
    private static final AtomicInteger slowed = new AtomicInteger();

    /** A slow network: each of the app's requests waits the time that slowness gives for its address and body. */
    private static final Interceptor SLOW = chain -> {
        Buffer body = new Buffer();
        if (chain.request().body() != null) {
            chain.request().body().writeTo(body);
        }
        long millis = slowness.applyAsLong(chain.request().url() + " " + body.readUtf8());
        if (millis == 0) {
            return chain.proceed(chain.request());
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException();
        }
        okhttp3.Response response = chain.proceed(chain.request());
        slowed.incrementAndGet();
        return response;
    };

    private Host() {
    }

    /** Starts the backend stand-in once (fresh state per test JVM fork) and points the app's base URL at it. */
    public static synchronized BackendServer backend() {
        try {
            if (backend == null) {
                backend = BackendServer.start(0);
            }
            trust(backend.certificate());
            // On a phone Retrofit answers on the main thread (its Android platform); on this JVM it would
            // answer on OkHttp's threads, where Glide and the views refuse the calls. A reply to an earlier
            // test's app (a process that has ended) is dropped.
            java.lang.reflect.Field builder = API.class.getDeclaredField("builder");
            builder.setAccessible(true);
            Object app = RuntimeEnvironment.getApplication();
            ((retrofit2.Retrofit.Builder) builder.get(null)).callbackExecutor(r -> {
                if (RuntimeEnvironment.getApplication() == app) new android.os.Handler(Looper.getMainLooper()).post(r);
            });
            slowness = request -> 0;
            java.lang.reflect.Field client = API.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            OkHttpClient.Builder http = (OkHttpClient.Builder) client.get(null);
            if (!http.interceptors().contains(SLOW)) {
                ((retrofit2.Retrofit.Builder) builder.get(null)).client(http.addInterceptor(SLOW).build());
            }
            API.setBaseUrl(backend.baseUrl());
            return backend;
        } catch (java.io.IOException | ReflectiveOperationException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device trusts the stand-in's certificate, as a phone with it installed would, for the
     * app's https requests that are not the API's: Glide loads the pictures through HttpsURLConnection.
     * The context comes from whichever TLS provider Robolectric put first (Conscrypt or the JDK's).
     */
    private static void trust(Certificate certificate) throws GeneralSecurityException, java.io.IOException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", certificate);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, factory.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** Creates the content providers the manifest declares (Firebase's init provider), as Android does when it starts the app's process; Robolectric doesn't. */
    public static void providers() {
        Context app = RuntimeEnvironment.getApplication();
        FirebaseApp.getApps(app).forEach(FirebaseApp::delete); // the previous test's process
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From now on each of the app's requests goes out after the milliseconds given for its address and body; the count tells how many slowed ones have come back. */
    public static AtomicInteger slow(ToLongFunction<String> millis) {
        slowed.set(0);
        slowness = millis;
        return slowed;
    }

    /** The colour a view shows at its centre, drawn as on the screen (native graphics). */
    public static int colourAtCentre(View view) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Lets time pass on the main looper (animations, delayed posts) until the condition holds, at most 10 s. */
    public static void playUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper for that real time, so that replies already on their way land. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Makes one of the app's Retrofit calls and waits for its reply. */
    @SuppressWarnings("unchecked")
    public static <T> Response<T> reply(Consumer<Callback<T>> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                out.set(response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                out.set(t);
            }
        });
        waitUntil(() -> out.get() != null);
        if (out.get() instanceof Throwable) {
            throw new AssertionError((Throwable) out.get());
        }
        return (Response<T>) out.get();
    }
}
