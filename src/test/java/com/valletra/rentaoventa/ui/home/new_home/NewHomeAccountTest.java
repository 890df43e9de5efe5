/*
 * Covers signing in and out from the home screen's drawer, and log-ins started by other home
 * actions. setUp gives each test a stubbed backend and a DataManager, and the tests create fresh
 * accounts through it. Accounts.logIn runs the log-in screen, and its result code is handed to the
 * home with receiveResult, as the system would deliver it. onFavorites asks the local favorites
 * table through a callback and blocks until it answers. The last test checks that a cancelled
 * log-in leaves nothing pending once the home is recreated.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.data.prefs.AppCurrencyHelper;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.login.Accounts;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.searches.SearchesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NewHomeAccountTest {

    private DataManager manager;

    @Before
    public void setUp() {
        Host.backend();
        Host.providers();
        manager = new AppDataManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns true only when the callback reports the property as a favorite; an error counts as
     * false, so a poll never stalls on an error reply.
     */
    private Boolean onFavorites(long propertyId) {
        AtomicReference<Boolean> out = new AtomicReference<>();
        manager.isPropertyOnFavorites(propertyId, new APICallback<Boolean>() {
            @Override public void onSuccess(Boolean response) { out.set(response); }
            @Override public void onError(Object error) { out.set(false); }
        });
        Host.waitUntil(() -> out.get() != null);
        return out.get();
    }

    @Test
    public void logInFromTheDrawerThenSignOut() {
        UserML user = Accounts.freshUser(manager);
        manager.saveUserSigned(user);
        // The favorite is created on the server while signed in, then the session is cleared so
        // the home opens signed out; signing in later must bring it into the local table.
        Host.<EntityResponse<Lead>>reply(cb -> manager.createLead(1001L, LeadTypeEnum.FAVORITES, cb));
        manager.deleteSesionPrefs();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.NewHomeNav_view);
        Menu menu = nav.getMenu();
        assertTrue(menu.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(menu.findItem(R.id.nav_profile).isVisible());
        home.findViewById(R.id.NewSearchBar_btnMenu).performClick();
        DrawerLayout drawer = home.findViewById(R.id.new_drawer_layout);
        // Thirty 16 ms frames, about 480 ms, with computeScroll stepping the drawer's slide on
        // each frame until it is fully open.
        for (int i = 0; i < 30; i++) { // frames: the drawer slides in as it is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(nav));

        menu.performIdentifierAction(R.id.nav_sign_in, 0);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LogInActivity.class.getName(), started.intent.getComponent().getClassName());
        LogInActivity logIn = Accounts.logIn(started.intent, user.getEmail(), Accounts.PASSWORD);
        shadowOf(home).receiveResult(started.intent, shadowOf(logIn).getResultCode(), null);

        assertTrue(menu.findItem(R.id.nav_profile).isVisible());
        assertTrue(menu.findItem(R.id.nav_sign_out).isVisible());
        assertFalse(menu.findItem(R.id.nav_sign_in).isVisible());
        // The header shows the first and last name joined by one space.
        assertEquals(user.getName() + " " + user.getLastName(), ((TextView) nav.getHeaderView(0).findViewById(R.id.NavDrawerHeader_tvUserName)).getText().toString());
        Host.waitUntil(() -> onFavorites(1001)); // the local table fills on the database's thread

        menu.performIdentifierAction(R.id.nav_sign_out, 0);
        Host.waitUntil(() -> menu.findItem(R.id.nav_sign_in).isVisible());
        assertNull(manager.getUserSigned());
        assertEquals("", ((TextView) nav.getHeaderView(0).findViewById(R.id.NavDrawerHeader_tvUserEmail)).getText().toString());
        // Signing out also empties the local favorites, so 1001 stops being reported.
        Host.waitUntil(() -> !onFavorites(1001));
    }

    @Test
    public void aLogInForTheDetailOrForTheSearchesComesBackSignedIn() {
        UserML user = Accounts.freshUser(manager);
        // Rates are stored directly, USD at 1 and MXN at 17.05, so the detail can show prices
        // without running the fetch service.
        new AppCurrencyHelper(RuntimeEnvironment.getApplication()).saveCurrencies(new CER("USD", 1), new CER("MXN", 17.05));
        // The camera permission lets the QR item start its scanner; that scan result is then
        // delivered with property id "1003" under QRCodeObject.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.NewHomeNav_view)).getMenu();

        // A scanned property in the detail sheet; signed out, its heart asks for the log-in.
        menu.performIdentifierAction(R.id.nav_qr, 0);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("QRCodeObject", "1003"));
        TextView address = home.findViewById(R.id.DetailFragment_tvAddress);
        Host.waitUntil(() -> address.getText().length() > 0);
        home.findViewById(R.id.DetailFragment_llLike).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LogInActivity.class.getName(), started.intent.getComponent().getClassName());
        LogInActivity logIn = Accounts.logIn(started.intent, user.getEmail(), Accounts.PASSWORD);
        // Clearing the address first makes the next wait see the reload rather than the text
        // already shown.
        address.setText("");
        shadowOf(home).receiveResult(started.intent, shadowOf(logIn).getResultCode(), null);
        Host.waitUntil(() -> address.getText().length() > 0); // the detail reloads, signed in
        assertTrue(menu.findItem(R.id.nav_sign_out).isVisible());

        // Saved searches need a log-in first; once logged in they open.
        manager.deleteSesionPrefs();
        menu.performIdentifierAction(R.id.nav_searches, 0);
        started = shadowOf(home).getNextStartedActivityForResult();
        logIn = Accounts.logIn(started.intent, user.getEmail(), Accounts.PASSWORD);
        shadowOf(home).receiveResult(started.intent, shadowOf(logIn).getResultCode(), null);
        started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchesActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(104, started.requestCode);
    }

    @Test
    public void aLogInGivenUpForTheFavoritesOpensNothingWhenTheHomeIsRecreated() {
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = controller.get();
        ((NavigationView) home.findViewById(R.id.NewHomeNav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LogInActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null); // the user backs out
        // Recreating the activity must not replay the favorites navigation the user backed out of;
        // null means the new instance started nothing.
        home = controller.recreate().get(); // e.g. turned
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
