/*
 * Presenter contract for the neighborhood map: it reads the passed property for drawing and
 * reports an offering type.
 */
package com.valletra.rentaoventa.ui.detail.neighborhood;

import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.ui.base.MvpPresenter;

public interface NeighborhoodMvpPresenter<V extends NeighborhoodMvpView> extends MvpPresenter<V> {
    void parseProperty();
    OfferingTypeEnum getCurrentOffering();
}
