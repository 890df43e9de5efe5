/*
 * Operations the suggestion screen exposes, implemented by SuggestActivity: installing the list
 * adapter, toggling the empty message, reading the search id from the Intent, confirming
 * send-to-bottom through a callback, and navigating.
 */
package com.valletra.rentaoventa.ui.searches.suggest;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpView;

public interface SuggestMvpView extends MvpView {

    void setAdapter(RecyclerView.Adapter adapter);

    void showEmptyListMessage(boolean show);

    long getSuggestId();

    void goToDetail(long propertyId);

    void showSendBottomAlert(APICallback<Boolean> callback);

    void goToLogIn();

    void startActivityClass(Intent intent);
}
