package com.valletra.rentaoventa.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.service.FetchUtilitiesService;
import com.valletra.rentaoventa.ui.dialog.currency.CurrencySearchDialog;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {

    private Activity activity;

    @Before
    public void setUp() {
        Host.backend();
    }

    private String apply() {
        return ((Button) activity.findViewById(R.id.Filters_btnApply)).getText().toString();
    }

    private void waitFor(String text) {
        Host.waitUntil(() -> apply().equals(text));
    }

    private FiltersBigQuery saved() {
        return new AppDataManager(RuntimeEnvironment.getApplication()).getFiltersBigQuery();
    }

    @Test
    public void firstRunSetsUpTheSearchAndOpensTheHome() {
        // rates as the splash fetches them
        Robolectric.buildIntentService(FetchUtilitiesService.class, new Intent()).create().handleIntent();
        activity = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        waitFor("Mostrar 8 resultados"); // houses and apartments for sale in the seed

        activity.findViewById(R.id.Filters_ctHouse).performClick();
        waitFor("Mostrar 5 resultados");
        activity.findViewById(R.id.Filters_rbThreeBed).performClick();
        waitFor("Mostrar 3 resultados");

        activity.findViewById(R.id.Filters_etCurrency).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CurrencySearchDialog dialog = (CurrencySearchDialog) ((FiltersActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("currencyDialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.CurrencySelector_rvList);
        assertTrue(list.getAdapter().getItemCount() > 1);
        ((FiltersActivity) activity).onSelectedItem("USD");
        assertEquals("USD", ((TextView) activity.findViewById(R.id.Filters_etCurrency)).getText().toString());

        activity.findViewById(R.id.Filters_btnApply).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        FiltersBigQuery filters = saved();
        assertEquals(PropertyTypeEnum.HOUSE, filters.getType());
        assertEquals(3, filters.getBedrooms());
        assertEquals("USD", filters.getCurrency());
    }
}
