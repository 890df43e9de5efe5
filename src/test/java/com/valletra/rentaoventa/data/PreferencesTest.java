/*
 * Checks that the stored search filters are created with residential defaults when none exist. It
 * then checks that edits saved through setFiltersBigQuery and setLastGeoPosition2 come back from a
 * second AppPreferencesHelper on the same application.
 */
package com.valletra.rentaoventa.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.google.android.gms.maps.model.LatLng;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.SQLPlaces;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.prefs.AppPreferencesHelper;
import com.valletra.rentaoventa.data.prefs.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void filtersAreSeededThenRoundTrip() {
        // Robolectric gives each test a fresh application, so no filters are stored when this
        // helper first reads.
        PreferencesHelper prefs = new AppPreferencesHelper(RuntimeEnvironment.getApplication());

        // Nothing saved yet: the residential defaults are stored and returned.
        FiltersBigQuery filters = prefs.getFiltersBigQuery();
        assertNotNull(filters);
        assertEquals(PropertyTypeEnum.RESIDENTIAL, filters.getType());

        filters.setOffering(OfferingTypeEnum.RENT);
        filters.setState("Jalisco");
        filters.setUpLimitPrice(2500000d);
        filters.getFilterLocation().setSqlPlace(new SQLPlaces());
        prefs.setFiltersBigQuery(filters);
        // The position and the 5000 distance are saved by a separate call, yet the assertions
        // below expect both inside the filters read back.
        prefs.setLastGeoPosition2(new LatLng(20.67, -103.35), 5000);

        // A new helper is used, so the values must come from what was stored, not from the first
        // object.
        FiltersBigQuery read = new AppPreferencesHelper(RuntimeEnvironment.getApplication()).getFiltersBigQuery();
        assertEquals(OfferingTypeEnum.RENT, read.getOffering());
        assertEquals("Jalisco", read.getState());
        assertEquals(2500000d, read.getUpLimitPrice(), 0);
        assertEquals(1, read.getFilterLocation().getSqlPlaces().size());
        assertEquals(5000, read.getDistance());
        assertEquals(20.67, read.getGeoLocation().latitude, 1e-4);
    }
}
