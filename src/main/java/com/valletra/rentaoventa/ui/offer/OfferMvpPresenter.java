/*
 * Presenter contract for the offer screen, adding the send action to the base presenter.
 */
package com.valletra.rentaoventa.ui.offer;

import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface OfferMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
    void onSendClicked();
}
