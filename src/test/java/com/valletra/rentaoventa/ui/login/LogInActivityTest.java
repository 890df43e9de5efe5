package com.valletra.rentaoventa.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.android.material.textfield.TextInputLayout;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    private DataManager manager;

    @Before
    public void setUp() {
        Host.backend();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        manager = new AppDataManager(RuntimeEnvironment.getApplication());
    }

    private static void type(LogInActivity a, int til, String text) {
        ((TextInputLayout) a.findViewById(til)).getEditText().setText(text);
    }

    @Test
    public void logInWithEmailAndPassword() {
        LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(a, R.id.LogIn_tilEmail, "ana.garcia@example.com");
        type(a, R.id.LogIn_tilPassword, "ana12345");
        a.findViewById(R.id.LogIn_btnLogIn).performClick();
        Host.waitUntil(a::isFinishing);
        assertEquals(1007, Shadows.shadowOf(a).getResultCode());
        assertEquals("ana.garcia@example.com", manager.getUserSigned().getEmail());
    }
}
