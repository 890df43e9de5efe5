/*
 * Drives CropImageActivity through the profile screen's picture chooser. Row 0 of the chooser
 * leads to the camera and row 1 to the gallery. Each time, the cropper is built from the intent
 * the profile started for result. The cropper then starts its own capture or content request,
 * which the test answers by hand with receiveResult. On success, accepting returns a "URI" extra
 * naming a file that is decoded and measured. On an unreadable file, the cropper's
 * RESULT_IMAGE_ERROR is sent back to the profile, which shows its error toast. NATIVE graphics
 * mode makes Bitmap compress and decode do real work.
 */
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
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.signup.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** Taps the profile's picture and the option of that row; returns the cropper it starts for request 22. */
    private static ShadowActivity.IntentForResult pick(ProfileActivity profile, int option) {
        // Opens the chooser dialog; the option index is the row in its list, and performItemClick
        // gets that row's real view from the adapter.
        profile.findViewById(R.id.SignUp_ivProfileImage).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // Every pick must be a request the profile starts with code 22, the code its result
        // handling is keyed on here.
        assertEquals(22, crop.requestCode);
        return crop;
    }

    private static Bitmap result(CropImageActivity cropper) throws Exception {
        cropper.findViewById(R.id.CropImage_btnAccept).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The result is read as a path, so the cropper must return a file URI; a content URI would
        // have no usable path here.
        Uri uri = shadowOf(cropper).getResultIntent().getParcelableExtra("URI");
        return BitmapFactory.decodeStream(new FileInputStream(uri.getPath()));
    }

    @Test
    public void theProfilesCameraPictureIsCroppedSquareAndAnUnreadableImageShowsTheError() throws Exception {
        // The camera's part: with the permission granted it writes its picture where the app asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A fresh process: FileProvider reads its paths anew for this test's directories (it keeps them statically).
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Registered after the cache is cleared, so the provider's paths are read for this test's
        // directories.
        Host.providers();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowActivity.IntentForResult fromCamera = pick(profile, 0);
        CropImageActivity camera = Robolectric.buildActivity(CropImageActivity.class, fromCamera.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must receive a FileProvider URI under the package name plus ".fileprovider",
        // not a raw file path.
        assertEquals(camera.getPackageName() + ".fileprovider", output.getAuthority());
        // Writes the fake photo into the cropper's cache directory under the URI's last path
        // segment, which is where the cropper reads it back in this test.
        try (OutputStream out = new FileOutputStream(new File(camera.getCacheDir(), output.getLastPathSegment()))) {
            // A 200 × 300 picture: the shorter side, 200, sets the square, so the crop comes back
            // as 200 × 200.
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent, as with a real capture: the picture exists only in the output file.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Bitmap square = result(camera);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        // Plain text saved under a .png name, so only decoding, not the extension, can reject it.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not-an-image.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no soy una imagen".getBytes());
        }
        ShadowActivity.IntentForResult fromGallery = pick(profile, 1);
        CropImageActivity unreadable = Robolectric.buildActivity(CropImageActivity.class, fromGallery.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(unreadable).getNextStartedActivityForResult();
        shadowOf(unreadable).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // The cropper ends with RESULT_IMAGE_ERROR on its own, without the Accept button being
        // pressed.
        assertEquals(CropImageActivity.RESULT_IMAGE_ERROR, shadowOf(unreadable).getResultCode());
        // Passes the cropper's code to the profile under the original request, the same way the
        // system would.
        shadowOf(profile).receiveResult(fromGallery.intent, shadowOf(unreadable).getResultCode(), null);
        assertEquals(profile.getString(R.string.error_with_resource), ShadowToast.getTextOfLatestToast());
    }
}
