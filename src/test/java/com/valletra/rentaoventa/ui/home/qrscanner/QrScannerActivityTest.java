package com.valletra.rentaoventa.ui.home.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class QrScannerActivityTest {

    /** What the camera's decoder hands the result handler the screen registered on its scanner view. */
    static void scan(Activity scanner, String text) {
        ZXingScannerView.ResultHandler handler = ReflectionHelpers.getField(scannerView(scanner), "mResultHandler");
        handler.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    static ZXingScannerView scannerView(Activity scanner) {
        return (ZXingScannerView) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void withoutTheCameraItClosesAndACodeThatIsNoPropertyShowsTheError() {
        assertTrue(Robolectric.buildActivity(QrScannerActivity.class).setup().get().isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QrScannerActivity> controller = Robolectric.buildActivity(QrScannerActivity.class).setup();
        QrScannerActivity scanner = controller.get();
        scan(scanner, "Hola, esto no es un inmueble");

        assertEquals("URL inválida", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        assertSame(scanner, ReflectionHelpers.getField(scannerView(scanner), "mResultHandler"));
    }
}
