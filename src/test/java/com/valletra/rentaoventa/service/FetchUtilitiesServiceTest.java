/*
 * Runs FetchUtilitiesService against the local backend and checks what it stored: the MXN currency
 * rate, and a house-for-sale price range read back through DataManager.
 */
package com.valletra.rentaoventa.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.complex.PropertyRange;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.data.remote.APICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FetchUtilitiesServiceTest {

    @Test
    public void theRefreshStoresRatesAndPriceRanges() {
        Host.backend();
        Application app = RuntimeEnvironment.getApplication();
        FetchUtilitiesService.start(app);
        // Robolectric only records the start intent; the test takes that intent and runs the
        // IntentService itself with it.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(FetchUtilitiesService.class, started).create().startCommand(0, 1);

        DataManager data = new AppDataManager(app);
        // The refresh finishes on other threads; this runs the main looper until the range flag is
        // set and fails after 10 s.
        Host.waitUntil(data::isRangeUpdatedToday);
        // get() throws if no MXN currency was stored; the rate is compared within 0.001.
        assertEquals(17.05, data.getAllCurrencies().stream()
                .filter(c -> "MXN".equals(c.getType())).findFirst().get().getValue(), 0.001);

        AtomicReference<PropertyRange> range = new AtomicReference<>();
        // onError does nothing, so a failed lookup shows only as the timeout below.
        data.getPropertyRanges(PropertyTypeEnum.HOUSE, OfferingTypeEnum.SALE, new APICallback<PropertyRange>() {
            @Override
            public void onSuccess(PropertyRange r) {
                range.set(r);
            }

            @Override
            public void onError(Object e) {
            }
        });
        Host.waitUntil(() -> range.get() != null);
        assertEquals(OfferingTypeEnum.SALE, range.get().getOffering());
    }
}
