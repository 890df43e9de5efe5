/*
 * Favorites view contract; it extends OnRefreshListener so the view itself takes swipe-to-refresh
 * events, and it lets the presenter set the adapter, toggle the empty message and open a detail.
 */
package com.valletra.rentaoventa.ui.favorites;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valletra.rentaoventa.ui.base.MvpView;

public interface FavoritesMvpView extends MvpView, SwipeRefreshLayout.OnRefreshListener{

    void setAdapter(RecyclerView.Adapter adapter);

    void showEmptyListMessage(boolean visible);

    void goToDetail(long propertyId);
}
