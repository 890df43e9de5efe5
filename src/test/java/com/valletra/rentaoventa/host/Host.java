package com.valletra.rentaoventa.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.valletra.rentaoventa.service.API;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import stub.backend.BackendServer;

/** The host's part in tests: the backend stand-in on loopback, and waiting as a phone's main loop would. */
public final class Host {

    private static BackendServer backend;

    private Host() {
    }

    /** Starts the backend stand-in once (fresh state per test JVM fork) and points the app's base URL at it. */
    public static synchronized BackendServer backend() {
        try {
            if (backend == null) {
                backend = BackendServer.start(0);
            }
            // On a phone Retrofit answers on the main thread (its Android platform); on this JVM it would
            // answer on OkHttp's threads, where Glide and the views refuse the calls.
            java.lang.reflect.Field builder = API.class.getDeclaredField("builder");
            builder.setAccessible(true);
            ((retrofit2.Retrofit.Builder) builder.get(null)).callbackExecutor(r -> new android.os.Handler(Looper.getMainLooper()).post(r));
            API.setBaseUrl(backend.baseUrl());
            return backend;
        } catch (java.io.IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** Lets time pass on the main looper (animations, delayed posts) until the condition holds, at most 10 s. */
    public static void playUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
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
