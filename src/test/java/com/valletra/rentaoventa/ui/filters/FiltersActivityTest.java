/*
 * Exercises FiltersActivity against the stubbed backend. Each test taps filter controls and waits
 * for the apply button's "Mostrar N resultados" label, which follows the count for the current
 * filters, then checks the FiltersBigQuery stored through AppDataManager. setUp runs
 * FetchUtilitiesService first, so rates and price ranges exist before any screen opens. Opened
 * bare, as on a first run, apply starts the home and finishes. Opened with IS_HOME false, as a
 * refinement from the home, apply returns RESULT_OK. Host.slow reorders replies to show that the
 * label and the state list keep only the latest answer.
 */
package com.valletra.rentaoventa.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.valletra.rentaoventa.ui.searches.SearchesActivityTest;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {

    /**
     * Set by each test before the helpers run; apply() and waitFor read it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        Host.backend();
        // rates and price ranges, as the splash fetches them
        Robolectric.buildIntentService(FetchUtilitiesService.class, new Intent()).create().handleIntent();
    }

    private String apply() {
        return ((Button) activity.findViewById(R.id.Filters_btnApply)).getText().toString();
    }

    /**
     * Polls until the label matches exactly, so "Mostrar resultados" with no number is a state of
     * its own, distinct from every count.
     */
    private void waitFor(String text) {
        Host.waitUntil(() -> apply().equals(text));
    }

    /**
     * A new AppDataManager on each call reads the stored filters again, so each check sees what
     * was saved last.
     */
    private FiltersBigQuery saved() {
        return new AppDataManager(RuntimeEnvironment.getApplication()).getFiltersBigQuery();
    }

    @Test
    public void firstRunSetsUpTheSearchAndOpensTheHome() {
        activity = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        waitFor("Mostrar 8 resultados"); // houses and apartments for sale in the seed
        // The dwelling chip is selected asynchronously, so it is awaited rather than asserted.
        Host.waitUntil(() -> activity.findViewById(R.id.Filters_ctDwelling).isSelected());

        activity.findViewById(R.id.Filters_ctHouse).performClick();
        // House narrows the 8 results to 5, and three bedrooms then narrows them to 3.
        waitFor("Mostrar 5 resultados");
        activity.findViewById(R.id.Filters_rbThreeBed).performClick();
        waitFor("Mostrar 3 resultados");

        activity.findViewById(R.id.Filters_etCurrency).performClick();
        // Idling the main looper commits the currency dialog fragment before it is looked up by
        // its "currencyDialog" tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CurrencySearchDialog dialog = (CurrencySearchDialog) ((FiltersActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("currencyDialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.CurrencySelector_rvList);
        Host.waitUntil(() -> list.getChildCount() == 3); // the rates fetched: USD, MXN, EUR
        // Rows are matched by their text rather than their position, so the order of the three
        // rates does not matter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("USD".equals(((TextView) list.getChildAt(i).findViewById(R.id.ItemCurrency_tvText)).getText().toString())) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        assertEquals("USD", ((TextView) activity.findViewById(R.id.Filters_etCurrency)).getText().toString());

        // On a first run, apply starts NewHomeActivity and finishes this screen instead of setting
        // a result.
        activity.findViewById(R.id.Filters_btnApply).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        FiltersBigQuery filters = saved();
        assertEquals(PropertyTypeEnum.HOUSE, filters.getType());
        assertEquals(3, filters.getBedrooms());
        assertEquals("USD", filters.getCurrency());
    }

    private Activity refine() {
        // IS_HOME false marks the screen as opened from the home, so apply sets RESULT_OK and
        // finishes, as the second test checks.
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), FiltersActivity.class).putExtra("IS_HOME", false);
        return Robolectric.buildActivity(FiltersActivity.class, fromHome).setup().get();
    }

    @Test
    public void refiningFromTheHomeReturnsTheFiltersAndResetGoesBackToHouses() {
        // Residential defaults with a municipality are stored before the screen opens, so the
        // screen starts from them; apply later clears the municipality.
        FiltersBigQuery filters = CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.RESIDENTIAL, null);
        filters.setMunicipality("Miguel Hidalgo");
        new AppDataManager(RuntimeEnvironment.getApplication()).updateFiltersBigQuery(filters);
        activity = refine();
        waitFor("Mostrar 8 resultados");
        activity.findViewById(R.id.Filters_etState).performClick();
        RecyclerView states = activity.findViewById(R.id.Filters_rvListState);
        // Three states are listed before any typing; "jal" leaves only Jalisco, with 2 results.
        Host.waitUntil(() -> states.getAdapter().getItemCount() == 3);
        ((EditText) activity.findViewById(R.id.Filters_etSearchPlace)).setText("jal");
        Host.waitUntil(() -> states.getAdapter().getItemCount() == 1);
        View jalisco = SearchesActivityTest.row(states, 0);
        assertEquals("Jalisco (2)", ((TextView) jalisco.findViewById(R.id.ItemState_tvText)).getText().toString());
        jalisco.performClick();
        waitFor("Mostrar 2 resultados");
        // On a slow network the count that still has Jalisco (sent once the stored range is read) comes back
        // after the one sent once the states are in: the button keeps the latest count.
        AtomicInteger late = Host.slow(request -> request.contains("Jalisco") ? 800 : request.contains("searchStock") ? 200 : 0);
        activity.findViewById(R.id.Filters_mbtLease).performClick();
        waitFor("Mostrar 5 resultados"); // houses and apartments for rent, none in Jalisco: the state is dropped
        Host.waitUntil(() -> late.get() == 2);
        // Removes the delays and runs 300 ms more, so no pending reply can still change the label
        // before it is read.
        Host.slow(request -> 0);
        Host.runFor(300);
        assertEquals("Mostrar 5 resultados", apply());
        activity.findViewById(R.id.Filters_etState).performClick();
        // For rent, two states have results, and the first row is Mexico City with 3.
        Host.waitUntil(() -> states.getAdapter().getItemCount() == 2); // the states that have them
        View cdmx = SearchesActivityTest.row(states, 0);
        assertEquals("Ciudad de México (3)", ((TextView) cdmx.findViewById(R.id.ItemState_tvText)).getText().toString());
        cdmx.performClick();
        waitFor("Mostrar 3 resultados");

        activity.findViewById(R.id.Filters_btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(OfferingTypeEnum.RENT, saved().getOffering());
        assertEquals("", saved().getMunicipality()); // the place is left to the home's search
        assertEquals("Ciudad de México", saved().getState());

        activity = refine();
        // Reset stores the house type at once and selects its chip, without waiting for a count.
        activity.findViewById(R.id.Filters_btnReset).performClick();
        assertEquals(PropertyTypeEnum.HOUSE, saved().getType());
        assertTrue(activity.findViewById(R.id.Filters_ctHouse).isSelected());

        // Reset kept the state. Warehouses: for sale in Mexico City only, none for rent, so Renta has no
        // states and the state is dropped with a warning.
        activity = refine();
        waitFor("Mostrar 3 resultados"); // houses for sale in Mexico City
        TextView state = activity.findViewById(R.id.Filters_etState);
        Host.waitUntil(() -> state.getText().toString().equals("Ciudad de México (3)"));
        activity.findViewById(R.id.Filters_ctWarehouse).performClick();
        // Warehouses for sale in Mexico City number 2, so the state row updates its count in
        // place.
        Host.waitUntil(() -> state.getText().toString().equals("Ciudad de México (2)")); // the count and the states come back in either order
        waitFor("Mostrar 2 resultados");
        activity.findViewById(R.id.Filters_mbtLease).performClick();
        String noStates = activity.getString(R.string.no_states_for_filters);
        // The warning is matched by its message text as well as its type, so an earlier dialog
        // cannot pass the wait.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && noStates.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no state left, the label loses its number; this is awaited before the warning is
        // confirmed.
        waitFor("Mostrar resultados");
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming leaves the state field empty, and switching back to Venta does not bring the
        // state back.
        assertEquals("", state.getText().toString());
        activity.findViewById(R.id.Filters_mbtSell).performClick();
        waitFor("Mostrar 2 resultados");
        assertEquals("", state.getText().toString());
    }

    @Test
    public void priceLimitsNarrowTheCountAndAnInvertedRangeIsNotApplied() {
        activity = refine();
        waitFor("Mostrar 8 resultados");
        EditText min = activity.findViewById(R.id.Filters_etDownLimit);
        min.requestFocus();
        min.setText("."); // a separator typed first is no limit yet
        min.setText("20000000"); // MXN; prices in other currencies are converted
        waitFor("Mostrar 2 resultados"); // counted once the keyboard closes
        min.requestFocus();
        min.setText("22000000");
        // 22,000,000 leaves one property, and the label switches to the singular "resultado".
        waitFor("Mostrar 1 resultado");
        EditText max = activity.findViewById(R.id.Filters_etUpLimit);
        max.requestFocus();
        max.setText("21000000");
        // A maximum below the minimum produces the label with no number rather than a count.
        waitFor("Mostrar resultados");

        // With the max at 1,000,000 and the min at 22,000,000, apply keeps the screen open and
        // marks the upper-limit field with an error.
        max.setText("1000000");
        activity.findViewById(R.id.Filters_btnApply).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(((TextInputLayout) activity.findViewById(R.id.Filters_tilUpLimit)).isErrorEnabled());
    }

    @Test
    public void investmentsAreForSaleOnlyAndLeavingBeforeTheRangeIsQuiet() {
        activity = refine();
        waitFor("Mostrar 8 resultados");
        activity.findViewById(R.id.Filters_mbtLease).performClick();
        waitFor("Mostrar 5 resultados");
        activity.findViewById(R.id.Filters_ctInvestment).performClick();
        waitFor("Mostrar 3 resultados"); // investments for sale, though rent was chosen before
        // Choosing investments switches the offering toggle back to Venta.
        assertTrue(((MaterialButton) activity.findViewById(R.id.Filters_mbtSell)).isChecked());
        activity.findViewById(R.id.Filters_btnApply).performClick();
        assertEquals(OfferingTypeEnum.SALE, saved().getOffering());

        // The screen is left before the stored price range is read (what the reply then does is
        // Rx's to report; on a phone it ends the app).
        CountDownLatch held = new CountDownLatch(1);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Errors that Rx would send to its global handler are captured instead, so the test can
        // assert that none occurred.
        RxJavaPlugins.setErrorHandler(crash::set);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(r -> new Thread(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        }).start()));
        try {
            Robolectric.buildActivity(FiltersActivity.class).setup().pause().stop().destroy();
            // Releases the parked tasks only after destroy, then runs 500 ms so their replies
            // reach the main thread.
            held.countDown();
            Host.runFor(500);
            assertNull(crash.get());
        } finally {
            // Restores the default Rx handlers even when an assertion fails, so later tests get
            // ordinary schedulers.
            RxJavaPlugins.reset();
        }
    }
}
