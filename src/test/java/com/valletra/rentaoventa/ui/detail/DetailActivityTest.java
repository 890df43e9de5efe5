/*
 * Drives DetailActivity under Robolectric: it opens a property by id and checks the price, the
 * agent contacts, the tour, Street View, directions, the request-info form, sharing and favorites.
 * The static helpers signIn, open, chooseCurrency and dialogOf are public so other test classes
 * can reuse them. open and chooseCurrency both store the same three exchange rates first, because
 * displayed prices are converted with them. Steps that depend on asynchronous work wait through
 * Host.waitUntil on a condition rather than a fixed delay. setUp calls Host.backend() before every
 * test.
 */
package com.valletra.rentaoventa.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.prefs.AppCurrencyHelper;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.detail.tour_virtual.TourVirtualActivity;
import com.valletra.rentaoventa.ui.dialog.countrycode.CountryCodeSelectorDialog;
import com.valletra.rentaoventa.ui.dialog.request_info.RequestInfoDialog;
import com.valletra.rentaoventa.ui.login.Accounts;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.others.StreetViewPanoramaActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.utils.security.MHash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so that open and signIn have it in place.
        Host.backend();
    }

    /** Signs a new user in through the app's DataManager against the backend stand-in (favorites and offers stay theirs). */
    public static UserML signIn() {
        // A fresh account from Accounts.freshUser signs in with the MD5 of the shared test
        // password; onResponse stores the returned user and onFailure turns a failed call into an
        // AssertionError.
        DataManager dm = new AppDataManager(RuntimeEnvironment.getApplication());
        AtomicReference<UserML> user = new AtomicReference<>();
        dm.signIn(Accounts.freshUser(dm).getEmail(), MHash.md5(Accounts.PASSWORD), new Callback<EntityResponse<UserML>>() {
            @Override
            public void onResponse(Call<EntityResponse<UserML>> call, Response<EntityResponse<UserML>> response) {
                user.set(response.body().getItem());
            }

            @Override
            public void onFailure(Call<EntityResponse<UserML>> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        // The callback arrives asynchronously, so nothing reads user until it has been set.
        Host.waitUntil(() -> user.get() != null);
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // Saving the user as signed in is what makes later screens treat the session as logged in,
        // as job8 relies on.
        dm.saveUserSigned(user.get());
        return user.get();
    }

    /** Opens the detail as FavoritesActivity does (with the day's rates stored) and waits for the property. */
    public static DetailActivity open(long id) {
        // Rates are per 1 USD: MXN 17.05, EUR 0.92. For example, 919,100 USD × 17.05 = 15,670,655
        // MXN, the pair job1 asserts for property 1003.
        new AppCurrencyHelper(RuntimeEnvironment.getApplication()).saveCurrencies(new CER("USD", 1), new CER("MXN", 17.05), new CER("EUR", 0.92));
        // The id goes in as a long extra; callers pass int literals, which widen to long through
        // the parameter, so the extra type stays long.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("PropertyLightObject", id);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        // setup() only creates the activity; the property arrives later, and the detail scroll
        // view turning visible marks that it has been bound.
        Host.waitUntil(() -> a.findViewById(R.id.Detail_nsvDetail).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Stores the currency as the filters screen does, with the day's rates. */
    public static void chooseCurrency(String currency) {
        new AppCurrencyHelper(RuntimeEnvironment.getApplication()).saveCurrencies(new CER("USD", 1), new CER("MXN", 17.05), new CER("EUR", 0.92));
        AppDataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());
        // The whole filters object is read, changed and written back, so every other filter field
        // keeps its value.
        FiltersBigQuery filters = manager.getFiltersBigQuery();
        filters.setCurrency(currency);
        manager.updateFiltersBigQuery(filters);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so getAndSet keeps the first non-null
     * one, and the second check ends the wait once it is held even if a later poll returns null.
     */
    private static Intent next(Activity a) {
        AtomicReference<Intent> next = new AtomicReference<>();
        Host.waitUntil(() -> next.getAndSet(shadowOf(a).getNextStartedActivity()) != null || next.get() != null);
        return next.get();
    }

    /** The dialog of the activity's DialogFragment of that class, once shown. */
    public static Dialog dialogOf(androidx.fragment.app.FragmentActivity a, Class<? extends androidx.fragment.app.DialogFragment> type) {
        // Fragments are scanned again on every poll; getDialog() stays null until the
        // DialogFragment has built its dialog, which is what the wait covers. If several match,
        // the last one in the list wins.
        AtomicReference<Dialog> d = new AtomicReference<>();
        Host.waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) d.set(((androidx.fragment.app.DialogFragment) f).getDialog());
            }
            return d.get() != null;
        });
        return d.get();
    }

    /**
     * The heart counts as filled only when its drawable came from ic_favorite_primary_24dp; any
     * other drawable counts as empty.
     */
    private static boolean heartFilled(Activity a) {
        return shadowOf(((android.widget.ImageView) a.findViewById(R.id.DetailFragment_ivLike)).getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_primary_24dp;
    }

    @Test
    public void job1_showsThePropertyInTheFiltersCurrencyOrItsNotAvailableMessage() {
        // With the stored filter currency left as it is, 1003 shows its USD price converted to
        // MXN, with the USD amount as the original price.
        DetailActivity a = open(1003);
        assertEquals("$15,670,655.00 MXN", text(a, R.id.DetailFragment_tvPrice));
        assertEquals("$919,100.00 USD", text(a, R.id.DetailFragment_tvOriginalPrice));
        assertTrue(text(a, R.id.DetailFragment_tvAddress).startsWith("Av. Presidente Masaryk 24"));
        assertEquals("CASA VENTA", text(a, R.id.DetailFragment_tvTypeAndOffering));
        assertFalse(text(a, R.id.DetailFragment_tvPropertyDescription).isEmpty());
        assertTrue(((RecyclerView) a.findViewById(R.id.DetailFragment_rvAbstractFeatures)).getAdapter().getItemCount() > 0);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.DetailFragment_rvAmenities)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.DetailFragment_llLandFeatures).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.DetailFragment_rvLandFeatures)).getAdapter().getItemCount()); // near a park, on a quiet road
        // After the filters switch to USD, a newly opened 1001 shows its price in USD.
        chooseCurrency("USD");
        assertEquals("$500,880.00 USD", text(open(1001), R.id.DetailFragment_tvPrice));

        // For id 1024 the activity finishes itself, and the latest toast is the not-available
        // message.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("PropertyLightObject", 1024L);
        DetailActivity gone = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        Host.waitUntil(gone::isFinishing);
        assertEquals(gone.getString(R.string.property_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job4_tourStreetViewAndDirections() {
        DetailActivity a = open(1004);
        a.findViewById(R.id.DetailFragment_clTourVirtual).performClick();
        // Each click starts one activity, and next takes it off the queue so the following call
        // only sees the next one.
        Intent tour = next(a);
        assertEquals(TourVirtualActivity.class.getName(), tour.getComponent().getClassName());
        TourVirtualActivity t = Robolectric.buildActivity(TourVirtualActivity.class, tour).setup().get();
        assertEquals("https://tour.example/1004", shadowOf((android.webkit.WebView) t.findViewById(R.id.TourVirtual_wvTour)).getLastLoadedUrl());

        a.findViewById(R.id.DetailFragment_llStreetView).performClick();
        Intent street = next(a);
        assertEquals(StreetViewPanoramaActivity.class.getName(), street.getComponent().getClassName());
        // Street View gets the property's LatLng under "PropertyLocationObject".
        LatLng at = street.getParcelableExtra("PropertyLocationObject");
        assertEquals(19.4261, at.latitude, 1e-4); // the property's own location
        assertEquals(-99.21922, at.longitude, 1e-4);

        a.findViewById(R.id.DetailFragment_llDirections).performClick();
        // The navigation URI is compared against the latitude cast to float, so the check matches
        // the float text that the URI carries.
        assertTrue(next(a).getData().toString().startsWith("google.navigation:q=" + (float) at.latitude + ","));
    }

    @Test
    public void job5_agentCardCallWhatsAppEmailAndOtherAgents() {
        DetailActivity a = open(1001);
        // While the cap covers the contact icons, a phone tap starts nothing; tapping the cap
        // hides it, and the icons then work.
        a.findViewById(R.id.DetailFragment_ivAgentContactPhone).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.DetailFragment_ivCap).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.DetailFragment_ivCap).getVisibility());
        a.findViewById(R.id.DetailFragment_ivAgentContactPhone).performClick();
        assertEquals("tel:525512345678", next(a).getData().toString());
        a.findViewById(R.id.DetailFragment_ivAgentContactWhatsapp).performClick();
        // WhatsApp uses the same number as the tel: URI, inside the api.whatsapp.com send link.
        assertTrue(next(a).getData().toString().startsWith("https://api.whatsapp.com/send?phone=525512345678&text="));
        a.findViewById(R.id.DetailFragment_ivAgentContactEmail).performClick();
        Intent mail = next(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("maria.lopez@agents.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The second agent is listed under the other agents.
        assertEquals(View.VISIBLE, a.findViewById(R.id.DetailFragment_llAuthAgent).getVisibility());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.DetailFragment_rvAuthAgentsList)).getAdapter().getItemCount());
    }

    @Test
    public void job6_requestInfoSignedOutThroughTheFormAndCountryCodes() {
        DetailActivity a = open(1002);
        a.findViewById(R.id.DetailFragment_btnRequestInfo).performClick();
        // The empty form is sent first to check that validation marks the name as required.
        Dialog form = dialogOf(a, RequestInfoDialog.class);
        form.findViewById(R.id.RequestInfoDialog_btnSend).performClick();
        TextInputLayout name = form.findViewById(R.id.RequestInfoDialog_tilName);
        assertEquals(a.getString(R.string.error_field_required), name.getError().toString());

        name.getEditText().setText("Eva");
        ((TextInputLayout) form.findViewById(R.id.RequestInfoDialog_tilLastName)).getEditText().setText("Ruiz");
        ((TextInputLayout) form.findViewById(R.id.RequestInfoDialog_tilEmail)).getEditText().setText("eva@example.com");
        ((TextInputLayout) form.findViewById(R.id.RequestInfoDialog_tilPhoneNumber)).getEditText().setText("5511223344");
        // Tapping the phone-code field opens the country-code dialog, whose list fills
        // asynchronously.
        form.findViewById(R.id.RequestInfoDialog_tiePhoneCodeNumber).performClick();
        RecyclerView codes = dialogOf(a, CountryCodeSelectorDialog.class).findViewById(R.id.CurrencySelector_rvList);
        Host.waitUntil(() -> codes.getChildCount() > 0);
        String code = ((TextView) codes.getChildAt(0).findViewById(R.id.ItemCountryCode_tvCode)).getText().toString();
        codes.getChildAt(0).performClick();
        // Idling the main looper lets the chosen code reach the form before the field is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText phoneCode = form.findViewById(R.id.RequestInfoDialog_tiePhoneCodeNumber);
        // The code is compared with its plus sign removed, so the check holds whether or not the
        // field shows the sign.
        assertTrue(phoneCode.getText().toString().endsWith(code.replace("+", "")));

        form.findViewById(R.id.RequestInfoDialog_btnSend).performClick();
        Host.waitUntil(() -> a.getString(R.string.request_sended).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job6_theRequestFormAndItsCodesAreShownAgainAfterARotation() {
        // A second activity is built from the first one's intent so that its controller can
        // recreate it.
        ActivityController<DetailActivity> turned = Robolectric.buildActivity(DetailActivity.class, open(1002).getIntent()).setup();
        Host.waitUntil(() -> turned.get().findViewById(R.id.Detail_nsvDetail).getVisibility() == View.VISIBLE);
        turned.get().findViewById(R.id.DetailFragment_btnRequestInfo).performClick();
        dialogOf(turned.get(), RequestInfoDialog.class).findViewById(R.id.RequestInfoDialog_tiePhoneCodeNumber).performClick();
        dialogOf(turned.get(), CountryCodeSelectorDialog.class);
        // recreate destroys and rebuilds the activity; both dialogs are looked up again on the new
        // instance, so both fragments must come back.
        turned.recreate();
        RecyclerView codes = dialogOf(turned.get(), CountryCodeSelectorDialog.class).findViewById(R.id.CurrencySelector_rvList);
        Dialog form = dialogOf(turned.get(), RequestInfoDialog.class);
        Host.waitUntil(() -> codes.getChildCount() > 0);
        String code = ((TextView) codes.getChildAt(0).findViewById(R.id.ItemCountryCode_tvCode)).getText().toString();
        codes.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((EditText) form.findViewById(R.id.RequestInfoDialog_tiePhoneCodeNumber)).getText().toString().endsWith(code.replace("+", "")));
        // No field was filled, so after the rotation the form still validates and marks the name
        // as required.
        form.findViewById(R.id.RequestInfoDialog_btnSend).performClick();
        assertEquals(turned.get().getString(R.string.error_field_required), ((TextInputLayout) form.findViewById(R.id.RequestInfoDialog_tilName)).getError().toString());
    }

    @Test
    public void job6_requestInfoSignedInCreatesALead() {
        // Once signed in, request info asks for confirmation in an AlertDialog instead of showing
        // the form; its positive button sends the request.
        signIn();
        DetailActivity a = open(1002);
        a.findViewById(R.id.DetailFragment_btnRequestInfo).performClick();
        AtomicReference<androidx.appcompat.app.AlertDialog> confirm = new AtomicReference<>();
        Host.waitUntil(() -> {
            // Every dialog shown so far is checked, and the last AlertDialog still showing is the
            // one kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof androidx.appcompat.app.AlertDialog && d.isShowing()) confirm.set((androidx.appcompat.app.AlertDialog) d);
            return confirm.get() != null;
        });
        confirm.get().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> a.getString(R.string.email_sended_sucessful).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job7_shareSendsTheLink() {
        signIn();
        DetailActivity a = open(1002);
        a.findViewById(R.id.DetailFragment_llShare).performClick();
        Intent chooser = next(a);
        // Share starts a chooser, and the actual send intent sits in its EXTRA_INTENT; its text
        // must contain "-1002", the property id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("-1002"));
    }

    @Test
    public void job8_favoriteAsksForLoginThenAddsAndRemoves() {
        DetailActivity a = open(1013);
        a.findViewById(R.id.DetailFragment_llLike).performClick();
        assertEquals(LogInActivity.class.getName(), next(a).getComponent().getClassName());

        // The sign-in happens with the detail already open; the heart is still empty, then fills
        // and empties again with each tap, each after its call completes.
        signIn();
        assertFalse(heartFilled(a));
        a.findViewById(R.id.DetailFragment_llLike).performClick();
        Host.waitUntil(() -> heartFilled(a));
        a.findViewById(R.id.DetailFragment_llLike).performClick();
        Host.waitUntil(() -> !heartFilled(a));
    }
}
