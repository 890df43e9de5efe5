/*
 * Drives NewHomeActivity under Robolectric on a fixed screen size, checking the result header, map
 * markers, list paging, place search, filter chips, the location button and shake-to-reset. Each
 * test starts from setUp, which stores residential-for-sale filters, and then calls open(), which
 * builds the activity, pans the map with a short drag and waits through the pan delay until the
 * header has text. The drag and tap helpers send synthetic touch sequences, and idle advances the
 * main looper's clock. refreshed waits for a given header that is also visible. Two tests slow one
 * reply through Host.slow to check that an older search answering late does not replace a newer
 * one.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.mapbox.mapboxsdk.maps.MapView;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.filters.FiltersActivity;
import com.valletra.rentaoventa.ui.home.list.ResultPropertiesAdapter;
import com.valletra.rentaoventa.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The home screen as a user drives it: map, list, place search, chips, shake and drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewHomeActivityTest {

    /**
     * Set only by open(), so count(), rows() and the map field work only after a test has called
     * it.
     */
    private NewHomeActivity activity;
    /**
     * A separate AppDataManager on the same application. Filters written here before open() are
     * what the screen searches with, and reads after a search show what the screen saved.
     */
    private DataManager data;
    /**
     * The Mapbox view found after open(). Its children are the price markers, so its child count
     * equals the number in the header.
     */
    private MapView map;

    @Before
    public void setUp() {
        // Runs first, before the data manager or any screen makes a request.
        Host.backend();
        data = new AppDataManager(RuntimeEnvironment.getApplication());
        // as the filters screen leaves them on Apply: houses and apartments for sale
        data.updateFiltersBigQuery(CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.RESIDENTIAL, null));
    }

    /**
     * Moves the main looper's clock forward by millis and runs whatever falls due, so timed delays
     * such as the pan wait pass without real sleeping.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The result header, for example "8 VIVIENDAS VENTA". It is empty until the first search
     * answers, which is what open() waits on.
     */
    private String count() {
        return ((TextView) activity.findViewById(R.id.NewMapList_tvCount)).getText().toString();
    }

    /**
     * Counts the items the list adapter holds, not the rows laid out on screen. With 30 results it
     * reads 20 after the first page and 30 after the second.
     */
    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.List_rvList)).getAdapter().getItemCount();
    }

    /** Opens the home and pans the map a little, which runs the search on the visible region. */
    private void open() {
        // setup() runs create, start and resume, so the views are laid out and have sizes before
        // the drag below uses them.
        activity = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        idle(100);
        map = activity.findViewById(R.id.NewMapView);
        // A 50 px upward drag from the map's centre. The search runs on a pan, so without this the
        // header would stay empty.
        drag(map, 0, -50);
        idle(1300); // the map waits 1.2 s after a pan
        Host.waitUntil(() -> count().length() > 0);
    }

    /**
     * Sends a down at the view's centre, five moves 20 ms apart that each go a fifth of the way,
     * and an up at 120 ms. With dy = -50 the moves pass through y-10, y-20 and on to y-50. The
     * view must already be laid out, or the centre is 0,0.
     */
    public static void drag(View view, float dx, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * A down and an up at the same point 50 ms apart, then 400 ms of idle so any delayed click
     * handling runs before the caller checks.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** Waits for a new count after the screen refreshed (the header hides while loading). */
    private void refreshed(String text) {
        // Matching the text alone could succeed on the old header before it hides. Requiring
        // VISIBLE as well waits for the header the new search produces.
        Host.waitUntil(() -> count().equals(text) && activity.findViewById(R.id.NewMapList_tvCount).getVisibility() == View.VISIBLE);
    }

    @Test
    public void panningTheMapShowsPriceMarkersAndAMarkerOpensItsCard() {
        open();
        assertEquals("8 VIVIENDAS VENTA", count());
        // One marker per listing counted in the header.
        assertEquals(8, map.getChildCount());
        tap(map, 5, 5); // on no marker

        View marker = map.getChildAt(0);
        assertTrue(((TextView) marker.findViewById(R.id.MarkerMapbox_tvPrice)).getText().length() > 0);
        // Clicks the marker's background view directly instead of tapping map coordinates, because
        // that view is what opens the card.
        marker.findViewById(R.id.MarkerMapbox_vBackground).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NewHome_cwMinDetailProperty).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.MinDetailProperty_tvPrice)).getText().length() > 0);

        tap(map, 5, 5); // a tap elsewhere closes the card
        assertEquals(View.GONE, activity.findViewById(R.id.NewHome_cwMinDetailProperty).getVisibility());
    }

    @Test
    public void myLocationAsksForThePermissionThenCentresTheMapThere() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.43032); // the Polanco house of the seed
        here.setLongitude(-99.19626);
        here.setTime(System.currentTimeMillis());
        // The last GPS fix is set before open(), so it is already in place when the permission is
        // later granted.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open();

        View loading = activity.findViewById(R.id.MapNew_pIndicator);
        // The click first shows the progress indicator and asks for fine location. A refusal must
        // hide the indicator again.
        activity.findViewById(R.id.NewHome_rlMyLocation).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, // the user refuses
                asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, loading.getVisibility());

        activity.findViewById(R.id.NewHome_rlMyLocation).performClick(); // and asks again
        // Granting in the shadow application before the result arrives means a permission check
        // inside the handler finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked); // the user allows it
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Centred on that fix, the search finds only one home, so the header uses the singular
        // "VIVIENDA".
        refreshed("1 VIVIENDA VENTA");
        assertEquals(1, map.getChildCount());
        assertEquals(View.GONE, loading.getVisibility()); // the markers are drawn
        // The screen saves the zoom and the centre into the stored filters, which is why they can
        // be read back here.
        assertEquals(16.0, data.getFiltersBigQuery().getZoom(), 0.01);
        assertEquals(19.43032, data.getFiltersBigQuery().getLocation().getLatitude(), 0.001);
    }

    @Test
    public void theListPagesBy20AndStartsAgainOnRefresh() {
        FiltersBigQuery all = data.getFiltersBigQuery();
        // With NONE as the type and as the offering, the search covers all 30 seeded listings,
        // which is enough for a first page of 20 and a second page of 10.
        all.setType(PropertyTypeEnum.NONE);
        all.setOffering(OfferingTypeEnum.NONE);
        data.updateFiltersBigQuery(all);
        open();
        Host.waitUntil(() -> rows() == 20);
        // The header shows the total number found, not the number loaded, so it reads 30 while the
        // list holds 20.
        assertTrue(count().startsWith("30 "));
        RecyclerView rv = activity.findViewById(R.id.List_rvList);
        // Row 0 has a view holder only after layout, so the test waits for it before rebinding.
        Host.waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        ResultPropertiesAdapter.ResultPropertiesViewHolder row = (ResultPropertiesAdapter.ResultPropertiesViewHolder) rv.findViewHolderForAdapterPosition(0);
        ((ResultPropertiesAdapter) rv.getAdapter()).getItem(0).setPrice(0); // a home without a price
        ((ResultPropertiesAdapter) rv.getAdapter()).onBindViewHolder(row, 0);
        // A price of 0 binds as empty text rather than as a formatted zero.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.PropertyLite_tvPrice)).getText().toString());

        NestedScrollView list = activity.findViewById(R.id.List_srlRoot);
        // Scrolling the root to its end asks for the next page, so the list grows from 20 to 20 +
        // 10 = 30.
        list.scrollTo(0, 100000);
        Host.waitUntil(() -> rows() == 30);
        list.scrollTo(0, 0);
        idle(1000);
        list.scrollTo(0, 100000); // no page after the last
        idle(1000);
        // Scrolling back up and down again fetches nothing more, because 30 is already the total.
        assertEquals(30, rows());

        activity.findViewById(R.id.NewHome_btnMode).performClick(); // the mode control reloads
        // The reload starts the paging over at the first 20.
        Host.waitUntil(() -> rows() == 20);
    }

    @Test
    public void searchingAPlaceMovesTheSearchThereAndKeepsItAsRecent() {
        open();
        EditText search = activity.findViewById(R.id.NewSearchBar_etSearch);
        search.requestFocus();
        search.setText("polan");
        // Lets any delay after typing pass before the suggestions are read.
        idle(600);
        RecyclerView colonies = activity.findViewById(R.id.NewMapSearchBarPlace_rvColonies);
        // The partial "polan" matches exactly one colony.
        Host.waitUntil(() -> colonies.getChildCount() == 1);
        colonies.getChildAt(0).findViewById(R.id.ItemSearchBarPlace_llRoot).performClick();
        refreshed("1 VIVIENDA VENTA");
        // Choosing a colony searches at zoom 12 and stores that colony as the place filter.
        assertEquals(12.0, data.getFiltersBigQuery().getZoom(), 0.01);
        assertEquals("Polanco", data.getFiltersBigQuery().getFilterLocation().getSqlPlaces().get(0).getColony());

        search.requestFocus();
        activity.findViewById(R.id.NewSearchBar_ivClear).performClick();
        search.requestFocus(); // empty text: the recent places
        RecyclerView recent = activity.findViewById(R.id.NewMapSearchBarPlace_rvRecentSearches);
        // The place chosen above is the single recent search.
        assertEquals(1, recent.getAdapter().getItemCount());
        Host.waitUntil(() -> recent.getChildCount() == 1);
        recent.getChildAt(0).findViewById(R.id.ItemSearchBarPlace_llRoot).performClick();
        assertEquals(12.0, data.getFiltersBigQuery().getZoom(), 0.01); // searched as the colony it is, not its state
    }

    @Test
    public void chipsRemoveAFilterOrOpenTheFilters() {
        FiltersBigQuery filters = data.getFiltersBigQuery();
        filters.setBedrooms(3);
        data.updateFiltersBigQuery(filters);
        open();
        assertEquals("4 VIVIENDAS VENTA", count());
        RecyclerView chips = activity.findViewById(R.id.List_rvChips);
        // Bedrooms = 3 adds a third chip and narrows the result from 8 homes to 4.
        assertEquals(3, chips.getAdapter().getItemCount()); // type, offering, bedrooms

        ((Chip) chips.getChildAt(2).findViewById(R.id.ItemChip_chip)).performCloseIconClick();
        refreshed("8 VIVIENDAS VENTA");
        assertEquals(0, data.getFiltersBigQuery().getBedrooms());

        // The map is dragged on a slow network: its count comes back after the rent search's.
        AtomicInteger counts = new AtomicInteger();
        // The && short-circuits, so counts rises only on queryTotal requests, and only the first
        // of them is held for 1500 ms. Host.slow returns the counter late, which the test waits on
        // further down.
        AtomicInteger late = Host.slow(request -> request.contains("queryTotal") && counts.incrementAndGet() == 1 ? 1500 : 0);
        drag(map, 0, -50);
        idle(1300);
        // The drag's slowed count request has now been sent, and its answer is still pending.
        Host.waitUntil(() -> counts.get() == 1);
        ((Chip) chips.getChildAt(0).findViewById(R.id.ItemChip_chip)).performCloseIconClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's button before the started activity is read.
        idle(0);
        Intent filtersScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), filtersScreen.getComponent().getClassName());
        // The filters screen is opened with IS_HOME set to false.
        assertFalse(filtersScreen.getBooleanExtra("IS_HOME", true));
        FiltersBigQuery rent = data.getFiltersBigQuery(); // as the filters screen saves them
        rent.setOffering(OfferingTypeEnum.RENT);
        data.updateFiltersBigQuery(rent);
        // An OK result makes the home search again with the rent filters saved just above.
        shadowOf(activity).receiveResult(filtersScreen, Activity.RESULT_OK, new Intent());
        refreshed("5 VIVIENDAS RENTA");
        Host.waitUntil(() -> late.get() > 0);
        Host.runFor(300);
        // The held count from the earlier drag has arrived and 300 ms more have passed, yet the
        // header and the list still show the rent search.
        assertEquals("5 VIVIENDAS RENTA", count());
        assertEquals(5, rows());
    }

    /** The phone's accelerometer reads that many times gravity sideways, with gravity downwards, at that time. */
    private static void accelerate(SensorManager sensors, float sideways, long nanos) {
        // Sends x = sideways times g, y = 0 and z = g. The magnitude over g is sqrt(sideways² +
        // 1), so 2.5 gives about 2.69 and 3 gives about 3.16.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{sideways * SensorManager.GRAVITY_EARTH, 0, SensorManager.GRAVITY_EARTH})
                .setTimestamp(nanos)
                .build());
    }

    @Test
    public void shakingThePhoneResetsTheFilters() {
        FiltersBigQuery filters = data.getFiltersBigQuery();
        filters.setType(PropertyTypeEnum.HOUSE);
        // A house with 3 bedrooms narrows the default 8 homes for sale to 3.
        filters.setBedrooms(3);
        data.updateFiltersBigQuery(filters);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must be registered before open(), so the screen has a default sensor to
        // listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)); // the phone's
        open();
        assertEquals("3 CASAS VENTA", count());

        // The map is dragged on a slow network: its houses come back at once, their list after the reset's.
        AtomicInteger houses = new AtomicInteger();
        // Only paged house requests count here, and the first one, sent by open(), answers at
        // once. The second one, sent by the drag, is held for 1500 ms.
        AtomicInteger late = Host.slow(request -> request.contains("PagedBQ") && request.contains("\"HOUSE\"")
                && houses.incrementAndGet() > 1 ? 1500 : 0);
        drag(map, 0, -50);
        idle(1300);
        // The drag's held list request is now pending when the shake happens.
        Host.waitUntil(() -> houses.get() == 2);

        long now = System.nanoTime();
        accelerate(sensors, 2.5f, now); // a sway: about 2.69 g, not above a shake's 2.7 g
        assertEquals(0, ShadowToast.shownToastCount());
        // Two readings 100 ms apart that are both above the threshold count as one shake, so
        // exactly one toast appears.
        accelerate(sensors, 3, now + 100_000_000L);
        accelerate(sensors, 3, now + 200_000_000L); // still the same shake
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.resetting_filters), ShadowToast.getTextOfLatestToast());
        // The reset restores residential homes for sale, with no bedroom filter.
        refreshed("8 VIVIENDAS VENTA");
        Host.waitUntil(() -> late.get() > 0);
        Host.runFor(300);
        // After the held house list has arrived and 300 ms more have passed, the list still has
        // the reset's 8 rows.
        assertEquals(8, rows());
        assertEquals(PropertyTypeEnum.RESIDENTIAL, data.getFiltersBigQuery().getType());
        assertEquals(0, data.getFiltersBigQuery().getBedrooms());
    }
}
