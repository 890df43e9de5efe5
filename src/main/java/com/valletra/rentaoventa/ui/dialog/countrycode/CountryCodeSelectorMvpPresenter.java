/*
 * Presenter contract for the country code dialog; it takes row taps from the adapter, the host
 * listener, a filter reset and search text.
 */
package com.valletra.rentaoventa.ui.dialog.countrycode;

import com.valletra.rentaoventa.ui.base.MvpPresenter;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface CountryCodeSelectorMvpPresenter<V extends MvpView>
        extends
        MvpPresenter<V>,
        CountryCodeSelectorAdapter.CountryCodeSelectorListener{

    void bindListener(CountryCodeSelectorDialog.CountryCodeSelectorListener listener);
    void clearAdapter();
    void updateFilter(String query);
}
