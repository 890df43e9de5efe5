/*
 * Presenter contract for the image pager, adding nothing beyond MvpPresenter.
 */
package com.valletra.rentaoventa.ui.gallery.imageviewer;

import com.valletra.rentaoventa.ui.base.MvpPresenter;

public interface ImagePagerMvpPresenter<V extends ImagePagerMvpView> extends MvpPresenter<V> {
}
