/*
 * A Robolectric test for the suggestions of a saved search. It signs in a new user, saves a
 * search, picks USD as the currency, then opens SuggestActivity through the searches list's
 * coincidence button. The test checks the header and price of the first suggestion, that tapping
 * it opens DetailActivity for that property, and that its favorite button stores it on the
 * backend. It then sends the suggestion to the bottom and checks it stays there when the list is
 * reopened. Finally it sets every suggestion's relevance to 0 and checks that the list then opens
 * with the inactive header.
 */
package com.valletra.rentaoventa.ui.searches.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteSuggest;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.detail.DetailActivity;
import com.valletra.rentaoventa.ui.detail.DetailActivityTest;
import com.valletra.rentaoventa.ui.login.Accounts;
import com.valletra.rentaoventa.ui.searches.SearchesActivity;
import com.valletra.rentaoventa.ui.searches.SearchesActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    @Test
    public void suggestionsOfASavedSearchOpenAndFavoriteTheirProperty() {
        Host.backend();
        Host.providers();
        DataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());
        manager.saveUserSigned(Accounts.freshUser(manager));
        Host.<DefaultResponse>reply(cb -> manager.saveSearch("Casas", cb));
        // The price text checked below is formatted in this currency, so it is chosen before the
        // screens open.
        DetailActivityTest.chooseCurrency("USD");

        SearchesActivity searches = Robolectric.buildActivity(SearchesActivity.class).setup().get();
        RecyclerView searchList = searches.findViewById(R.id.Searches_rvSearches);
        Host.waitUntil(() -> searchList.getAdapter().getItemCount() == 1);
        SearchesActivityTest.row(searchList, 0).findViewById(R.id.SearchItem_btnCoincidence).performClick();
        // Kept so the suggestion list can be reopened twice later with the same search.
        Intent open = shadowOf(searches).getNextStartedActivity();
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class, open).setup().get();
        RecyclerView rv = suggest.findViewById(R.id.Suggest_rvList);
        Host.waitUntil(() -> rv.getAdapter().getItemCount() > 1);

        // A date header, then the suggestions of that date.
        assertEquals(1, rv.getAdapter().getItemViewType(0));
        assertFalse(((TextView) SearchesActivityTest.row(rv, 0).findViewById(R.id.SuggestHeader_tvTitle)).getText().toString().isEmpty());
        // Position 1 is the first suggestion under the header; the seed's price shows as
        // "$225,807.00 USD".
        assertEquals("$225,807.00 USD", ((TextView) SearchesActivityTest.row(rv, 1).findViewById(R.id.PropertyListItem_tvPrice)).getText().toString());

        SearchesActivityTest.row(rv, 1).findViewById(R.id.Suggest_rlItem).performClick();
        // The detail start may only happen after an asynchronous step, so each check polls for a
        // started activity and keeps the first one found; compareAndSet stops a later empty poll
        // from replacing it.
        AtomicReference<Intent> detail = new AtomicReference<>();
        Host.waitUntil(() -> {
            detail.compareAndSet(null, shadowOf(suggest).getNextStartedActivity());
            return detail.get() != null;
        });
        assertEquals(DetailActivity.class.getName(), detail.get().getComponent().getClassName());
        // The property id travels as a long extra; 0 would mean the extra is missing.
        long propertyId = detail.get().getLongExtra("PropertyLightObject", 0);
        // The tapped row is 1022's (the seed's only one at the price above) and the detail opens 1022.
        assertEquals(1022, propertyId);

        SearchesActivityTest.row(rv, 1).findViewById(R.id.PropertyListItem_ivFavorite).performClick();
        AtomicReference<Boolean> favorite = new AtomicReference<>(false);
        // Each check asks the backend again, and its answer may only arrive after the lambda
        // returns, so a true value is seen on a later check; errors leave the flag false.
        Host.waitUntil(() -> {
            manager.isPropertyOnFavorites(propertyId, new APICallback<Boolean>() {
                @Override public void onSuccess(Boolean response) { favorite.set(response); }
                @Override public void onError(Object error) { }
            });
            return favorite.get();
        });

        // Sent to the bottom, it goes under the inactive header, and is still there when the list opens again.
        String address = ((TextView) SearchesActivityTest.row(rv, 1).findViewById(R.id.PropertyListItem_tvAddress)).getText().toString();
        int count = rv.getAdapter().getItemCount();
        SearchesActivityTest.row(rv, 1).findViewById(R.id.PropertyListItem_btnSendBottom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One more item than before: the row moves and the inactive header is added above it.
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == count + 1);
        assertAtTheBottom(rv, address);
        // A new SuggestActivity from the same intent shows the stored order, not the adapter's
        // in-memory one.
        RecyclerView again = Robolectric.buildActivity(SuggestActivity.class, open).setup().get().findViewById(R.id.Suggest_rvList);
        Host.waitUntil(() -> again.getAdapter().getItemCount() > 0);
        assertAtTheBottom(again, address);

        // Every suggestion sent to the bottom: the list opens with the inactive header and them.
        long searchId = open.getLongExtra("userSearchIdKey", 0);
        for (PropertyLiteSuggest s : Host.<EntityCollectionResponse<PropertyLiteSuggest>>reply(cb -> manager.listSuggest(searchId, null, cb)).body().getItems()) {
            // Relevance 0 is what the list treats as sent to the bottom; each suggestion is saved
            // with its own call.
            s.setRelevance(0);
            Host.<EntityResponse<PropertyLiteSuggest>>reply(cb -> manager.updateSuggest(s, cb));
        }
        RecyclerView inactive = Robolectric.buildActivity(SuggestActivity.class, open).setup().get().findViewById(R.id.Suggest_rvList);
        Host.waitUntil(() -> inactive.getAdapter().getItemCount() > 1);
        assertEquals(rv.getContext().getString(R.string.suggestion_send_to_bottom), ((TextView) SearchesActivityTest.row(inactive, 0).findViewById(R.id.SuggestHeader_tvTitle)).getText().toString());
    }

    /**
     * Checks the header at the second-to-last position and the row at the last position, which
     * holds when exactly one suggestion is under the inactive header.
     */
    private static void assertAtTheBottom(RecyclerView rv, String address) {
        int last = rv.getAdapter().getItemCount() - 1;
        assertEquals(rv.getContext().getString(R.string.suggestion_send_to_bottom), ((TextView) SearchesActivityTest.row(rv, last - 1).findViewById(R.id.SuggestHeader_tvTitle)).getText().toString());
        assertEquals(address, ((TextView) SearchesActivityTest.row(rv, last).findViewById(R.id.PropertyListItem_tvAddress)).getText().toString());
    }
}
