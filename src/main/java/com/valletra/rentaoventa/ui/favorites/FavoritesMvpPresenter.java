/*
 * Favorites presenter contract: requestFavorites runs at the list's end, refreshList on
 * swipe-to-refresh.
 */
package com.valletra.rentaoventa.ui.favorites;

import com.valletra.rentaoventa.ui.base.MvpPresenter;

public interface FavoritesMvpPresenter<V extends FavoritesMvpView> extends MvpPresenter<V> {

    void requestFavorites();

    void refreshList();
}
