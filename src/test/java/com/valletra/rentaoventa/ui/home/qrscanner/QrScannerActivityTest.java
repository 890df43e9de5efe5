/*
 * Covers the QR flow from the home's drawer through QrScannerActivity and back. scan skips the
 * camera: it reads the result handler the screen set on its ZXingScannerView and hands it a
 * decoded QR result, so only the screen's own handling runs. The first test follows the camera
 * permission request, the scanner started for a result, and that result delivered back to the
 * home, which then opens and loads the property's detail. The second test checks that the scanner
 * closes without the camera permission, and that on text which is not a property it shows an error
 * toast and stays ready for another scan.
 */
package com.valletra.rentaoventa.ui.home.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.detail.fargment.DetailFragment;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class QrScannerActivityTest {

    /** What the camera's decoder hands the result handler the screen registered on its scanner view. */
    static void scan(Activity scanner, String text) {
        // The handler is read from the view's field by name, so no camera or decoder is needed.
        ZXingScannerView.ResultHandler handler = ReflectionHelpers.getField(scannerView(scanner), "mResultHandler");
        handler.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    static ZXingScannerView scannerView(Activity scanner) {
        // Takes the first child of the content frame, which is the view the screen set as its
        // content.
        return (ZXingScannerView) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aScannedPropertyOpensItsDetailInTheHome() {
        Host.backend();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.NewHomeNav_view)).getMenu().performIdentifierAction(R.id.nav_qr, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The home asks for the camera under code 202, and the result is fed back under that same
        // code.
        assertEquals(202, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(202, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        // Once permission is granted, the home starts the scanner for a result under code 101.
        assertEquals(101, scan.requestCode);
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, scan.intent).setup().get();
        scan(scanner, "https://listings.example/p/1001");
        // A property link makes the scanner finish at once, and the result code and intent it set
        // are then passed back to the home.
        assertTrue(scanner.isFinishing());
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        DetailFragment detail = (DetailFragment) home.getSupportFragmentManager().findFragmentByTag("DetailFragment");
        // The id 1001 at the end of the scanned link reaches the detail fragment.
        assertEquals(1001, detail.getIdProperty());
        View shown = home.findViewById(R.id.NewMapDetail_clf);
        // The detail panel starts hidden and turns visible only once the property has loaded,
        // which is why the test checks GONE and then waits.
        assertEquals(View.GONE, shown.getVisibility());
        Host.waitUntil(() -> shown.getVisibility() == View.VISIBLE);
        Host.waitUntil(() -> ((TextView) home.findViewById(R.id.DetailFragment_tvAddress)).getText().toString().startsWith("Av. Insurgentes Sur 10"));
    }

    @Test
    public void withoutTheCameraItClosesAndACodeThatIsNoPropertyShowsTheError() {
        // With the camera not granted, the scanner finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(QrScannerActivity.class).setup().get().isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class).setup().get();
        scan(scanner, "Hola, esto no es un inmueble");

        assertEquals("URL inválida", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        // The screen is still the scanner's handler after the error, so the next code it reads is
        // handled too.
        assertSame(scanner, ReflectionHelpers.getField(scannerView(scanner), "mResultHandler"));
    }
}
