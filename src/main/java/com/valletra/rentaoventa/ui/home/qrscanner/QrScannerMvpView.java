/*
 * Joins the base MVP view contract with the scanner's result callback, so the scanner activity can
 * register itself as the result handler.
 */
package com.valletra.rentaoventa.ui.home.qrscanner;

import com.valletra.rentaoventa.ui.base.MvpView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public interface QrScannerMvpView extends MvpView, ZXingScannerView.ResultHandler {
}
