/*
 * Suggestion-screen presenter that also serves as SuggestAdapter's listener and records property
 * interactions through saveInteractions.
 */
package com.valletra.rentaoventa.ui.searches.suggest;

import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface SuggestMvpPresenter<V extends MvpView> extends MvpPresenter<V>, SuggestAdapter.SuggestListener {

    void saveInteractions(long propertyId);
}
