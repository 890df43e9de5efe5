package com.valletra.rentaoventa.ui.gallery.vrviewer;

import com.valletra.rentaoventa.ui.base.MvpPresenter;

public interface VrViewerMvpPresenter<V extends VrViewerMvpView> extends MvpPresenter<V> {
    /**
     * step > 0 moves to the next image, anything else to the previous one; both wrap around.
     */
    void showPrevOrNextImage(int step);

    void changeViewMode();
}
