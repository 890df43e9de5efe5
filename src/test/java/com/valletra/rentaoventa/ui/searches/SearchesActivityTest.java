/*
 * Robolectric tests for saved searches, opened from the new home screen's navigation drawer. The
 * test stores two searches made from office filters and resets the filters to houses. The home's
 * map then shows houses after a pan, and the saved-searches list is opened from the drawer. There
 * the first row's two notification switches are toggled through its menu and the second row is
 * deleted, and the backend list is checked against those changes. Applying the remaining search
 * stores its filters and returns RESULT_OK, and the home is then checked to count, list and map
 * only the office. The qualifiers fix the screen size for every test here.
 */
package com.valletra.rentaoventa.ui.searches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.SearchesML;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivityTest;
import com.valletra.rentaoventa.ui.login.Accounts;

import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchesActivityTest {

    /** Lays the list out as the screen would draw it and returns its row. */
    public static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 1080 × 5000 px makes the RecyclerView bind its holders;
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the requested row
        // must fall within those 5000 px.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the row's menu with its own control and taps that item in the menu shown, then confirms. */
    private static void menu(RecyclerView rv, int position, int item) {
        row(rv, position).findViewById(R.id.SearchItem_ivmore).performClick();
        // The row's more button opens a popup window whose content view is a ListView of
        // MenuItems; the latest popup is taken to be that one.
        ListView shown = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < shown.getCount(); i++) {
            // Matches by menu item id rather than position, so reordering the menu does not break
            // the helper.
            if (((MenuItem) shown.getItemAtPosition(i)).getItemId() == item) shown.performItemClick(shown.getAdapter().getView(i, null, shown), i, i);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void savedSearchesFromNewHomeToggleDeleteAndApply() {
        Host.backend();
        Host.providers();
        DataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());
        manager.saveUserSigned(Accounts.freshUser(manager));
        // Both saved searches are built from the manager's current filters, so they are changed
        // and stored before saving.
        FiltersBigQuery offices = manager.getFiltersBigQuery();
        offices.setType(PropertyTypeEnum.OFFICE);
        offices.setState("Quintana Roo");
        offices.setLocation(new GeoPt(20.2, -93)); // saved where the map showed Mexico City and Cancún
        offices.setZoom(4.);
        manager.updateFiltersBigQuery(offices);
        Host.<DefaultResponse>reply(cb -> manager.saveSearch("Primera", cb));
        Host.<DefaultResponse>reply(cb -> manager.saveSearch("Segunda", cb));
        // Resets the stored filters to houses so the home opens on houses, not on the saved office
        // search.
        manager.updateFiltersBigQuery(CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.HOUSE, null));

        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // A pan searches the visible region: the houses' markers.
        MapView map = home.findViewById(R.id.NewMapView);
        // Idles 100 ms so the map is ready before the drag, then 1300 ms after it so the search of
        // the visible region is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        NewHomeActivityTest.drag(map, 0, -50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Host.waitUntil(() -> map.getChildCount() == 5);
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.NewHomeNav_view)).getMenu().performIdentifierAction(R.id.nav_searches, 0);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The drawer entry must start the searches screen for result with code 104, because the
        // home only reapplies filters on that result.
        assertEquals(104, started.requestCode);
        SearchesActivity searches = Robolectric.buildActivity(SearchesActivity.class, started.intent).setup().get();
        RecyclerView rv = searches.findViewById(R.id.Searches_rvSearches);
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 2);

        // Both switches are toggled on the same first row, and the second row is deleted;
        // afterwards one search remains, with both flags false.
        menu(rv, 0, R.id.silence_notifications_application);
        menu(rv, 0, R.id.silence_notifications_mail);
        menu(rv, 1, R.id.delete_search);
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Reads the saved searches straight from the backend, so the check covers what was stored,
        // not only the adapter.
        List<SearchesML> left = Host.<EntityCollectionResponse<SearchesML>>reply(cb -> manager.listSearch(null, cb)).body().getItems();
        assertEquals(1, left.size());
        assertFalse(left.get(0).isNotification());
        assertFalse(left.get(0).isActiveEmail());

        assertEquals(1, left.get(0).getNewSuggestions()); // the office for sale in Quintana Roo

        // The home's map is dragged on a slow network, and its houses come back after the applied search.
        AtomicInteger late = Host.slow(request -> request.contains("PagedBQ") && request.contains("\"HOUSE\"") ? 1500 : 0);
        // This pan sends a houses search that will answer after the search applied below.
        NewHomeActivityTest.drag(map, 0, -50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        row(rv, 0).findViewById(R.id.SearchItem_btnApply).performClick();
        // Apply sets RESULT_OK and has already stored the OFFICE filters in the manager before the
        // home sees the result.
        assertEquals(Activity.RESULT_OK, shadowOf(searches).getResultCode());
        assertEquals(PropertyTypeEnum.OFFICE, manager.getFiltersBigQuery().getType());
        // The result is handed to the home by hand with no data; the applied type is the one
        // checked in the manager just above.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The home counts, lists and maps the applied search: the office for sale in Quintana Roo.
        RecyclerView list = home.findViewById(R.id.List_rvList);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        Host.playUntil(() -> map.getChildCount() == 1);
        Host.waitUntil(() -> late.get() > 0);
        // The delayed houses reply is given 300 more ms to land; the map must still hold one
        // marker, so a stale reply does not replace the applied search.
        Host.runFor(300);
        assertEquals(1, map.getChildCount());
        assertEquals("1 OFICINA VENTA", ((TextView) home.findViewById(R.id.NewMapList_tvCount)).getText().toString());
        assertEquals("Oficina venta", ((TextView) list.getChildAt(0).findViewById(R.id.PropertyLite_tvOffering)).getText().toString());
    }
}
