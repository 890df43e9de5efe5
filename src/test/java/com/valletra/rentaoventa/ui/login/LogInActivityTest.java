/*
 * Exercises LogInActivity with a fresh user per test: Google and Facebook sign-in, the
 * forgotten-password link through the splash screen to a new password, and the field checks and
 * server codes of an e-mail log-in. setUp prepares the backend and the providers through Host and
 * creates the user, whose e-mail the tests type in or give to a provider. The screen helper builds
 * a log-in screen with both fields already filled. Each test then reads what happened from the
 * screen's result code, its field errors, the latest dialog, or the signed-in user that manager
 * reports.
 */
package com.valletra.rentaoventa.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.utils.security.MHash;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.host.ShadowFacebookGraph;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.valletra.rentaoventa.ui.signup.ProfileActivity;
import com.valletra.rentaoventa.ui.splash.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFacebookGraph.class)
public class LogInActivityTest {

    /**
     * Read after each log-in to see who is signed in, as saved by the screens.
     */
    private DataManager manager;
    private UserML user;

    @Before
    public void setUp() {
        Host.backend();
        Host.providers();
        manager = new AppDataManager(RuntimeEnvironment.getApplication());
        // Accounts builds the e-mail from System.nanoTime(), so each test gets a user that is new
        // on the server.
        user = Accounts.freshUser(manager);
    }

    /**
     * Only fills the fields. The caller clicks log-in or a provider button.
     */
    private static LogInActivity screen(String email, String password) {
        LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((TextInputLayout) a.findViewById(R.id.LogIn_tilEmail)).getEditText().setText(email);
        ((TextInputLayout) a.findViewById(R.id.LogIn_tilPassword)).getEditText().setText(password);
        return a;
    }

    private static CharSequence error(LogInActivity a, int til) {
        return ((TextInputLayout) a.findViewById(til)).getError();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void logInWithGoogleAndWithFacebook() throws Exception {
        LogInActivity google = screen("", "");
        ((ViewGroup) google.findViewById(R.id.LogIn_btnGoogle)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(google).getNextStartedActivityForResult();
        assertNotNull(google.getPackageManager().resolveActivity(signIn.intent, 0)); // Google's sign-in screen is declared
        // The result carries a signed-in account for the fresh user's e-mail and a success status,
        // under the extra keys the sign-in result is read from.
        Intent account = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(user.getEmail(), "com.google")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(google).receiveResult(signIn.intent, Activity.RESULT_OK, account);
        Host.waitUntil(google::isFinishing);
        assertEquals(LogInActivity.RESULT_LOGGED_IN, shadowOf(google).getResultCode());
        // Google sign-in needs no password: matching the e-mail is enough to sign this user in.
        assertEquals(user.getEmail(), manager.getUserSigned().getEmail());

        // Ends the Google session, so the Facebook log-in starts with nobody signed in.
        manager.deleteSesionPrefs();
        LogInActivity facebook = screen("", "");
        facebook.findViewById(R.id.LogIn_btnFacebook).performClick();
        // Facebook's log-in screen (the host's part) answers the request with the account's token.
        ShadowActivity.IntentForResult logIn = shadowOf(facebook).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), logIn.intent.getComponent().getClassName());
        // The request the Facebook library built is read back, so the token below grants exactly
        // the permissions that were asked for.
        LoginClient.Request request = logIn.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token expires 3,600,000 ms, that is one hour, after now.
        AccessToken token = new AccessToken("token", "000000000000000", "fb-user", request.getPermissions(),
                null, null, null, new Date(System.currentTimeMillis() + 3_600_000), null, null);
        // The profile the shadowed Graph call answers with. Its e-mail is the one the app ends up
        // signing in.
        ShadowFacebookGraph.me = new JSONObject().put("id", "fb-user").put("email", "ana.garcia@example.com");
        shadowOf(facebook).receiveResult(logIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.Companion.createTokenResult(request, token)));
        Host.waitUntil(facebook::isFinishing);
        assertEquals(LogInActivity.RESULT_LOGGED_IN, shadowOf(facebook).getResultCode());
        assertEquals("ana.garcia@example.com", manager.getUserSigned().getEmail());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the splash's GIF plays before it goes on
    public void forgotPasswordSignsInFromTheLinkAndAsksForANewPassword() {
        LogInActivity logIn = screen(user.getEmail(), "");
        logIn.findViewById(R.id.LogIn_tvForgotPassword).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Standard output is captured while the reset is sent, because the sign-in link is read
        // from what gets printed. It is restored in finally so a failure does not leave it
        // redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for a second AlertDialog that is not the question dialog: the confirmation
            // that the mail was sent.
            Host.waitUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            System.setOut(out);
        }
        assertEquals(logIn.getString(R.string.log_in_reset_password_sent), message(ShadowDialog.getLatestDialog()));
        // Picks the path /signin?link= followed by digits out of the captured output.
        Matcher link = Pattern.compile("/signin\\?link=\\d+").matcher(mail.toString());
        link.find();

