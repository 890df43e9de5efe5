/*
 * Drives SplashActivity under Robolectric and checks where it routes. The launcher's first run
 * goes to FiltersActivity and starts FetchUtilitiesService, and a later run goes to
 * NewHomeActivity. Links to the app's domain set a brand or a sponsor before routing, an older
 * install gets an update dialog, and no network closes the splash. Each test goes through launch,
 * which runs the activity until it finishes or shows a dialog and then reads the next activity
 * started on the application. setUp calls Host.backend and Host.providers before the application
 * is fetched.
 */
package com.valletra.rentaoventa.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.valletra.rentaoventa.BuildConfig;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.enums.BrandTypeEnum;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.service.FetchUtilitiesService;
import com.valletra.rentaoventa.ui.filters.FiltersActivity;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        Host.backend();
        Host.providers();
        app = RuntimeEnvironment.getApplication();
    }

    /** Launches the splash with the intent, lets the GIF play, and returns the screen it starts (or null once it has finished without one). */
    private String launch(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // A shown dialog also ends the wait, which the update case relies on to return with no
        // started screen.
        Host.playUntil(() -> splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        // Robolectric removes the intent it returns from the started list, so a second launch in
        // the same test reads only its own start.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theFirstRunOpensTheFiltersAndLaterRunsTheHome() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(FiltersActivity.class.getName(), launch(launcher));
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> new ComponentName(app, FetchUtilitiesService.class).equals(i.getComponent())));
        // The application is reused within the test, so what the first launch stored makes this
        // second run go to the home screen.
        assertEquals(NewHomeActivity.class.getName(), launch(launcher));
    }

    /** Opens a link to the app's domain, which the manifest gives to the splash; the screen it goes on to. */
    private String openLink(String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + BuildConfig.DOMAIN + path));
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        link.setClassName(app, SplashActivity.class.getName());
        return launch(link);
    }

    @Test
    public void aBrandLinkOpensTheSplashAndSetsTheBrand() {
        assertEquals(FiltersActivity.class.getName(), openLink("/secretaria"));
        assertEquals(7, new AppDataManager(app).getBrandSplash());
    }

    @Test
    public void anAgentLinkLoadsTheAgentAsSponsor() {
        assertEquals(FiltersActivity.class.getName(), openLink("/myapp/503"));
        assertEquals("Sofía Hernández", new AppDataManager(app).getSponsor().getName());
        assertEquals(BrandTypeEnum.REMAX.ordinal(), new AppDataManager(app).getBrandSplash());
        // An agent id that does not load falls back to the home screen and shows the communication
        // error toast.
        assertEquals(NewHomeActivity.class.getName(), openLink("/myapp/999"));
        assertEquals(app.getString(R.string.communication_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOlderInstallAsksForTheUpdate() {
        // Setting the installed version code to 22 makes the splash treat the install as outdated,
        // so it starts no screen and leaves the update dialog up.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(22);
        assertNull(launch(new Intent(app, SplashActivity.class)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withoutRemoteConfigTheSplashCloses() {
        // With no active network, the splash closes without starting a screen or showing a dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(launch(new Intent(app, SplashActivity.class)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
