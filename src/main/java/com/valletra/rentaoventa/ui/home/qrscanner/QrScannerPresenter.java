/*
 * A presenter with no behavior of its own for the scanner screen; everything it has comes from
 * BasePresenter.
 */
package com.valletra.rentaoventa.ui.home.qrscanner;

import com.valletra.rentaoventa.ui.base.BasePresenter;

public class QrScannerPresenter<V extends QrScannerMvpView> extends BasePresenter<V> {
}
