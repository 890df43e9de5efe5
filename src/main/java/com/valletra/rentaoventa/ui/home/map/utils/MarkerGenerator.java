/*
 * Wraps a CustomMarkerFactory with the visited feature turned off and feeds it the currency from
 * the saved filter. createMarker reads the filter from preferences on every call, so a currency
 * change applies to the next marker without rebuilding the generator. detach releases the factory
 * and the preferences helper, so createMarker can't be used after it.
 */
package com.valletra.rentaoventa.ui.home.map.utils;

import android.content.Context;

import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.prefs.AppPreferencesHelper;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerGenerator {

    private CustomMarkerFactory factory;
    private Context context;
    private final AppPreferencesHelper preferencesHelper;

    public MarkerGenerator(Context context) {
        this.context = context;
        preferencesHelper = new AppPreferencesHelper(context);

        factory = new CustomMarkerFactory(context);
        factory.setVisitedFeature(false);
    }


    public MarkerOptions createMarker(PropertyLite property, boolean selected) {
        final Filter filter = preferencesHelper.getFiltersBigQuery();
        factory.setFilterCurrency(filter.getCurrency());
        return factory.makeMarker(property, selected);
    }


    public void detach() {
        factory.detach();
        factory = null;
        context = null;
        preferencesHelper.onDetach();
    }
}
