/*
 * Contract for the virtual tour screen: it provides its Bundle and takes the tour URL.
 */
package com.valletra.rentaoventa.ui.detail.tour_virtual;

import android.os.Bundle;

import com.valletra.rentaoventa.ui.base.MvpView;

public interface TourVirtualMvpView extends MvpView {
    void setMyWebView(String url);
    Bundle getBundle();
}
