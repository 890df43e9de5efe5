/*
 * Presenter contract for the virtual tour screen, adding no methods to MvpPresenter.
 */
package com.valletra.rentaoventa.ui.detail.tour_virtual;

import com.valletra.rentaoventa.ui.base.MvpPresenter;

public interface TourVirtualMvpPresenter<V extends TourVirtualMvpView> extends MvpPresenter<V> {
}
