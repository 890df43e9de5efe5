/*
 * Follows saving a search while signed out. A fresh account is created and price ranges are
 * fetched, then offices for sale in Quintana Roo are chosen on FiltersActivity. Pressing save
 * starts LogInActivity for a result. The log-in's result code is handed back to the filters
 * screen, which then shows the naming dialog. The stored search is read back from the backend
 * through listSearch and checked for its name, type, state and suggestion count.
 */
package com.valletra.rentaoventa.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.SearchesML;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.service.FetchUtilitiesService;
import com.valletra.rentaoventa.ui.login.Accounts;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.ui.searches.SearchesActivityTest;

import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SaveSearchTest {

    @Test
    public void signedOutSaveLogsInFirstThenSavesTheSearch() {
        Host.backend();
        Host.providers();
        DataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());
        // The account exists on the backend but is not signed in, so saving has to go through the
        // log-in.
        UserML user = Accounts.freshUser(manager);
        Robolectric.buildIntentService(FetchUtilitiesService.class, new Intent()).create().handleIntent(); // the price ranges, as the splash fetches them

        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        Button apply = filters.findViewById(R.id.Filters_btnApply);
        filters.findViewById(R.id.Filters_ctOffice).performClick();
        Host.waitUntil(() -> apply.getText().toString().equals("Mostrar 2 resultados")); // offices for sale
        filters.findViewById(R.id.Filters_etState).performClick();
        RecyclerView states = filters.findViewById(R.id.Filters_rvListState);
        // Offices for sale are found in two states; typing "quin" narrows the list to Quintana
        // Roo, with one office.
        Host.waitUntil(() -> states.getAdapter().getItemCount() == 2);
        ((EditText) filters.findViewById(R.id.Filters_etSearchPlace)).setText("quin");
        Host.waitUntil(() -> states.getAdapter().getItemCount() == 1);
        SearchesActivityTest.row(states, 0).performClick();
        Host.waitUntil(() -> apply.getText().toString().equals("Mostrar 1 resultado"));
        // Renta then Venta at once, the rent states coming back last: only the latest list counts, so
        // Quintana Roo, which has no office for rent, stays chosen.
        AtomicInteger late = Host.slow(request -> request.contains("searchStock") && request.contains("RENT") ? 600 : 0);
        filters.findViewById(R.id.Filters_mbtLease).performClick();
        filters.findViewById(R.id.Filters_mbtSell).performClick();
        Host.waitUntil(() -> late.get() == 1);
        Host.runFor(300);
        Host.waitUntil(() -> apply.getText().toString().equals("Mostrar 1 resultado"));
        assertEquals("Quintana Roo (1)", ((TextView) filters.findViewById(R.id.Filters_etState)).getText().toString());
        filters.findViewById(R.id.Filters_btnSave).performClick();
        ShadowActivity.IntentForResult started = shadowOf(filters).getNextStartedActivityForResult();
        assertEquals(LogInActivity.class.getName(), started.intent.getComponent().getClassName());
        // Accounts.logIn completes the log-in from the intent the filters screen started; only its
        // result code is passed back, with no data.
        LogInActivity logIn = Accounts.logIn(started.intent, user.getEmail(), Accounts.PASSWORD);
        shadowOf(filters).receiveResult(started.intent, shadowOf(logIn).getResultCode(), null);
        // The naming dialog appears only once the log-in result has been handled.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.CreateLinkDialog_tilLinkName)).getEditText().setText("Oficinas venta Quintana Roo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast confirms the save; the search is then read from the backend rather than from
        // the screen.
        Host.waitUntil(() -> filters.getString(R.string.save_and_apply_search).equals(ShadowToast.getTextOfLatestToast()));

        List<SearchesML> saved = Host.<EntityCollectionResponse<SearchesML>>reply(cb -> manager.listSearch(null, cb)).body().getItems();
        assertEquals(1, saved.size());
        assertEquals("Oficinas venta Quintana Roo", saved.get(0).getName());
        assertEquals(PropertyTypeEnum.OFFICE, saved.get(0).getFilter().getType());
        assertEquals("Quintana Roo", saved.get(0).getFilter().getState());
        assertEquals(1, saved.get(0).getNewSuggestions()); // the office for sale in Quintana Roo
    }
}
