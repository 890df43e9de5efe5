/*
 * Operations the presenter drives on the searches screen: the list adapter, the empty message,
 * dialogs that answer through callbacks, and navigation. It also receives pull-to-refresh events.
 */
package com.valletra.rentaoventa.ui.searches;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface SearchesMvpView extends MvpView, SwipeRefreshLayout.OnRefreshListener {
    void setAdapter(RecyclerView.Adapter adapter);
    void showEmptyListMessage(boolean show);
    void attemptDeleteSearch(APICallback callback);
    void goToLastActivity();
    void showDisableAppNotificationAlert(APICallback<Boolean> callback);
    void showDisableMailNotificationAlert(APICallback<Boolean> callback);
    void goToSuggest(long idSearch);
}
