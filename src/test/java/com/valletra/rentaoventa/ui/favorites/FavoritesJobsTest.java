/*
 * Drives the favorites flow end to end in Robolectric. A favorite lead for property 1022 is
 * created through the data manager against the stubbed backend, then the drawer's favorites item
 * starts FavoritesActivity. The list is checked for its row, the tap through to the detail, the
 * price text and removal by the heart. The same started intent then opens a second
 * FavoritesActivity, which is torn down while its slowed list request is still pending. Sign-in
 * and the USD currency are set before the home is built, so the rows are read with both in place.
 */
package com.valletra.rentaoventa.ui.favorites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.detail.DetailActivity;
import com.valletra.rentaoventa.ui.detail.DetailActivityTest;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.valletra.rentaoventa.ui.searches.SearchesActivityTest;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest {

    @Test
    public void job9_listFromTheDrawerOpenOneRemoveOne() {
        Host.backend();
        DetailActivityTest.signIn();
        DataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());
        // The favorite is created and its reply awaited before any screen opens, so the list's
        // first fetch already contains it.
        Host.<EntityResponse<Lead>>reply(cb -> manager.createLead(1022L, LeadTypeEnum.FAVORITES, cb));

        DetailActivityTest.chooseCurrency("USD");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.NewHomeNav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_fav, 0);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The home starts the favorites screen for a result with request code 105; the captured
        // intent is reused for both FavoritesActivity instances below.
        assertEquals(105, started.requestCode);
        assertEquals(FavoritesActivity.class.getName(), started.intent.getComponent().getClassName());

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, started.intent).setup().get();
        RecyclerView list = favorites.findViewById(R.id.Favorites_rvList);
        // The loading row also counts one, so this waits for the favorite's own row.
        Host.waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.PropertyListItem_ivMainPropertyImage) != null);
        list.getChildAt(0).findViewById(R.id.PropertyListItem_ivMainPropertyImage).performClick();
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the property id under the "PropertyLightObject" extra; 0 is the
        // fallback, so a missing extra fails this check.
        assertEquals(1022L, detail.getLongExtra("PropertyLightObject", 0));
        assertEquals("$225,807.00 USD", ((TextView) SearchesActivityTest.row(list, 0).findViewById(R.id.PropertyListItem_tvPrice)).getText().toString());
        // A row's hosted picture is asked for at 200: only the size after "=s" changes.
        com.valletra.rentaoventa.data.db.model.manage.PropertyLite hosted = new com.valletra.rentaoventa.data.db.model.manage.PropertyLite();
        hosted.setImage("https://lh3.googleusercontent.com/Ab400cD=s400");
        assertEquals("https://lh3.googleusercontent.com/Ab400cD=s200", hosted.getImage(200));

        list.getChildAt(0).findViewById(R.id.PropertyListItem_ivFavorite).performClick();
        // Removal is checked twice: the adapter count reaches 0, and the backend's favorites list
        // then holds no items.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, Host.<com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse<Lead>>reply(cb -> manager.listFavoriteByUser(null, cb)).body().getItems().size());

        // The list is left while its page is on its way: the reply comes to no screen.
        AtomicInteger replied = Host.slow(request -> request.contains("listFavoriteByUser") ? 400 : 0);
        ActivityController<FavoritesActivity> left = Robolectric.buildActivity(FavoritesActivity.class, started.intent).setup();
        left.pause().stop().destroy();
        Host.waitUntil(() -> replied.get() == 1);
        // Keeps the main looper running 200 ms past the late reply, so anything it posts is run
        // before the test ends.
        Host.runFor(200);
    }
}
