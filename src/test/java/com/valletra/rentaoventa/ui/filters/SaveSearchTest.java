package com.valletra.rentaoventa.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.SearchesML;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.login.Accounts;
import com.valletra.rentaoventa.ui.login.LogInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveSearchTest {

    @Test
    public void signedOutSaveLogsInFirstThenSavesTheSearch() {
        Host.backend();
        Host.providers();
        DataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());
        UserML user = Accounts.freshUser(manager);

        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        filters.findViewById(R.id.Filters_btnSave).performClick();
        ShadowActivity.IntentForResult started = shadowOf(filters).getNextStartedActivityForResult();
        assertEquals(LogInActivity.class.getName(), started.intent.getComponent().getClassName());
        LogInActivity logIn = Accounts.logIn(started.intent, user.getEmail(), Accounts.PASSWORD);
        shadowOf(filters).receiveResult(started.intent, shadowOf(logIn).getResultCode(), null);
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.CreateLinkDialog_tilLinkName)).getEditText().setText("Casas en venta");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> filters.getString(R.string.save_and_apply_search).equals(ShadowToast.getTextOfLatestToast()));

        List<SearchesML> saved = Host.<EntityCollectionResponse<SearchesML>>reply(cb -> manager.listSearch(null, cb)).body().getItems();
        assertEquals(1, saved.size());
        assertEquals("Casas en venta", saved.get(0).getName());
    }
}
