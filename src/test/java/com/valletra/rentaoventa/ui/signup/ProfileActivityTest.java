/*
 * Robolectric tests for the sign-up and profile screen. The first test follows a new user from the
 * log-in screen through the terms page and a gallery photo cropped square. It then makes a refused
 * sign-up with a taken e-mail, followed by a successful one whose result reaches the log-in
 * screen. Next it opens the profile for editing, checks the photo there and in the drawer, and
 * changes the password, confirming the change by signing in with the new one. The second test
 * checks the form's field errors, the WhatsApp code dialog, a picked-then-deleted photo, the
 * taken-email reply, and leaving the screen while an upload is still running. NATIVE graphics lets
 * bitmaps and view colours be compared for real.
 */
package com.valletra.rentaoventa.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.utils.security.MHash;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.detail.DetailActivityTest;
import com.valletra.rentaoventa.ui.dialog.countrycode.CountryCodeSelectorDialog;
import com.valletra.rentaoventa.ui.login.Accounts;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.others.CropImageActivity;
import com.valletra.rentaoventa.ui.others.WebViewActivity;
import com.valletra.rentaoventa.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest {

    /**
     * Sets text through the TextInputLayout's EditText, so the id passed must be the layout's, not
     * the field's.
     */
    private static void type(Activity a, int til, String text) {
        ((TextInputLayout) a.findViewById(til)).getEditText().setText(text);
    }

    /** The gallery's part: a 300 × 200 blue picture the user picks. */
    static Uri picture() throws Exception {
        // The same cache file is rewritten on each call, so every URI it returns points at the
        // latest picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            // One solid colour, so any pixel of the cropped square, its centre included, has this
            // colour.
            picked.eraseColor(Color.rgb(40, 90, 200));
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void signUpWithPhotoAndTermsThenChangeThePassword() throws Exception {
        Host.backend();
        Host.providers();
        DataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());
        // The time suffix makes the e-mail new on every run, so sign-up is not refused as taken.
        String email = "nuevo" + System.nanoTime() + "@example.com";

        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(logIn, R.id.LogIn_tilEmail, email);
        type(logIn, R.id.LogIn_tilPassword, Accounts.PASSWORD);
        // The sign-up link carries the e-mail typed on the log-in screen into the form, as the
        // assertion below checks.
        logIn.findViewById(R.id.LogIn_tvSignUp).performClick();
        ShadowActivity.IntentForResult signUp = shadowOf(logIn).getNextStartedActivityForResult();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, signUp.intent).setup().get();
        assertEquals(email, profile.getEmail());

        profile.findViewById(R.id.SignUpActivity_tvTermsAndConditions).performClick();
        WebViewActivity terms = Robolectric.buildActivity(WebViewActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("https://www.app-host.example" + Constants.TermsAndConditionsPath,
                shadowOf((WebView) terms.findViewById(R.id.WebView_wv)).getLastLoadedUrl());

        profile.findViewById(R.id.SignUp_ivProfileImage).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 of the chooser is the gallery, which the cropper's ACTION_GET_CONTENT request
        // confirms.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(22, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(cropper).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        cropper.findViewById(R.id.CropImage_btnAccept).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        // The 300 × 200 picture is cropped to its shorter side: 200 × 200.
        Bitmap square = BitmapFactory.decodeStream(new FileInputStream(((Uri) cropped.getParcelableExtra("URI")).getPath()));
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The cropped intent is passed back to the profile under the original request so the form
        // holds the photo.
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);

        type(profile, R.id.SignUp_tilName, "Luz");
        type(profile, R.id.SignUp_tilLastName, "Mora");
        type(profile, R.id.SignUp_tilPhoneNumber, "5587654321");
        type(profile, R.id.SignUp_tilWhatsappNumber, "5512345678");
        // Only the repeat field is typed; the password that the later change gives as current is
        // the one typed on the log-in screen.
        type(profile, R.id.SignUp_tilRepeatPassword, Accounts.PASSWORD);
        ((CheckBox) profile.findViewById(R.id.SignUpActivity_cbAcceptTermsAndCond)).setChecked(true);
        // A taken e-mail first: the photo is uploaded, and the next try sends it without uploading it again.
        type(profile, R.id.SignUp_tilEmail, "luis.perez@example.com");
        profile.findViewById(R.id.SignUpActivity_btnCreateAccount).performClick();
        Host.waitUntil(() -> profile.getString(R.string.email_in_use).equals(ShadowToast.getTextOfLatestToast()));
        type(profile, R.id.SignUp_tilEmail, email);
        profile.findViewById(R.id.SignUpActivity_btnCreateAccount).performClick();
        Host.waitUntil(profile::isFinishing);
        // The profile's result is forwarded to the log-in screen, which turns it into
        // RESULT_LOGGED_IN.
        shadowOf(logIn).receiveResult(signUp.intent, shadowOf(profile).getResultCode(), null);
        assertEquals(LogInActivity.RESULT_LOGGED_IN, shadowOf(logIn).getResultCode());
        assertEquals(email, manager.getUserSigned().getEmail());
        // A thumbnail on the stored user shows the photo was uploaded and linked to the account.
        assertNotNull(manager.getUserSigned().getProfileImage().getThumbnail());
        assertEquals("5587654321", manager.getUserSigned().getPhone());

        // Editing the profile: a new password, checked against the current one.
        ProfileActivity edit = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The photo is loaded asynchronously, so the centre colour is polled until it matches the
        // cropped picture's centre at (100, 100).
        Host.waitUntil(() -> Host.colourAtCentre(edit.findViewById(R.id.SignUp_ivProfileImage)) == square.getPixel(100, 100));
        assertEquals("5587654321", edit.getPhoneNumber());
        // The home's drawer header must show the same new photo.
        View drawerPhoto = Robolectric.buildActivity(com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity.class).setup().get().findViewById(R.id.NavDrawerHeader_ivProfileImage);
        Host.waitUntil(() -> Host.colourAtCentre(drawerPhoto) == square.getPixel(100, 100));
        edit.findViewById(R.id.SignUp_etPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is shown, its Accept button checks the fields
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.UpdatePassword_etCurrentPassword)).setText(Accounts.PASSWORD);
        ((EditText) dialog.findViewById(R.id.UpdatePassword_et1)).setText("nueva123");
        ((EditText) dialog.findViewById(R.id.UpdatePassword_et2)).setText("nueva123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new password only takes effect once the profile is saved, not when the dialog is
        // accepted.
        edit.findViewById(R.id.SignUpActivity_btnCreateAccount).performClick();
        Host.waitUntil(() -> edit.getString(R.string.changes_saved).equals(ShadowToast.getTextOfLatestToast()));
        // The backend is given the MD5 of the new password, and code 200 confirms the change was
        // stored.
        assertEquals(200, Host.<EntityResponse<UserML>>reply(cb -> manager.signIn(email, MHash.md5("nueva123"), cb)).body().getCode().intValue());
    }

    private static CharSequence error(Activity a, int til) {
        return ((TextInputLayout) a.findViewById(til)).getError();
    }

    @Test
    public void theSignUpFormChecksItsFields() throws Exception {
        Host.backend();
        Host.providers();
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity form = controller.get();
        // Each value breaks one rule: an e-mail without "@", a two-digit WhatsApp number, and
        // "uno" against "dos" for the repeat; name, last name and the terms box are left empty.
        type(form, R.id.SignUp_tilEmail, "no-es-correo");
        type(form, R.id.SignUp_tilWhatsappNumber, "12");
        type(form, R.id.SignUp_tilPassword, "uno");
        type(form, R.id.SignUp_tilRepeatPassword, "dos");
        form.findViewById(R.id.SignUpActivity_btnCreateAccount).performClick();
        assertEquals(form.getString(R.string.error_field_required), error(form, R.id.SignUp_tilName));
        assertEquals(form.getString(R.string.error_field_required), error(form, R.id.SignUp_tilLastName));
        assertEquals(form.getString(R.string.error_invalid_email), error(form, R.id.SignUp_tilEmail));
        assertEquals(form.getString(R.string.error_invalid_phone_number), error(form, R.id.SignUp_tilWhatsappNumber));
        assertEquals(form.getString(R.string.error_different_password), error(form, R.id.SignUp_tilRepeatPassword));
        assertEquals(View.VISIBLE, form.findViewById(R.id.SignUpActivity_tvErrorTerms).getVisibility());
        assertFalse(form.isFinishing());

        // A WhatsApp code picked over the one shown is shown with its "+", as the phone code is.
        form.findViewById(R.id.SignUp_etWhatsappCode).performClick();
        RecyclerView codes = DetailActivityTest.dialogOf(form, CountryCodeSelectorDialog.class).findViewById(R.id.CurrencySelector_rvList);
        Host.waitUntil(() -> codes.getChildCount() > 0);
        // The first row's code is read before the click so the field's text can be compared with
        // it.
        String code = ((TextView) codes.getChildAt(0).findViewById(R.id.ItemCountryCode_tvCode)).getText().toString();
        codes.getChildAt(0).performClick();
        assertEquals(code, ((TextInputLayout) form.findViewById(R.id.SignUp_tilWhatsappCode)).getEditText().getText().toString());

        // A photo picked and then deleted is not uploaded.
        form.findViewById(R.id.SignUp_ivProfileImage).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 starts the cropper for result; the test answers that request directly with a "URI"
        // extra and does not run the cropper.
        options.performItemClick(null, 1, 1);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("URI", picture()));
        form.findViewById(R.id.SignUp_ivProfileImage).performClick();
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 2 removes the picked photo from the form.
        options.performItemClick(null, 2, 2);

        // A seed user's e-mail: the backend answers 470 and the form stays open.
        type(form, R.id.SignUp_tilName, "Luis");
        type(form, R.id.SignUp_tilLastName, "Pérez");
        type(form, R.id.SignUp_tilEmail, "luis.perez@example.com");
        type(form, R.id.SignUp_tilWhatsappNumber, "5512345678");
        type(form, R.id.SignUp_tilPassword, Accounts.PASSWORD);
        type(form, R.id.SignUp_tilRepeatPassword, Accounts.PASSWORD);
        ((CheckBox) form.findViewById(R.id.SignUpActivity_cbAcceptTermsAndCond)).setChecked(true);
        form.findViewById(R.id.SignUpActivity_btnCreateAccount).performClick();
        Host.waitUntil(() -> form.getString(R.string.email_in_use).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // The form is left while a new photo is still uploading: its reply comes to no screen.
        form.findViewById(R.id.SignUp_ivProfileImage).performClick();
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 1, 1);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("URI", picture()));
        // A new e-mail each run, so this sign-up gets past the taken-email check and reaches the
        // photo upload.
        type(form, R.id.SignUp_tilEmail, "otro" + System.nanoTime() + "@example.com");
        // Upload requests are delayed by 400 ms, so the activity is destroyed before the reply
        // comes.
        AtomicInteger uploaded = Host.slow(request -> request.contains("/upload/") ? 400 : 0);
        form.findViewById(R.id.SignUpActivity_btnCreateAccount).performClick();
        controller.pause().stop().destroy();
        // Waits for the single upload, then runs 200 ms more so the late reply arrives with no
        // activity; the test passes only if nothing fails then.
        Host.waitUntil(() -> uploaded.get() == 1);
        Host.runFor(200);
    }
}
