package com.valletra.rentaoventa.ui.home.new_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.utils.security.MHash;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.login.LogInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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

    private Boolean onFavorites(long propertyId) {
        AtomicReference<Boolean> out = new AtomicReference<>();
        manager.isPropertyOnFavorites(propertyId, new APICallback<Boolean>() {
            @Override public void onSuccess(Boolean response) { out.set(response); }
            @Override public void onError(Object error) { out.set(false); }
        });
        Host.waitUntil(() -> out.get() != null);
        return out.get();
    }

    /** A fresh user with property 1001 among their favorites on the server, signed out here. */
    private UserML freshUserWithAFavorite() {
        UserML user = new UserML();
        user.setEmail("home" + System.nanoTime() + "@example.com");
        user.setPassword(MHash.md5("secreto1"));
        user.setName("Eva");
        user.setLastName("Ruiz");
        UserML created = Host.<EntityResponse<UserML>>reply(cb -> manager.createUser(user, cb)).body().getItem();
        manager.saveUserSigned(created);
        Host.<EntityResponse<Lead>>reply(cb -> manager.createLead(1001L, LeadTypeEnum.FAVORITES, cb));
        manager.deleteSesionPrefs();
        return created;
    }

    @Test
    public void logInFromTheDrawerThenSignOut() {
        UserML user = freshUserWithAFavorite();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.NewHomeNav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_sign_in).isVisible());

        menu.performIdentifierAction(R.id.nav_sign_in, 0);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LogInActivity.class.getName(), started.intent.getComponent().getClassName());
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class, started.intent).setup().get();
        ((TextInputLayout) logIn.findViewById(R.id.LogIn_tilEmail)).getEditText().setText(user.getEmail());
        ((TextInputLayout) logIn.findViewById(R.id.LogIn_tilPassword)).getEditText().setText("secreto1");
        logIn.findViewById(R.id.LogIn_btnLogIn).performClick();
        Host.waitUntil(logIn::isFinishing);
        shadowOf(home).receiveResult(started.intent, shadowOf(logIn).getResultCode(), null);

        assertTrue(menu.findItem(R.id.nav_profile).isVisible());
        assertTrue(menu.findItem(R.id.nav_sign_out).isVisible());
        assertFalse(menu.findItem(R.id.nav_sign_in).isVisible());
        assertTrue(onFavorites(1001));

        menu.performIdentifierAction(R.id.nav_sign_out, 0);
        Host.waitUntil(() -> menu.findItem(R.id.nav_sign_in).isVisible());
        assertNull(manager.getUserSigned());
        assertFalse(onFavorites(1001));
    }
}
