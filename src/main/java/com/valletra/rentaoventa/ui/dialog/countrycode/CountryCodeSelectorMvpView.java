/*
 * View contract for the country code dialog: it watches search text, takes code selections, shows
 * an adapter and dismisses itself.
 */
package com.valletra.rentaoventa.ui.dialog.countrycode;

import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.ui.base.MvpView;

public interface CountryCodeSelectorMvpView extends MvpView, TextWatcher,
        CountryCodeSelectorAdapter.CountryCodeSelectorListener{

    void setAdapter(RecyclerView.Adapter adapter);
    void dismissDialog();
}
