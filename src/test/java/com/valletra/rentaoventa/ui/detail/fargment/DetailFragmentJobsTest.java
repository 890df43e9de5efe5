/*
 * Runs the detail fragment as a sheet inside NewHomeActivity, on the fixed screen size set by the
 * Config qualifiers. It reaches the sheet three ways: the drawer's QR scan, a list row, and a
 * price marker's card. The tests check that the sheet rebinds for each property (agents, land
 * features, price) and that its buttons start the tour, Street View, the request form and
 * WhatsApp. They also check that the home still works after it is recreated. Shared helpers and
 * the backend setup come from DetailActivityTest and Host.
 */
package com.valletra.rentaoventa.ui.detail.fargment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.data.prefs.AppCurrencyHelper;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.valletra.rentaoventa.ui.home.qrscanner.QrScannerActivity;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.detail.DetailActivityTest;
import com.valletra.rentaoventa.ui.dialog.request_info.RequestInfoDialog;
import com.valletra.rentaoventa.ui.others.StreetViewPanoramaActivity;
import com.google.android.material.textfield.TextInputLayout;
import android.app.Dialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DetailFragmentJobsTest {

    /** The drawer's QR entry; the scanner's answer reaches NewHome, which opens that property in its detail sheet. */
    private static void scan(NewHomeActivity home, long id) {
        // The address is cleared first so that the wait below can tell when the new property has
        // been bound; without this, scanning again would pass at once on the old text.
        TextView address = home.findViewById(R.id.DetailFragment_tvAddress);
        address.setText("");
        ((NavigationView) home.findViewById(R.id.NewHomeNav_view)).getMenu().performIdentifierAction(R.id.nav_qr, 0);
        Intent scanner = shadowOf(home).getNextStartedActivity();
        assertEquals(QrScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner's result is fed back as if QrScannerActivity had returned the id as text
        // under "QRCodeObject".
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("QRCodeObject", String.valueOf(id)));
        Host.waitUntil(() -> address.getText().length() > 0);
    }

    @Test
    public void job1_theSheetListsItsOwnAgentsAndHostsTourStreetViewAndRequestInfo() {
        Host.backend();
        new AppCurrencyHelper(RuntimeEnvironment.getApplication()).saveCurrencies(new CER("USD", 1), new CER("MXN", 17.05), new CER("EUR", 0.92));
        // Camera permission is granted before the home is built, because scan expects the QR entry
        // to start the scanner at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();

        // Each property lists only its own other agents (1001 and 1004 each have one).
        RecyclerView agents = home.findViewById(R.id.DetailFragment_rvAuthAgentsList);
        // The filters are switched to USD so that 1001's price shows in USD on the sheet.
        DetailActivityTest.chooseCurrency("USD");
        scan(home, 1001);
        assertEquals(1, agents.getAdapter().getItemCount());
        assertEquals("$500,880.00 USD", ((TextView) home.findViewById(R.id.DetailFragment_tvPrice)).getText().toString());
        // 1001 has no land features; the section shows again for 1003, which has.
        View landFeatures = home.findViewById(R.id.DetailFragment_llLandFeatures);
        assertEquals(View.GONE, landFeatures.getVisibility());
        scan(home, 1003);
        assertEquals(View.VISIBLE, landFeatures.getVisibility());
        scan(home, 1004);
        assertEquals(1, agents.getAdapter().getItemCount());

        // The sheet's tour and Street View, and its request-info form hosted by NewHome.
        home.findViewById(R.id.DetailFragment_clTourVirtual).performClick();
        // On the sheet, the tour URL travels as the "TourVirtual" extra.
        assertEquals("https://tour.example/1004", shadowOf(home).getNextStartedActivity().getStringExtra("TourVirtual"));
        home.findViewById(R.id.DetailFragment_llStreetView).performClick();
        // Street View starts asynchronously here, so the test peeks without consuming until the
        // intent is there, then takes it.
        Host.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(StreetViewPanoramaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.DetailFragment_btnRequestInfo).performClick();
        Dialog form = DetailActivityTest.dialogOf(home, RequestInfoDialog.class);
        String[] values = {"Eva", "Ruiz", "eva@example.com", "5511223344"};
        int[] fields = {R.id.RequestInfoDialog_tilName, R.id.RequestInfoDialog_tilLastName, R.id.RequestInfoDialog_tilEmail, R.id.RequestInfoDialog_tilPhoneNumber};
        for (int i = 0; i < 4; i++) ((TextInputLayout) form.findViewById(fields[i])).getEditText().setText(values[i]);
        form.findViewById(R.id.RequestInfoDialog_btnSend).performClick();
        Host.waitUntil(() -> home.getString(R.string.request_sended).equals(ShadowToast.getTextOfLatestToast()));

        // WhatsApp is offered for REMAX agents only.
        assertFalse(home.findViewById(R.id.DetailFragment_ivAgentContactWhatsapp).isEnabled());
        scan(home, 1011);
        home.findViewById(R.id.DetailFragment_ivCap).performClick();
        shadowOf((View) home.findViewById(R.id.DetailFragment_ivAgentContactWhatsapp)).checkedPerformClick();
        Host.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(shadowOf(home).getNextStartedActivity().getData().toString().startsWith("https://api.whatsapp.com/send?phone=528187654321&text="));
    }

    @Test
    public void job1_afterATurnTheHomesSheetMapAndListStillWork() {
        Host.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // recreate() right after setup rebuilds the home once before anything is used.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().recreate().get();
        scan(home, 1001);
        home.findViewById(R.id.DetailFragment_ivClose).performClick();
        com.valletra.rentaoventa.ui.home.new_home.NewHomeActivityTest.drag(home.findViewById(R.id.NewMapView), 0, -50);
        // The main looper's clock is moved 1.3 s ahead so that work posted with a delay after the
        // drag gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        RecyclerView list = home.findViewById(R.id.List_rvList);
        Host.waitUntil(() -> list.getChildCount() > 0);
    }

    @Test
    public void job1_and_job8_fromAListRowAndAMapCard() {
        Host.backend();
        new AppCurrencyHelper(RuntimeEnvironment.getApplication()).saveCurrencies(new CER("USD", 1), new CER("MXN", 17.05), new CER("EUR", 0.92));
        // The default residential filters are stored so that the region search runs with known
        // filters.
        new AppDataManager(RuntimeEnvironment.getApplication()).updateFiltersBigQuery(CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.RESIDENTIAL, null));
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // A small pan of the map runs the search of the visible region, which fills the list.
        View map = home.findViewById(R.id.NewMapView);
        // The drag starts at the map's centre, then five moves of 10 px up at 20 ms steps end 50
        // px above it at 120 ms.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) map.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, x, y - 10 * i, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y - 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        RecyclerView list = home.findViewById(R.id.List_rvList);
        Host.waitUntil(() -> list.getChildCount() > 0);

        // Signed out, a row's heart asks for the login (request 105).
        list.getChildAt(0).findViewById(R.id.PropertyList_ivFavorite).performClick();
        // The login is started for a result, so it is read from the for-result queue, which
        // carries the request code.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(105, login.requestCode);
        assertEquals(LogInActivity.class.getName(), login.intent.getComponent().getClassName());

        TextView address = home.findViewById(R.id.DetailFragment_tvAddress);
        // The row's address is read before the click so that the sheet can be matched to that row.
        String rowAddress = ((TextView) list.getChildAt(0).findViewById(R.id.PropertyLite_tvAddress)).getText().toString();
        list.getChildAt(0).findViewById(R.id.PropertyLite_llRoot).performClick();
        Host.waitUntil(() -> address.getText().toString().equals(rowAddress));

        // A price marker's card opens its property in the same sheet.
        View marker = map.findViewById(R.id.MarkerMapbox_vBackground);
        marker.performClick();
        // The card's location is read and the sheet's address cleared, so the wait only ends once
        // the card's property has been bound.
        String cardAddress = ((TextView) home.findViewById(R.id.MinDetailProperty_tvLocation)).getText().toString();
        address.setText("");
        home.findViewById(R.id.MinDetailProperty_rlMinDetail).performClick();
        Host.waitUntil(() -> address.getText().toString().equals(cardAddress));
    }
}
