package com.valletra.rentaoventa.ui.login;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.utils.security.MHash;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.BrandMLTypeEnum;
import com.valletra.rentaoventa.host.Host;

import org.robolectric.Robolectric;

/** Test steps shared by the account tests: a fresh user on the backend stand-in, and logging in on the screen. */
public final class Accounts {

    public static final String PASSWORD = "secreto1";

    private Accounts() {
    }

    /** A new user (password PASSWORD) on the server, as the sign-up form makes one; nobody is signed in on the phone. */
    public static UserML freshUser(DataManager manager) {
        UserML user = new UserML();
        user.setEmail("u" + System.nanoTime() + "@example.com");
        user.setPassword(MHash.md5(PASSWORD));
        user.setName("Eva");
        user.setLastName("Ruiz");
        user.setBrand(BrandMLTypeEnum.ML); // as the sign-up form sets it
        return Host.<EntityResponse<UserML>>reply(cb -> manager.createUser(user, cb)).body().getItem();
    }

    /** Runs the LogInActivity a screen started, logs in with e-mail and password, and waits until it finishes. */
    public static LogInActivity logIn(Intent started, String email, String password) {
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class, started).setup().get();
        ((TextInputLayout) logIn.findViewById(R.id.LogIn_tilEmail)).getEditText().setText(email);
        ((TextInputLayout) logIn.findViewById(R.id.LogIn_tilPassword)).getEditText().setText(password);
        logIn.findViewById(R.id.LogIn_btnLogIn).performClick();
        Host.waitUntil(logIn::isFinishing);
        return logIn;
    }
}
