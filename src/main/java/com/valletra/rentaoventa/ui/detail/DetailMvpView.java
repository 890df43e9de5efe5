/*
 * Lists what DetailPresenter can do to the detail screen. It can fill texts, images and the
 * feature, amenity, land-feature and agent lists, show or hide sections, and open the screens and
 * dialogs that follow from user actions. DetailActivity implements each method by setting a view,
 * showing a dialog or starting an activity.
 */
package com.valletra.rentaoventa.ui.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.data.db.model.manage.Property;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.fenritor.businesscard.SimpleBCard;

/**
 * View of the property detail screen (DetailActivity), driven by DetailPresenter.
 */
public interface DetailMvpView extends MvpView {

    /**
     * The launching intent; the presenter reads its extras.
     */
    Intent getmIntent();

    void setAbstractFeaturesAdapter(RecyclerView.Adapter adapter);

    void setFeaturesAdapter(RecyclerView.Adapter adapter);

    void setAmenitiesAdapter(RecyclerView.Adapter adapter);

    void setLandFeaturesAdapter(RecyclerView.Adapter adapter);

    void setAuthAgentAdapter(RecyclerView.Adapter adapter);

    void goToLastActivity();

    /**
     * stockImage is a drawable resource shown while the url loads and when the load fails.
     */
    void setImageProperty(String url, int stockImage);

    void setPrice(String price);

    void setOriginalPrice(String price);

    void showOriginalPrice(boolean show);

    void showPriceInfo(boolean show);

    void setAddress(String address);

    void setTypeIcon(int icon);

    /**
     * Both are string resource ids: the property type and the offering.
     */
    void setType(int type, int offering);

    void hideAmenitiesSection();

    void hideFeaturesSection();

    void hideLandFeaturesSection();

    void setDescription(String description);

    void showBuroRentasSection();

    /**
     * Takes a string resource id, not text.
     */
    void setBuroRentasDescription(int stringRes);

    void loadBCardView(SimpleBCard card);

    void setAuthAgenteVisible(boolean visible);

    void showNsvDetail(boolean show);

    void showsFlContainer(boolean show);

    void showBtnRequestInfo(boolean show);

    void showLlSectionTourVirtual(boolean show);

    void setImageTourVirtual(String url);

    void showLlSKU(boolean show);

    void setTextSKU(String sku);

    void updateFavMenu(boolean favorite);

    /**
     * Takes the lighter Property, while the gallery and offer methods take a CompleteProperty.
     */
    void openLocationProperty(Property property);

    void openGalleryProperty(CompleteProperty completeProperty);

    void goToMakeOffer(CompleteProperty completeProperty);

    void gotoLogIn();

    void showRequestInfoDialog();

    void showEmailMessageDialog(String agentName, APICallback<Boolean> callback);

    void showRequestInfoDialogSave();

    /**
     * DetailActivity calls callback.onSuccess(true) only when the user confirms; on cancel the
     * callback is not called.
     */
    void showAlertMessage(String name, APICallback<Boolean> callback);

    void goToTourVirtual(Bundle bundle);

    /**
     * Starts whatever intent the presenter built, for actions that have no dedicated method here.
     */
    void startActivityActy(Intent intent);
}
