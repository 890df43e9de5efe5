/*
 * Shows property listings on a Mapbox map and reports the visible area back to a presenter and the
 * hosting activity's listener. onCreateView starts Mapbox, inflates the layout and attaches the
 * presenter; once the map is ready, setStyleMaps loads the street style, adds the origin icon and
 * route layers, and hooks up pan and tap handling. When a pan ends, a 1200 ms debounce gathers the
 * four screen corners as coordinates, sends them with the camera target and zoom to the presenter,
 * and asks the listener for properties. addClusteredGeoJsonSource gives each property feature its
 * own numbered GeoJSON source and symbol layer. onMapClick finds the tapped layer by that number,
 * opens the property, and flips the feature's selected icon. Many methods dereference listener, so
 * it must be set through newInstance or setListener before the fragment runs.
 */
package com.valletra.rentaoventa.ui.home.new_home.new_map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.ui.base.BaseFragment;
import com.valletra.rentaoventa.ui.home.HomeActivityListener;
import com.valletra.rentaoventa.utils.CheckPermissionUtil;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.PermissionUtil;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.layers.TransitionOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.utils.security.MHash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.mapbox.mapboxsdk.style.expressions.Expression.interpolate;
import static com.mapbox.mapboxsdk.style.expressions.Expression.lineProgress;
import static com.mapbox.mapboxsdk.style.expressions.Expression.linear;
import static com.mapbox.mapboxsdk.style.expressions.Expression.rgb;
import static com.mapbox.mapboxsdk.style.expressions.Expression.stop;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineGradient;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;

/**
 * Implements OnMapClickListener so that, once setStyleMaps registers this fragment, every map tap
 * reaches onMapClick; the other view callbacks are driven by the presenter.
 */
public class NewMapFragment extends BaseFragment implements NewMapFragmentMvpView, MapboxMap.OnMapClickListener {

    public static final String TAG = "NewMapFragment";
    private static final String LINE_LAYER_COLOR = "#F13B6E";
    private static final float LINE_LAYER_WIDTH = 2;
    /**
     * Screen point of the last selected marker, paired with idAuxSelect, the numeric suffix of its
     * layer; the two are set together in setFeatureSelectState and cleared together in
     * addClusteredGeoJsonSource.
     */
    private PointF screenPointSelected;
    private HomeActivityListener listener;
    private NewMapFragmentMvpPresenter<NewMapFragmentMvpView> presenter;

    private MapView mapView;
    private ProgressBar pIndicator;
    private Style styleMaps;
    private MapboxMap mapboxMap;
    private MarkerViewManager markerViewManager;
    private RecyclerView rvChips;
    private List<Point> routeCoordinates;
    /**
     * Filled only by stopsAdd and never cleared in this class.
     */
    private List<Point> stops = new ArrayList<>();
    /**
     * Coordinate of the last tap that selected a marker; a later tap at exactly the same LatLng is
     * ignored by onMapClick.
     */
    private LatLng selectMarker;
    /**
     * True while the location camera follows the device; onCameraTrackingDismissed clears it so
     * the next permission check re-enters tracking.
     */
    private boolean isInTrackingMode;
    /**
     * Source id of the most recent per-feature source, derived from MHash.md5 of indexIdMarker.
     */
    private String idMarkers = "";
    /**
     * Running counter shared across calls to addClusteredGeoJsonSource; it is never reset, so
     * layer suffixes and jsonSource positions keep growing over the fragment's life.
     */
    private long indexIdMarker = 0;
    /**
     * Decimal strings of the layer suffixes created by the latest addClusteredGeoJsonSource call;
     * onMapClick scans exactly these layers.
     */
    private List<String> listIdMarker = new ArrayList<>();
    private Integer idAuxSelect = 0;
    /**
     * Position i holds the source built for layer suffix i, so refreshSource can index by the
     * suffix parsed in onMapClick.
     */
    private List<GeoJsonSource> jsonSource = new ArrayList<>();
    // Component del Location
    private LocationComponent locationComponent;

