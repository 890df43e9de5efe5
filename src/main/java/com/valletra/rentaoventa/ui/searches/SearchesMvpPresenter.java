/*
 * Presenter operations for the searches screen: fetch the next page, or reload from the start.
 */
package com.valletra.rentaoventa.ui.searches;

import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface SearchesMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
    void requestSearches();
    void refreshSearches();
}
