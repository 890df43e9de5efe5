/*
 * Walks the app's screens the way a launch would. It starts the launcher activity and lets the
 * main looper run until that screen starts another activity or five seconds pass, creating and
 * starting any services requested along the way. It then saves a screenshot and repeats with the
 * next activity until none is started. The backend and the manifest's content providers are set up
 * first for the network calls and Firebase.
 */
package com.valletra.rentaoventa.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would (run with -Dtest=StartApp): the launcher activity from the
 * manifest, then every activity the app starts, each printed and saved as target/screen-N-Name.png,
 * and every service it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // This runs before any activity exists, so the first screen's requests already go to the
        // local backend.
        Host.backend();
        Host.providers();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        for (int n = 1; intent != null; n++) {
            // A screen that called finish is torn down; one that did not stays created beneath the
            // next.
            if (screen != null && screen.get().isFinishing()) screen.pause().stop().destroy();
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(next, intent).setup();
            System.out.println("Screen " + n + ": " + next.getName());
            intent = null;
            for (long quiet = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < quiet; ) {
                // Each pass advances the looper clock by 50 ms, which runs delayed posts, and
                // sleeps 10 ms of real time so replies from network threads can arrive.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                intent = shadowOf(app).getNextStartedActivity();
                for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                    if (service.getComponent() == null) continue; // for another app (Play services), not installed here
                    Class<?> type = Class.forName(service.getComponent().getClassName());
                    // Robolectric only records started services, so each one is built and started
                    // here with start id 1.
                    Robolectric.buildService(type.asSubclass(Service.class), service).create().startCommand(0, 1);
                }
            }
            screenshot(screen.get(), "target/screen-" + n + "-" + next.getSimpleName() + ".png");
        }
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
