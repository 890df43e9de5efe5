/*
 * Contract through which the presenter drives the detail screen. Setters fill text, images and
 * list adapters, toggles show or hide sections, and navigation methods open the login, tour and
 * other screens. Extending View.OnClickListener makes the implementation its own handler for every
 * control.
 */
package com.valletra.rentaoventa.ui.detail.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.fenritor.businesscard.SimpleBCard;

public interface DetailFragmentMvpView extends MvpView, View.OnClickListener {

    void updateViewDetail();

    long getIdProperty();

    long getIdUser();

    void setType(int icon, int background);

    void setPrice(String price);

    void setTextTvTypeAndOffering(String typeAndOfert);

    void setAbstractFeaturesAdapter(RecyclerView.Adapter adapter);

    void setFeaturesAdapter(RecyclerView.Adapter adapter);

    void setAmenitiesAdapter(RecyclerView.Adapter adapter);

    void setLandFeaturesAdapter(RecyclerView.Adapter adapter);

    void setAuthAgentAdapter(RecyclerView.Adapter adapter);

    void gotoLogIn();

    void updateFavMenu(boolean favorite);

    void showAlertMessage(String userName, APICallback<Boolean> callback);

    /**
     * Shows the cover and its label again after the first-tap hiding.
     */
    void resetCap();

    /**
     * For these three methods true hides the section, while for setAuthAgenteVisible and
     * showLlSectionTourVirtual true shows it.
     */
    void hideAmenitiesSection(boolean hide);

    void hideFeaturesSection(boolean hide);

    void hideLandFeaturesSection(boolean hide);

    void setDescription(String description);

    void setTextTvImage360(String image360);

    void setTextTvVideo(String video);

    void showBuroRentasSection();

    void setBuroRentasDescription(int stringRes);

    /**
     * The fragment also resizes the cover to the root layout 500 ms after loading the card.
     */
    void loadBCardView(SimpleBCard card);

    void setAuthAgenteVisible(boolean visible);

    void showLlSectionTourVirtual(boolean show);
    void setAddress(String address);

    void setImageTourVirtual(String image);

    /**
     * The fragment passes these straight to the presenter's sendInfo instead of showing a dialog.
     */
    void showEmailMessageDialog(String agentsNames, APICallback<Boolean> callback);

    void showRequestInfoDialogSave(long idUser, Long idProperty);

    void goToLastActivity();

    void setAdapter(RecyclerView.Adapter adapter);

    void goToTourVirtual(Bundle bundle);

    void startActivityActy(Intent intent);

    /**
     * In the fragment, true disables the 360-image button.
     */
    void desableTvImage360(boolean disable);

    /**
     * In the fragment, true disables the video button.
     */
    void desableTvVideo(boolean disable);

    /**
     * In the fragment, true disables WhatsApp, as the two methods above do.
     */
    void desableWhatsap(boolean disable);

    void setTvSku(String sku);
}