    /**
     * The listener is stored before the fragment is attached, so setUp can already use its bundle
     * as a fallback.
     */
    public static NewMapFragment newInstance(HomeActivityListener listener) {
        NewMapFragment fragment = new NewMapFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mapbox must be initialised with an access token before the layout containing the MapView
        // is inflated.
        Mapbox.getInstance(getmContext(), "YOUR_MAPBOX_ACCESS_TOKEN");

        View view = inflater.inflate(R.layout.layout_fragment_map_new, container, false);
        // setUp runs before the presenter exists; this works because the map-ready callback it
        // registers, which leads to presenter calls, arrives asynchronously after presenter is
        // assigned below.
        setUp(view);

        presenter = new NewMapFragmentPresenter<>();
        presenter.onAttach(this);

        return view;
    }

    @Override
    protected void setUp(View view) {
        pIndicator = view.findViewById(R.id.MapNew_pIndicator);
        mapView = view.findViewById(R.id.NewMapView);
        rvChips = view.findViewById(R.id.MapNew_rvChips);
        // The activity intent's extras serve as the MapView's saved state when an intent exists;
        // otherwise the listener's bundle is used.
        mapView.onCreate(getActivity().getIntent() != null ? getActivity().getIntent().getExtras() : listener.getBundle());
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap map) {
                mapboxMap = map;
                mapboxMap.getUiSettings().setRotateGesturesEnabled(false);

                // This manager handles the MarkerView overlays; setStyleMapsMunicipalityAndColony
                // replaces it with a new one.
                markerViewManager = new MarkerViewManager(mapView, mapboxMap);

                setStyleMaps();
            }
        });
    }

    /**
     * Adds a point source at the presenter's origin and a symbol layer over it; getOrigin must not
     * be null here. The fixed ids work because each setStyle call starts a fresh style, so this
     * runs once per load.
     */
    private void initMarkerIconSymbolLayer(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addSource(new GeoJsonSource("icon-source-id",
                Feature.fromGeometry(Point.fromLngLat(presenter.getOrigin().longitude(), presenter.getOrigin().latitude()))));

        loadedMapStyle.addLayer(new SymbolLayer("icon-layer-id", "icon-source-id").withProperties(
                iconImage("icon-image"),
                iconSize(1f),
                iconAllowOverlap(true),
                iconIgnorePlacement(true),
                iconOffset(new Float[]{0f, -7f})
        ));

    }

    /**
     * The route source starts empty; placing its line layer below the icon layer requires
     * initMarkerIconSymbolLayer to have run first on the same style.
     */
    private void initOptimizedRouteLineLayer(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addSource(new GeoJsonSource("optimized-route-source-id"));

        loadedMapStyle.addLayerBelow(new LineLayer("optimized-route-layer-id", "optimized-route-source-id").withProperties(
                lineColor(Color.parseColor("#23D2BE")),
                lineWidth(5f)
        ), "icon-layer-id");

    }

    /**
     * The handler and runnable implement the debounce used by updateLocationRequest and
     * removeHandler.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Any open property detail is closed before the viewport query goes out.
            listener.closeDetail();
            int mapWidth = mapView.getWidth();
            int mapHeight = mapView.getHeight();

            // The four corners go top-left, top-right, bottom-right, bottom-left; on a 1080x1920
            // px map they are (0,0), (1080,0), (1080,1920) and (0,1920) converted to LatLng.
            LatLng fromScreenLocationLeftUp = mapboxMap.getProjection().fromScreenLocation(new PointF(0, 0));
            LatLng fromScreenLocationRightUp = mapboxMap.getProjection().fromScreenLocation(new PointF(mapWidth, 0));
            LatLng fromScreenLocationRightDown = mapboxMap.getProjection().fromScreenLocation(new PointF(mapWidth, mapHeight));
            LatLng fromScreenLocationLeftDown = mapboxMap.getProjection().fromScreenLocation(new PointF(0, mapHeight));

            List<GeoPt> geoPtList = new ArrayList<>();
            geoPtList.add(new GeoPt(fromScreenLocationLeftUp.getLatitude(), fromScreenLocationLeftUp.getLongitude()));
            geoPtList.add(new GeoPt(fromScreenLocationRightUp.getLatitude(), fromScreenLocationRightUp.getLongitude()));
            geoPtList.add(new GeoPt(fromScreenLocationRightDown.getLatitude(), fromScreenLocationRightDown.getLongitude()));
            geoPtList.add(new GeoPt(fromScreenLocationLeftDown.getLatitude(), fromScreenLocationLeftDown.getLongitude()));

            // The presenter receives the centre, the corner polygon and the zoom before the
            // listener is asked to requery with refresh on.
            presenter.onMapMove(mapboxMap.getCameraPosition().target, geoPtList, mapboxMap.getCameraPosition().zoom);

            requestProperties(true);
        }
    };

    /**
     * Reposts the viewport query 1200 ms from now, cancelling any pending one. If two drags end
     * 500 ms apart, the first post is removed and the query runs once, 1200 ms after the second
     * drag.
     */
    public void updateLocationRequest() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1200);

        } else {

            handler = new Handler();
            handler.postDelayed(runnable, 1200);
        }
    }

    @Override
    public void removeHandler() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void requestProperties(boolean withRefresh) {
        listener.queryPropertiesFromChild(withRefresh);
    }

    @Override
    public void setStyleMaps() {
        // Passes the same intent-or-listener bundle to MapView.onCreate again before the style is
        // set.
        mapView.onCreate(getActivity().getIntent() != null ? getActivity().getIntent().getExtras() : listener.getBundle());
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                styleMaps = style;
                // Zero-length transitions make style changes, such as icon swaps on selection,
                // appear at once instead of fading.
                style.setTransition(new TransitionOptions(0, 0, false));
                presenter.putPlaceOnMap();

                mapboxMap.addOnMoveListener(new MapboxMap.OnMoveListener() {
                    @Override
                    public void onMoveBegin(@NonNull MoveGestureDetector detector) {
                        removeHandler();
                    }

                    @Override
                    public void onMove(@NonNull MoveGestureDetector detector) {
                    }

                    @Override
                    public void onMoveEnd(@NonNull MoveGestureDetector detector) {
                        // A drag that ended with no movement on either axis is not treated as a
                        // camera change, so no query is scheduled.
                        if (detector.getLastDistanceY() != 0 || detector.getLastDistanceX() != 0) {
                            updateLocationRequest();
                        }
                    }
                });

                // Order matters: the route layer is inserted below the icon layer, which must
                // already exist.
                initMarkerIconSymbolLayer(style);
                initOptimizedRouteLineLayer(style);
            }
        });
        // Taps on the map are routed to onMapClick.
        mapboxMap.addOnMapClickListener(this);

    }

    // Method to load map icons along with the corresponding icon names
    private void initLayerIcons(@NonNull Style loadedStyle) {
        // Image names are the keys that a symbol layer's iconImage(get TYPE_PROPERTY) looks up, so
        // TYPE_PROPERTY values must match one of these names exactly, accents included.
        loadedStyle.addImage("Casa", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_house)));
        loadedStyle.addImage("Departamento", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_apartment)));
        loadedStyle.addImage("Inversión", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_investment)));
        loadedStyle.addImage("Terreno", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_land)));
        loadedStyle.addImage("Oficina", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_office)));
        loadedStyle.addImage("Comercio", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_retail)));
        loadedStyle.addImage("Bodega", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_warehouse)));

        // A second set of marker images, registered under the Selected names.
        loadedStyle.addImage("HouseSelected", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_house_select)));
        loadedStyle.addImage("ApartmentSelected", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_apartment_select)));
        loadedStyle.addImage("InvestmentSelected", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_investmen_select)));
        loadedStyle.addImage("LandSelected", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_land_select)));
        loadedStyle.addImage("OfficeSelected", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_office_select)));
        loadedStyle.addImage("RetailSelected", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_retail_select)));
        loadedStyle.addImage("WarehouseSelected", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_warehouse_select)));

        // A third set of marker images, registered under the Viewed names.
        loadedStyle.addImage("HouseViewed", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_house_gray)));
        loadedStyle.addImage("ApartmentViewed", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_apartment_gray)));
        loadedStyle.addImage("InvestmentViewed", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_investmen_gray)));
        loadedStyle.addImage("LandViewed", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_land_gray)));
        loadedStyle.addImage("OfficeViewed", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_office_gray)));
        loadedStyle.addImage("RetailViewed", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_retail_gray)));
        loadedStyle.addImage("WarehouseViewed", BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.mark_warehouse_gray)));

    }


    @Override
    public void insertMarkerInMap() {
        if (presenter.getMarkerMapboxList() != null && presenter.getMarkerMapboxList().size() > 0) {
            for (MarkerView marker : presenter.getMarkerMapboxList()) {
                markerViewManager.addMarker(marker);
            }
        }

        // The callback's mapboxMap parameter hides the field; both refer to the map this MapView
        // produced.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap mapboxMap) {
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {

                        HashMap<Long, List<GeoPt>> centers = presenter.getListCenter();
                        // Lines are drawn only when the presenter returns two or more centres;
                        // with exactly one entry nothing is added.
                        if (centers.size() > 1) {

                            for (Long id : centers.keySet()) {
                                List<Point> features = new ArrayList<>();
                                features.add(Point.fromLngLat(centers.get(id).get(0).getLongitude(), centers.get(id).get(0).getLatitude()));
                                // The end point is nudged by 0.000015 degrees: a second point at
                                // lat 19.4, lng -99.1 becomes lat 19.399985, lng -99.099985. Each
                                // list must hold at least two points.
                                features.add(Point.fromLngLat(centers.get(id).get(1).getLongitude() + 0.000015, centers.get(id).get(1).getLatitude() - 0.000015));

                                FeatureCollection featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromLngLats(features)));

                                // lineGradient only renders on a source built with line metrics;
                                // ids carry the map key, so each centre gets its own source and
                                // layer.
                                style.addSource(new GeoJsonSource("line-source" + id, featureCollection,
                                        new GeoJsonOptions().withLineMetrics(true)));

                                // The layer properties for our line: cap, join, width and gradient color.
                                style.addLayer(new LineLayer("linelayer" + id, "line-source" + id).withProperties(
                                        lineCap(Property.LINE_CAP_ROUND),
                                        lineJoin(Property.LINE_JOIN_ROUND),
                                        lineWidth(4f),
                                        lineGradient(interpolate(
                                                linear(), lineProgress(),
                                                stop(0f, rgb(1, 147, 128))
                                        ))
                                ));

                            }

                        }

                        // The origin layers read presenter.getOrigin, so they are skipped while it
                        // is null.
                        if (presenter.getOrigin() != null) {
                            initMarkerIconSymbolLayer(style);
                            initOptimizedRouteLineLayer(style);
                        }
                    }
                });
            }
        });

        // This runs at once, before the style reload above has finished.
        listener.refreshPropertyResults();
    }

    @Override
    public void removeMarkerInMap(MarkerView marker) {
        markerViewManager.removeMarker(marker);
    }

    @Override
    public void itemClickMarker(MarkerView marker, Long idProperty) {
        markerViewManager.removeMarker(marker);
        markerViewManager.addMarker(marker);
        getProperty(String.valueOf(idProperty));
    }

    @Override
    public void addClusteredGeoJsonSource() {
        FeatureCollection featureCollection = presenter.getFeatureCollection();
        // Previous layer ids and the remembered selection are forgotten, because the new layers
        // get new suffixes.
        listIdMarker.clear();
        screenPointSelected = null;
        idAuxSelect = null;

        for (Feature f : featureCollection.features()) {
            List<Feature> temp = new ArrayList<>();
            temp.add(f);
            // Reassigning featureCollection does not affect the loop, which iterates the list
            // taken before the loop began; the variable now holds only this single feature.
            featureCollection = FeatureCollection.fromFeatures(temp);
            if (styleMaps.getLayer("unclustered-point" + indexIdMarker) != null) {
                styleMaps.removeLayer("unclustered-point" + indexIdMarker);
            }

            // When a source with the last id still exists, it is removed and the counter advances.
            // If the previous call ended at index 4, the first feature here removes that source
            // and uses index 5.
            if (styleMaps.getSource(idMarkers) != null) {
                styleMaps.removeSource(idMarkers);
                indexIdMarker = indexIdMarker + 1;
            }
            idMarkers = MHash.md5(String.valueOf(indexIdMarker));
            listIdMarker.add(String.valueOf(indexIdMarker));

            // Inserting at indexIdMarker keeps the rule that jsonSource position equals the layer
            // suffix.
            jsonSource.add((int) indexIdMarker, new GeoJsonSource(idMarkers, featureCollection,
                    new GeoJsonOptions()));
            styleMaps.addSource(jsonSource.get((int) indexIdMarker));

            // The layer id is unclustered-points plus the counter, the name onMapClick and
            // setFeatureSelectState query by.
            SymbolLayer symbolLayer = new SymbolLayer("unclustered-points" + indexIdMarker, idMarkers);
            symbolLayer.withProperties(
                    PropertyFactory.textField(Expression.get("PRICE")),
                    PropertyFactory.textSize(12f),
                    PropertyFactory.textFont(new String[]{"DIN Offc Pro Bold",
                            "Roboto Black"}),
                    PropertyFactory.textColor(Color.BLACK),
                    PropertyFactory.iconImage(Expression.get("TYPE_PROPERTY")),
                    PropertyFactory.iconSize(1f),
                    PropertyFactory.textOffset(new Float[]{0f, -.25f}),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.iconIgnorePlacement(true)
            );
            styleMaps.addLayer(symbolLayer);
        }
        // The corner polygon is built the same way as in the debounced runnable, so the presenter
        // sees the viewport after the markers have been rebuilt.
        int mapWidth = mapView.getWidth();
        int mapHeight = mapView.getHeight();
        LatLng fromScreenLocationLeftUp = mapboxMap.getProjection().fromScreenLocation(new PointF(0, 0));
        LatLng fromScreenLocationRightUp = mapboxMap.getProjection().fromScreenLocation(new PointF(mapWidth, 0));
        LatLng fromScreenLocationRightDown = mapboxMap.getProjection().fromScreenLocation(new PointF(mapWidth, mapHeight));
        LatLng fromScreenLocationLeftDown = mapboxMap.getProjection().fromScreenLocation(new PointF(0, mapHeight));

        List<GeoPt> geoPtList = new ArrayList<>();
        geoPtList.add(new GeoPt(fromScreenLocationLeftUp.getLatitude(), fromScreenLocationLeftUp.getLongitude()));
        geoPtList.add(new GeoPt(fromScreenLocationRightUp.getLatitude(), fromScreenLocationRightUp.getLongitude()));
        geoPtList.add(new GeoPt(fromScreenLocationRightDown.getLatitude(), fromScreenLocationRightDown.getLongitude()));
        geoPtList.add(new GeoPt(fromScreenLocationLeftDown.getLatitude(), fromScreenLocationLeftDown.getLongitude()));

        presenter.onMapMove(mapboxMap.getCameraPosition().target, geoPtList, mapboxMap.getCameraPosition().zoom);
        // Unlike refreshPropertyResults, this only notifies the listener and does not reload the
        // style, which would erase the layers just added.
        refreshPropertyResults2();
    }

    @Override
    public void refreshPropertyResults() {
        listener.showVisibility();
        setStyleMaps();
    }

    @Override
    public void hideVisibility() {
        listener.hideVisibility();
    }

    @Override
    public void refreshPropertyResults2() {
        listener.refreshPropertyResults();
    }

    /**
     * Entry point that reloads the style for municipality and colony results.
     */
    public void refreshPropertyResultsMunicipalityAndColony() {
        setStyleMapsMunicipalityAndColony();
    }

    @Override
    public void setStyleMapsMunicipalityAndColony() {
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                // The manager is rebuilt on every style load.
                markerViewManager = new MarkerViewManager(mapView, mapboxMap);
                styleMaps = style;
                style.setTransition(new TransitionOptions(0, 0, false));
                presenter.putPlaceOnMap();

                // Images must be in the style before any symbol layer using TYPE_PROPERTY is
                // drawn, so they are added before presenter.refresh.
                initLayerIcons(style);

                presenter.refresh();

                mapboxMap.addOnMoveListener(new MapboxMap.OnMoveListener() {
                    @Override
                    public void onMoveBegin(@NonNull MoveGestureDetector detector) {
                    }

                    @Override
                    public void onMove(@NonNull MoveGestureDetector detector) {
                    }

                    @Override
                    public void onMoveEnd(@NonNull MoveGestureDetector detector) {
                        if (detector.getLastDistanceY() != 0 || detector.getLastDistanceX() != 0) {
                            updateLocationRequest();
                        }
                    }
                });
                initMarkerIconSymbolLayer(style);
                initOptimizedRouteLineLayer(style);
            }
        });
    }

    @Override
    public void moveMap(com.google.android.gms.maps.model.LatLng coordinates, boolean listResults, double zoom) {

        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new com.mapbox.mapboxsdk.geometry.LatLng(coordinates.latitude, coordinates.longitude), zoom),
                new MapboxMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        int mapWidth = mapView.getWidth();
                        int mapHeight = mapView.getHeight();

                        LatLng fromScreenLocationLeftUp = mapboxMap.getProjection().fromScreenLocation(new PointF(0, 0));
                        LatLng fromScreenLocationRightUp = mapboxMap.getProjection().fromScreenLocation(new PointF(mapWidth, 0));
                        LatLng fromScreenLocationRightDown = mapboxMap.getProjection().fromScreenLocation(new PointF(mapWidth, mapHeight));
                        LatLng fromScreenLocationLeftDown = mapboxMap.getProjection().fromScreenLocation(new PointF(0, mapHeight));

                        List<GeoPt> geoPtList = new ArrayList<>();
                        geoPtList.add(new GeoPt(fromScreenLocationLeftUp.getLatitude(), fromScreenLocationLeftUp.getLongitude()));
                        geoPtList.add(new GeoPt(fromScreenLocationRightUp.getLatitude(), fromScreenLocationRightUp.getLongitude()));
                        geoPtList.add(new GeoPt(fromScreenLocationRightDown.getLatitude(), fromScreenLocationRightDown.getLongitude()));
                        geoPtList.add(new GeoPt(fromScreenLocationLeftDown.getLatitude(), fromScreenLocationLeftDown.getLongitude()));

                        presenter.onMapMove(mapboxMap.getCameraPosition().target, geoPtList, mapboxMap.getCameraPosition().zoom);
                        presenter.requestPropertiesOnLocation();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void checkLocationPermission() {
        showLoading();

        enableLocationComponent(mapboxMap.getStyle());
        CheckPermissionUtil.checkLocation(getActivity(), new PermissionUtil.ReqPermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                hideLoading();
                if (granted) {
                    // Granted in the prompt: the component could not be created before.
                    if (locationComponent == null) {
                        enableLocationComponent(mapboxMap.getStyle());
                    }
                    // The flag stops repeated grants from resetting the camera mode and re-sending
                    // the location while tracking is already active.
                    if (!isInTrackingMode) {
                        isInTrackingMode = true;
                        locationComponent.setCameraMode(CameraMode.TRACKING);
                        locationComponent.zoomWhileTracking(16f);
                        onLocationComponentClick();
                    }
                }
            }
        });
    }

    /**
     * locationComponent is assigned only here, and only when location permission is granted.
     */
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        // Only activates the component when location permissions are already granted

        if (PermissionsManager.areLocationPermissionsGranted(getmContext())) {

            // Create and customize the LocationComponent's options
            LocationComponentOptions customLocationComponentOptions = LocationComponentOptions.builder(getmContext())
                    .elevation(5)
                    .accuracyAlpha(.6f)
                    .build();

            // Get an instance of the component
            locationComponent = mapboxMap.getLocationComponent();

            LocationComponentActivationOptions locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(getmContext(), loadedMapStyle)
                            .locationComponentOptions(customLocationComponentOptions)
                            .build();

            // Activate with options
            locationComponent.activateLocationComponent(locationComponentActivationOptions);
            // Enable to make component visible
            locationComponent.setLocationComponentEnabled(true);
            // Set the component's camera mode
            locationComponent.setCameraMode(CameraMode.TRACKING);
            // Compass render mode also draws the device heading; zoomWhileTracking sets the zoom
            // once tracking takes over the camera.
            locationComponent.setRenderMode(RenderMode.COMPASS);
            locationComponent.zoomWhileTracking(16f);
            // Taps on the puck reach onLocationComponentClick, and the end of tracking reaches
            // onCameraTrackingDismissed.
            locationComponent.addOnLocationClickListener(this);
            locationComponent.addOnCameraTrackingChangedListener(this);

        }
    }

    @Override
    public void onLocationComponentClick() {
        if (locationComponent.getLastKnownLocation() != null) {
            presenter.putPlaceOnMapMyLocation(locationComponent.getLastKnownLocation());
        }
    }

    @Override
    public void onCameraTrackingDismissed() {
        isInTrackingMode = false;
    }

    @Override
    public void onCameraTrackingChanged(int currentMode) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setListener(HomeActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void showLoading() {
        pIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        pIndicator.setVisibility(View.GONE);
    }

    /**
     * MapView needs each host lifecycle event forwarded to it to start, pause, save and release
     * the map renderer.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public SQLResults getColony() {
        return listener.getColony();
    }

    @Override
    public SQLResults getMuni() {
        return listener.getMuni();
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {

        List<Feature> selectedFeature = new ArrayList<>();
        String selectedLayer = "";
        int idAux = 0;
        for (String id : listIdMarker) {
            if (mapboxMap.queryRenderedFeatures(mapboxMap.getProjection().toScreenLocation(point), "unclustered-points" + id) != null
                    && mapboxMap.queryRenderedFeatures(mapboxMap.getProjection().toScreenLocation(point), "unclustered-points" + id).size() > 0) {

                if (selectMarker == null || !selectMarker.equals(point)) {
                    selectMarker = point;
                    selectedFeature.addAll(mapboxMap.queryRenderedFeatures(mapboxMap.getProjection().toScreenLocation(point), "unclustered-points" + id));
                    selectedLayer = "unclustered-points" + id;
                    // The layer suffix is parsed back to an int to index jsonSource and to
                    // re-query the layer later.
                    idAux = Integer.parseInt(id);
                }

            }
        }
        if (!selectedFeature.isEmpty()) {
            // The last feature in the query result is used; its ID JsonElement prints with quotes,
            // which are removed before the lookup.
            Feature feature = selectedFeature.get(selectedFeature.size() - 1);
            getProperty(feature.getProperty("ID").toString().replace("\"", ""));
            handleClickIcon(mapboxMap.getProjection().toScreenLocation(point), selectedLayer, idAux);
        }
        // The presenter's marker is cleared on every tap, whether or not a feature was hit.
        presenter.clearMarker();

        // Returning false does not consume the click, so any other click listeners still run.
        return false;
    }

    /**
     * Re-queries the tapped layer and selects every feature in the presenter's collection whose ID
     * string equals the tapped one; it returns whether the layer had anything at that point.
     */
    private boolean handleClickIcon(PointF screenPoint, String id, int idAux) {
        List<Feature> features = mapboxMap.queryRenderedFeatures(screenPoint, id);
        if (!features.isEmpty()) {
            String name = features.get(features.size() - 1).getStringProperty("ID");
            List<Feature> featureList = presenter.getFeatureCollection().features();
            if (featureList != null) {
                for (int i = 0; i < featureList.size(); i++) {
                    if (featureList.get(i).getStringProperty("ID").equals(name)) {
                        setFeatureSelectState(featureList.get(i), idAux, screenPoint);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Changes the presenter's feature objects in place. Before marking the new feature, it finds
     * the earlier selection again by querying its stored screen point on its stored layer, resets
     * that feature's icon and flag, and pushes it back into its own source.
     */
    private void setFeatureSelectState(Feature feature, int idAux, PointF screenPoint) {
        if (feature.properties() != null) {
            if (screenPointSelected == null) {
                screenPointSelected = screenPoint;
                idAuxSelect = idAux;
            } else {
                Feature previousFeature = null;
                // The earlier selection is found by screen position, not by stored id, through the
                // same ID match against the presenter's collection.
                List<Feature> features = mapboxMap.queryRenderedFeatures(screenPointSelected, "unclustered-points" + idAuxSelect);
                if (!features.isEmpty()) {
                    String name = features.get(features.size() - 1).getStringProperty("ID");
                    List<Feature> featureList = presenter.getFeatureCollection().features();
                    if (featureList != null) {
                        for (int i = 0; i < featureList.size(); i++) {
                            if (featureList.get(i).getStringProperty("ID").equals(name)) {
                                previousFeature = featureList.get(i);
                            }
                        }
                    }
                }
                if (previousFeature != null) {
                    previousFeature.properties().addProperty("TYPE_PROPERTY",
                            CommonUtils.getTipeMarker(previousFeature.getStringProperty("TYPE_PROPERTY").toString()));
                    previousFeature.properties().addProperty("selected", false);
                    refreshSource(idAuxSelect, previousFeature);
                }

                // The new tap becomes the remembered selection whether or not the earlier feature
                // was found.
                screenPointSelected = screenPoint;
                idAuxSelect = idAux;

            }
            // Both branches pass the current TYPE_PROPERTY through CommonUtils.getTipeMarker and
            // store the result; only the selected flag differs. The feature must already carry a
            // boolean selected property.
            if (!feature.getBooleanProperty("selected")) {
                feature.properties().addProperty("TYPE_PROPERTY",
                        CommonUtils.getTipeMarker(feature.getStringProperty("TYPE_PROPERTY").toString()));
                feature.properties().addProperty("selected", true);
            } else {
                feature.properties().addProperty("TYPE_PROPERTY",
                        CommonUtils.getTipeMarker(feature.getStringProperty("TYPE_PROPERTY").toString()));
                feature.properties().addProperty("selected", false);
            }
            refreshSource(idAux, feature);
        }

    }


    /**
     * Replaces the source's whole content with this single feature, matching the
     * one-feature-per-source layout from addClusteredGeoJsonSource.
     */
    private void refreshSource(int index, Feature feature) {
        if (jsonSource.get(index) != null && feature != null) {
            jsonSource.get(index).setGeoJson(feature);
        }
    }

    @Override
    public void setTextCountResult(int size) {
        listener.setTextCountResult2(size);
    }

    /**
     * Hands the id to the listener along with the presenter's lookup of that id.
     */
    private void getProperty(String propertyId) {
        listener.getProperty(propertyId, presenter.getProperty(propertyId));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvChips.setAdapter(adapter);
    }

    @Override
    public void refreshList() {
        listener.refreshList();
    }

    @Override
    public void closeDetail() {
        listener.closeDetail();
    }

    public void unSelectMarker() {
        presenter.unSelectMarker();
    }

    @Override
    public void stopsAdd(Point point) {
        stops.add(point);
    }
}
