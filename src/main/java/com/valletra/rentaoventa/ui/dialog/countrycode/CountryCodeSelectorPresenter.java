/*
 * Owns the list adapter, installs it in the view on attach and loads phone codes through the data
 * manager. The search text is kept in query, so codes that arrive after the user has typed are
 * filtered by it at once. A tap on a row comes back through onSelectedCountryCode, which tells the
 * bound listener and dismisses the dialog.
 */
package com.valletra.rentaoventa.ui.dialog.countrycode;

import com.valletra.rentaoventa.data.db.model.manage.PhoneCode;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;

import java.util.List;

public class CountryCodeSelectorPresenter<V extends CountryCodeSelectorMvpView>
    extends
        BasePresenter<V>
    implements
        CountryCodeSelectorMvpPresenter<V> {

    /**
     * Built with this presenter as its click listener; the adapter lasts as long as the presenter.
     */
    private final CountryCodeSelectorAdapter adapter = new CountryCodeSelectorAdapter(this);


    private CountryCodeSelectorDialog.CountryCodeSelectorListener listener;
    private String query;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        getMvpView().setAdapter(adapter);
        getDataManager().listPhoneCode(new APICallback<List<PhoneCode>>() {
            @Override
            public void onSuccess(List<PhoneCode> response) {
                if(response != null){
                    // A null response or an error leaves the list as it was. A search typed
                    // meanwhile still narrows the codes.
                    adapter.addAll(response);
                    adapter.getFilter().filter(query);
                }
            }

            @Override
            public void onError(Object error) { }
        });
    }

    @Override
    public void bindListener(CountryCodeSelectorDialog.CountryCodeSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearAdapter() {
        // Resetting query keeps a later load from being narrowed by old search text.
        query = null;
        adapter.getFilter().filter(null);
    }

    @Override
    public void updateFilter(String query) {
        this.query = query;
        adapter.getFilter().filter(query);
    }

    @Override
    public void onSelectedCountryCode(String code) {
        // listener is null until bindListener runs; the dialog still closes either way.
        if(listener != null){
           listener.onSelectedItem(code);
        }
        getMvpView().dismissDialog();
    }

}
