/*
 * Shows a full-screen camera scanner and returns the id read from a scanned code to the activity
 * that started it. onCreate builds the ZXing view in code and attaches an empty presenter.
 * onResume closes the screen when camera permission is missing; otherwise it registers this
 * activity as the result handler and starts the camera, and onPause stops the camera again.
 * handleResult turns the decoded text into an id with CommonUtils.getIdFromUrl and returns it
 * under the extra "QRCodeObject" with RESULT_OK.
 */
package com.valletra.rentaoventa.ui.home.qrscanner;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScannerActivity extends BaseActivity<QrScannerPresenter>
        implements QrScannerMvpView {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideAppBar();
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
        presenter = new QrScannerPresenter<>();
        presenter.onAttach(this);

    }

    @Override
    protected void setUp() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume because the camera is started here. Leaving without
        // calling setResult gives the caller RESULT_CANCELED.
        if(!hasPermission(Manifest.permission.CAMERA)){
            finish();
            return;
        }

        // Register ourselves as a handler for scan results.
        mScannerView.setResultHandler(this);
        // Start camera on resume
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        if(rawResult == null){
            setResult(RESULT_CANCELED);
        }else{
            String code = CommonUtils.getIdFromUrl(rawResult.getText());

            // An unusable code keeps the screen open: the error is shown and the preview is
            // re-armed so that another code can be scanned.
            if(TextUtils.isEmpty(code)){
                onError(R.string.error_invalid_url);
                mScannerView.resumeCameraPreview(this);
                return;
            }

            Intent resultIntent = new Intent();
            resultIntent.putExtra("QRCodeObject", code);
            setResult(RESULT_OK, resultIntent);
        }

        // Both a null result and a valid id reach this point, so the camera is released before the
        // screen closes.
        mScannerView.stopCamera();
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScannerView = null;
    }
}
