/*
 * Favorites screen in the MVP pattern: it creates and attaches a FavoritesPresenter, which
 * supplies the list adapter through setAdapter, toggles the empty message and asks for navigation
 * to a property's detail. setUp binds the views, which must happen before the presenter calls
 * setAdapter or showEmptyListMessage. Swipe-to-refresh calls refreshList, and scrolling down at
 * the bottom of the list calls requestFavorites.
 */
package com.valletra.rentaoventa.ui.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.detail.DetailActivity;

public class FavoritesActivity extends BaseActivity<FavoritesMvpPresenter> implements FavoritesMvpView {

    private SwipeRefreshLayout srlRoot;
    private RecyclerView rvList;
    private TextView tvEmptyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorites);

        // The presenter is created after the layout is set and attached right away, so its calls
        // can reach this view.
        presenter = new FavoritesPresenter<>();

        //Attach this view for the methods MVP
        presenter.onAttach(this);
    }

    @Override
    protected void setUp() {
        srlRoot = findViewById(R.id.Favorites_srlRoot);
        rvList = findViewById(R.id.Favorites_rvList);
        tvEmptyList = findViewById(R.id.Favorites_tvEmptyList);

        rvList.addOnScrollListener(scrollListener);
        srlRoot.setOnRefreshListener(this);
    }

    //Implementation MVP
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvList.setAdapter(adapter);
    }

    @Override
    public void showEmptyListMessage(boolean visible) {
        tvEmptyList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goToDetail(long propertyId) {
        Intent intent = new Intent(this, DetailActivity.class);
        // The property id travels as a long under the "PropertyLightObject" key, so the detail
        // screen has to read the same key.
        intent.putExtra("PropertyLightObject", propertyId);
        startActivity(intent);
    }

    //implementation OnRefreshListener for swipe and refresh layout
    @Override
    public void onRefresh() {
        // The refresh spinner is stopped at once rather than when the reload finishes.
        srlRoot.setRefreshing(false);
        presenter.refreshList();
    }

    //Paginator Cards when the RecycledView finish the scroll for down
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // canScrollVertically(1) returns false at the bottom, and dy > 0 limits the request to
            // downward scrolls; every such scroll event at the bottom calls requestFavorites.
            if (!recyclerView.canScrollVertically(1)) {
                //end of list
                if (dy > 0) {
                    presenter.requestFavorites();
                }
            }
        }
    };

}
