/*
 * Calls that code holding a HomeActivity reference can make back into it. They cover reading the
 * Bundle from onCreate and acting on a clicked property. They also check, add and remove favorites
 * with an APICallback<Boolean>, request properties and turn a map target into an address. Others
 * toggle the place flags, the draw tool and the clear button, or sign out.
 */
package com.valletra.rentaoventa.ui.home;

import android.os.Bundle;

import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.google.android.gms.maps.model.LatLng;

public interface HomeActivityListener {
    /**
     * In HomeActivity, null on first launch and the saved state after recreation.
     */
    Bundle getBundle();
    void onItemClicked(Long idProperty);
    void isFavorite(long id, APICallback<Boolean> call);
    void addFavorite(Favorite favorite, APICallback<Boolean> call);
    void removeFavorite(long id, APICallback<Boolean> call);
    void setTextCountResult(int count);
    void setTextCountResult2(int count);
    void dismitBS();
    void dismitBSF();
    void showVisibility();
    void hideVisibility();
    void getProperty(String id, PropertyLite property);
    void onClickChipFilter(boolean isTypeFilter);
    void refreshPropertyResultsChips();
    void refreshPropertyResults();
    SQLResults getMuni();
    SQLResults getColony();
    int getCount();
    void initDrawTool();
    void setClearButtonVisibility(boolean enabled);
    void queryPropertiesFromChild(boolean newQuery);
    void setAddressFromLatLng(LatLng target, boolean readyProjection);
    void refreshList();
    void closeDetail();
    /**
     * HomeActivity sets both place flags to this value.
     */
    void isPlaceIsActiveMap(boolean activate);
    void signOut();
}
