/*
 * When attached, reads the "TourVirtual" string from the view's Bundle, keeps it in tourVirtual
 * and passes it to setMyWebView. With no Bundle, nothing is passed. A Bundle without that key
 * passes null, because Bundle.getString returns null for absent keys.
 */
package com.valletra.rentaoventa.ui.detail.tour_virtual;

import android.os.Bundle;

import com.valletra.rentaoventa.ui.base.BasePresenter;

public class TourVirtualPresenter <V extends TourVirtualMvpView> extends BasePresenter<V>
        implements TourVirtualMvpPresenter<V> {

    private String tourVirtual;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        parseBundle();
    }

    private void parseBundle() {
        Bundle bundle = getMvpView().getBundle();
        if(bundle != null){
            tourVirtual = bundle.getString("TourVirtual");
            getMvpView().setMyWebView(tourVirtual);
        }

    }
}
