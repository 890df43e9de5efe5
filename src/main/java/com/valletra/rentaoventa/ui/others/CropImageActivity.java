/*
 * Lets the user take or pick a photo, crops its centre to a requested ratio, shows a preview and,
 * once accepted, writes the crop as a JPEG in the cache directory and returns its file Uri to the
 * caller. onCreate starts either the camera, after asking for the CAMERA permission when needed,
 * or the system content picker. Both come back through onActivityResult, which decodes the image,
 * crops it with cropRect and keeps the result in cropped for saveAndReturn. The OriginImage extra,
 * not the request code, decides in both onCreate and onActivityResult where the image comes from.
 */
package com.valletra.rentaoventa.ui.others;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.utils.Constants;
import com.valletra.rentaoventa.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a picture (Constants.OriginImage 2) or picks one from the gallery (1), crops its centre to
 * Constants.RatioX:Constants.RatioY and, once accepted, returns RESULT_OK with the cropped JPEG's
 * file Uri under "URI". Result -2 when the image can't be read.
 */
public class CropImageActivity extends BaseActivity<MvpPresenter> {

    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell an unreadable or
     * unwritable image apart from a cancel.
     */
    public static final int RESULT_IMAGE_ERROR = -2;
    /**
     * Used for both the picker and the camera launch, since onActivityResult never checks the
     * request code.
     */
    private static final int RC_PICK = 1;
    private static final int RC_CAMERA_PERMISSION = 2;

    private ImageView ivPreview;
    /**
     * Only onActivityResult sets this; until then saveAndReturn does nothing.
     */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // On recreation the camera or picker has already been launched, so it is not launched
        // again and its pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        // Any value other than 2, including a missing extra, means the gallery.
        if (getIntent().getIntExtra(Constants.OriginImage, 1) == 2) {
            if (hasPermission(Manifest.permission.CAMERA)) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_CAMERA_PERMISSION);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, RC_PICK);
        }
    }

    @Override
    protected void setUp() {
        ivPreview = findViewById(R.id.CropImage_ivPreview);
        findViewById(R.id.CropImage_btnAccept).setOnClickListener(v -> saveAndReturn());
    }

    /**
     * The name is fixed, so each capture overwrites the last one, and onActivityResult reads the
     * photo back from this same file.
     */
    private File cameraFile() {
        return new File(getCacheDir(), "camera.jpg");
    }

    private void openCamera() {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider". The camera app writes the photo to this content Uri, which the write
        // grant permits.
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, RC_PICK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or a cancelled one with empty grantResults, finishes without
        // setResult, so the caller gets RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker closes this screen too, with the default RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // A camera photo is read from the file the camera wrote; a picked image comes from the Uri
        // in the result.
        Uri source = getIntent().getIntExtra(Constants.OriginImage, 1) == 2 ? Uri.fromFile(cameraFile()) : data.getData();
        Bitmap bitmap = null;
        // A failed open and an undecodable stream both leave bitmap null, and that case is handled
        // just below.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.e(CropImageActivity.class.getSimpleName(), "Error reading image", e);
        }
        if (bitmap == null) {
            setResult(RESULT_IMAGE_ERROR);
            finish();
            return;
        }
        // Ratio extras that are missing default to 1, which gives a square crop.
        int[] rect = cropRect(bitmap.getWidth(), bitmap.getHeight(),
                getIntent().getIntExtra(Constants.RatioX, 1), getIntent().getIntExtra(Constants.RatioY, 1));
        cropped = Bitmap.createBitmap(bitmap, rect[0], rect[1], rect[2], rect[3]);
        ivPreview.setImageBitmap(cropped);
    }

    /**
     * The largest centred rectangle of ratio x:y inside a width by height image, as
     * {left, top, width, height}.
     */
    static int[] cropRect(int width, int height, int x, int y) {
        int w = width;
        // The crop starts at the full width, and the long product keeps width * y from overflowing
        // int. For a 4000x3000 image at 16:9, h = 4000*9/16 = 2250, which fits, so the result is
        // {0, 375, 4000, 2250}.
        int h = (int) ((long) width * y / x);
        // When the crop is too tall, the full height is used instead. At 1:1 the same image gives
        // h = 4000 > 3000, so h = 3000, w = 3000 and the result is {500, 0, 3000, 3000}.
        if (h > height) {
            h = height;
            w = (int) ((long) height * x / y);
        }
        return new int[]{(width - w) / 2, (height - h) / 2, w, h};
    }

    private void saveAndReturn() {
        if (cropped == null) {
            return;
        }
        // The millisecond timestamp in the name keeps a new crop from reusing an earlier file.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality is 90 on the JPEG scale of 0 to 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.e(CropImageActivity.class.getSimpleName(), "Error writing image", e);
            setResult(RESULT_IMAGE_ERROR);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("URI", Uri.fromFile(file)));
        finish();
    }
}
