/*
 * Gallery presenter contract: it gives a list adapter per media type, reports the gallery mode and
 * handles item clicks.
 */
package com.valletra.rentaoventa.ui.gallery;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.ui.base.MvpPresenter;

public interface GalleryMvpPresenter<V extends GalleryMvpView> extends MvpPresenter<V> , MultimediaAdapter.MultimediaAdapterListener  {


    RecyclerView.Adapter getAdapter(int type);

    boolean isNewGallery();

    boolean isNewGalleryType();
}
