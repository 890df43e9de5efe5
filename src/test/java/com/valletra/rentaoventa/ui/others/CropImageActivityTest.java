package com.valletra.rentaoventa.ui.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.Manifest;

import androidx.core.content.FileProvider;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** Picks the file from the gallery with the given ratio and returns the cropper once it has answered or shows its crop. */
    private static CropImageActivity crop(File picked, int x, int y) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra(Constants.OriginImage, 1).putExtra(Constants.RatioX, x).putExtra(Constants.RatioY, y);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, start).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(cropper).getNextStartedActivityForResult();
        shadowOf(cropper).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return cropper;
    }

    private static Bitmap result(CropImageActivity cropper) throws Exception {
        cropper.findViewById(R.id.CropImage_btnAccept).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri uri = shadowOf(cropper).getResultIntent().getParcelableExtra("URI");
        return BitmapFactory.decodeStream(new FileInputStream(uri.getPath()));
    }

    @Test
    public void theCropKeepsTheRatioFromGalleryOrCameraAndAnUnreadableImageAnswersMinusTwo() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap wide = result(crop(picture, 16, 9));
        assertEquals(300, wide.getWidth());
        assertEquals(168, wide.getHeight());

        // The camera's part: with the permission granted it writes its picture where the app asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A fresh process: FileProvider reads its paths anew for this test's directories (it keeps them statically).
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Host.providers();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra(Constants.OriginImage, 2).putExtra(Constants.RatioX, 1).putExtra(Constants.RatioY, 2);
        CropImageActivity camera = Robolectric.buildActivity(CropImageActivity.class, start).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(camera.getPackageName() + ".fileprovider", output.getAuthority());
        try (OutputStream out = new FileOutputStream(new File(camera.getCacheDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Bitmap tall = result(camera);
        assertEquals(100, tall.getWidth());
        assertEquals(200, tall.getHeight());

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not-an-image.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no soy una imagen".getBytes());
        }
        CropImageActivity unreadable = crop(text, 1, 1);
        assertEquals(CropImageActivity.RESULT_IMAGE_ERROR, shadowOf(unreadable).getResultCode());
        assertEquals(-2, CropImageActivity.RESULT_IMAGE_ERROR);
    }
}
