/*
 * Lists the calls the list presenter may make on its fragment. These set adapters, toggle the
 * empty message and detail text, and pass favourites, counts and navigation on to the activity.
 */
package com.valletra.rentaoventa.ui.home.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.valletra.rentaoventa.ui.home.HomePresenter;

import java.util.List;

/**
 * Extending SwipeRefreshLayout.OnRefreshListener makes onRefresh part of the view contract, and
 * the fragment answers it with a refreshing request.
 */
interface ListFragmentMvpView extends MvpView, SwipeRefreshLayout.OnRefreshListener,
        HomePresenter.HomeFragmentListener {

    void onClickItem(Long propertyId);
    /**
     * Favourite checks and changes report back through the given APICallback rather than a return
     * value.
     */
    void isFavorite(long propertyId, APICallback<Boolean> isFavoriteCallback);
    void addFavorite(Favorite favorite, APICallback<Boolean> addFavoriteCallback);
    void removeFavorite(long propertyId, APICallback<Boolean> removeFavoriteCallback);
    void setAdapter(RecyclerView.Adapter adapter);
    void showEmptyListMessage(boolean isVisible);
    void showVisibility();
    void requestPropertiesToActivity(boolean onLocation);
    void hideVisibility();
    void getLastLocation();
    void signOut();
    void setTvListDetail(String message);
    void showTvListDetail(boolean visibility);
    void observeFavorites(LiveData<List<Favorite>> liveFavorite, Observer<List<Favorite>> observer);
    int getCount();
    void setTextCountResult(int countResult);
    void setAdapterChip(RecyclerView.Adapter adapter);
    void refreshPropertyResultsChips();
    void onClickChipFilter(boolean isTypeFilter);
}