        // Marks the landing as already seen, so the splash goes straight on to the home.
        manager.setLandingNoNeedToShow();
        // The link is opened as a VIEW intent on the splash screen, the way a tapped mail link
        // would be.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example" + link.group()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        Host.playUntil(splash::isFinishing);
        assertEquals(NewHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.getEmail(), manager.getUserSigned().getEmail());

        // A new home asks for a new password, because the reset flag is still set until the update
        // below succeeds.
        Robolectric.buildActivity(NewHomeActivity.class).setup();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) update.findViewById(R.id.UpdatePassword_et1)).setText("nueva123");
        ((EditText) update.findViewById(R.id.UpdatePassword_et2)).setText("nueva123");
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> !manager.getResetPasswordFlag());
        assertEquals(MHash.md5("nueva123"), manager.getUserSigned().getPassword()); // kept for the next token refresh
        // A fresh sign-in with the new hash must succeed, so the server has the new password as
        // well.
        retrofit2.Response<EntityResponse<UserML>> in = Host.reply(cb -> manager.signIn(user.getEmail(), MHash.md5("nueva123"), cb));
        assertEquals(200, in.body().getCode().intValue());
        assertFalse(in.raw().request().url().toString().contains(MHash.md5("nueva123"))); // the password goes in the body, not in the logged address
    }

    @Test
    public void fieldChecksAndTheCodesOfALogIn() {
        LogInActivity a = screen("", "");
        // Both fields are empty, so each one shows the required-field error.
        a.findViewById(R.id.LogIn_btnLogIn).performClick();
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.LogIn_tilEmail));
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.LogIn_tilPassword));

        a = screen("no-es-correo", "x");
        a.findViewById(R.id.LogIn_btnLogIn).performClick();
        assertEquals(a.getString(R.string.error_invalid_email), error(a, R.id.LogIn_tilEmail));

        // 472: wrong password.
        LogInActivity wrong = screen(user.getEmail(), "otra");
        wrong.findViewById(R.id.LogIn_btnLogIn).performClick();
        // The wrong password comes back from the server, so the test waits for the field error to
        // appear.
        Host.waitUntil(() -> error(wrong, R.id.LogIn_tilPassword) != null);
        assertEquals(wrong.getString(R.string.log_in_wrong_password), error(wrong, R.id.LogIn_tilPassword));
        // A failed log-in leaves nobody signed in.
        assertNull(manager.getUserSigned());

        // 471: no such user; the dialog offers the sign-up form, which gets the typed account.
        LogInActivity unknown = screen("nadie" + System.nanoTime() + "@example.com", "secreto1");
        unknown.findViewById(R.id.LogIn_btnLogIn).performClick();
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted, so the sign-up screen has been started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signUp = shadowOf(unknown).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), signUp.intent.getComponent().getClassName());
        // The sign-up form receives the typed e-mail through the stored sign-up flag.
        assertEquals(getEmail(unknown), manager.getUserToSignUpFlag().getEmail());
        // The log-in screen stays open while the sign-up form runs.
        assertFalse(unknown.isFinishing());

        // Every caller reads 1007 as "logged in": a finished sign-up leaves the new user signed in.
        shadowOf(unknown).receiveResult(signUp.intent, Activity.RESULT_OK, null);
        // An OK from the sign-up form is passed on as RESULT_LOGGED_IN.
        assertEquals(LogInActivity.RESULT_LOGGED_IN, shadowOf(unknown).getResultCode());
    }

    private static String getEmail(LogInActivity a) {
        return a.getEmail();
    }
}
