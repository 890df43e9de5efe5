package com.valletra.rentaoventa.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valletra.rentaoventa.service.API;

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
            API.setBaseUrl(backend.baseUrl());
            return backend;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
