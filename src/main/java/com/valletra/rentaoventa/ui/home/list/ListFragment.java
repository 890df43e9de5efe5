/*
 * Displays the property results list and passes user and location events between a presenter and
 * the hosting activity. The presenter drives content through the view methods: adapters, the empty
 * message and the detail text. Favourites, navigation, counts and address updates go to the
 * activity through the listener captured in onAttach. Reaching the bottom of either the nested
 * scroll view or the recycler asks the presenter for more. A location click sets a flag, starts
 * location updates and sends the first fix to the activity as an address.
 */
package com.valletra.rentaoventa.ui.home.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BaseFragment;
import com.valletra.rentaoventa.ui.home.HomeActivityListener;
import com.valletra.rentaoventa.utils.Logger;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ListFragment extends BaseFragment implements ListFragmentMvpView{

    public static final String TAG = "ListFragment";
    private RecyclerView rvList;
    private RecyclerView rvChips;
    private TextView tvListDetail;
    private NestedScrollView srlRoot;
    private View tvEmptyList;
    private HomeActivityListener listener;
    private ListFragmentMvpPresenter<ListFragmentMvpView> presenter;
    private FusedLocationProviderClient fusedLocationClient;

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the activity doesn't implement HomeActivityListener, the cast throws, the error is
        // logged and listener stays null.
        try {
            listener = (HomeActivityListener) getActivity();
        } catch (Exception e) {
            Logger.e("MapFragment", "Must implement MapFragmentListener on Activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_list, container, false);
        // Views are bound first, so any view method the presenter calls from its onAttach finds
        // its widgets in place.
        setUp(view);
        // A new presenter is made each time the view is created. The scroll listeners read this
        // field when they fire.
        presenter = new ListFragmentPresenter<>();
        presenter.onAttach(this);
        return view;
    }

    /**
     * Location updates asked for by onLocationClicked stop with the view.
     */
    @Override
    public void onDestroyView() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Drops view and activity references so the detached fragment holds neither; setUp assigns
        // the views again on the next onCreateView.
        rvList = null;
        tvEmptyList = null;
        listener = null;
        super.onDetach();
    }

    @Override
    protected void setUp(View view) {
        rvList = view.findViewById(R.id.List_rvList);
        srlRoot = view.findViewById(R.id.List_srlRoot);
        srlRoot.setOnScrollChangeListener(scrollChangeListener);
        tvEmptyList = view.findViewById(R.id.List_tvEmptyList);
        rvList.addOnScrollListener(scrollListener);
        tvListDetail = view.findViewById(R.id.List_tvListDetail);
        rvChips = view.findViewById(R.id.List_rvChips);

        // The client is created per view and is also used in onDestroyView to remove the location
        // callback.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

    }


    private NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            View lastChild = v.getChildAt(v.getChildCount() - 1);
            if (lastChild == null) {
                return;
            }
            // limit is how far the content can scroll. With a child 2000 px tall in an 800 px
            // view, limit is 1200, so a scrollY of 1200 or more means the bottom is reached.
            int limit = lastChild.getMeasuredHeight() - v.getMeasuredHeight();
            if (scrollY >= limit) {
                // Only a downward move at the limit asks for more, so scrolling back up while
                // still at the limit doesn't ask again.
                if (scrollY > oldScrollY) {
                    // Down
                    presenter.riseToBottomOfList();
                }
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // canScrollVertically(1) is false at the bottom edge. dy > 0 limits this to downward
            // scrolls, matching the nested scroll view check.
            if (!recyclerView.canScrollVertically(1) && dy > 0) {
                presenter.riseToBottomOfList();
            }
        }
    };

    @Override
    public void onClickItem(Long propertyId) {
        listener.onItemClicked(propertyId);
    }

    @Override
    public void isFavorite(long propertyId, APICallback<Boolean> isFavoriteCallback) {
        listener.isFavorite(propertyId, isFavoriteCallback);
    }

    @Override
    public void addFavorite(Favorite favorite, APICallback<Boolean> addFavoriteCallback) {
        listener.addFavorite(favorite, addFavoriteCallback);
    }

    @Override
    public void removeFavorite(long propertyId, APICallback<Boolean> removeFavoriteCallback) {
        listener.removeFavorite(propertyId, removeFavoriteCallback);
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvList.setAdapter(adapter);
    }

    @Override
    public void showEmptyListMessage(boolean isVisible) {
        tvEmptyList.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVisibility() {
        listener.showVisibility();
    }

    @Override
    public void requestPropertiesToActivity(boolean onLocation) {
        // Asks for a non-refresh load whatever onLocation holds; onRefresh below is the path that
        // passes true.
        presenter.requestProperties(false);
    }


    @Override
    public void onRefresh() {
        presenter.requestProperties(true);
    }



    @Override
    public void hideVisibility() {
        listener.hideVisibility();
    }

    @Override
    public void getLastLocation() {
        // Despite its name, this starts repeating high-accuracy updates about every 20000 ms
        // rather than reading a cached fix. They keep running until onDestroyView removes
        // locationCallback.
        showMessage(R.string.waiting_for_location);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(20000);
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);

    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult == null) {
                return;
            }
            // isLocationObtained acts as a one-shot flag set by onLocationClicked. Clearing it on
            // the first non-empty result makes later periodic updates do nothing until the next
            // click.
            if (!locationResult.getLocations().isEmpty() && presenter.isLocationObtained()) {
                presenter.setLocationObtained( false);
                // The first location of the batch is turned into a LatLng for the activity, and
                // the activity's clear button is then hidden.
                listener.setAddressFromLatLng(
                        new LatLng(locationResult.getLocations().get(0).getLatitude(), locationResult.getLocations().get(0).getLongitude()),
                        true
                );
                listener.setClearButtonVisibility(false);
            }

        }
    };

    @Override
    public void onLocationClicked() {
        // The flag must be set before updates start so the first result is accepted.
        presenter.setLocationObtained( true);
        getLastLocation();
    }

    @Override
    public void updateLocation(LatLng latLng) {
        presenter.updateLocation(latLng);
    }

    @Override
    public void signOut() {
        listener.signOut();
    }


    @Override
    public void setTvListDetail(String message) {
        tvListDetail.setText(message);
    }

    @Override
    public void showTvListDetail(boolean visibility) {
        tvListDetail.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void observeFavorites(LiveData<List<Favorite>> liveFavorite, Observer<List<Favorite>> observer) {
        // With the fragment as lifecycle owner, LiveData stops delivery once the fragment is
        // destroyed.
        liveFavorite.observe(this, observer);
    }

    @Override
    public int getCount() {
        // The count comes from the activity, not from the list adapter.
        return listener.getCount();
    }

    @Override
    public void setTextCountResult(int countResult) {
        listener.setTextCountResult(countResult);
    }

    @Override
    public void setAdapterChip(RecyclerView.Adapter adapter) {
        rvChips.setAdapter(adapter);
    }

    @Override
    public void refreshPropertyResultsChips() {
        listener.refreshPropertyResultsChips();
    }

    @Override
    public void onClickChipFilter(boolean isTypeFilter) {
        listener.onClickChipFilter(isTypeFilter);
    }


}
