/*
 * Reads the property the screen was started with. The "PropertyObject" extra holds JSON, which is
 * converted to a Property, wrapped as a PropertyLite and given to the view to draw. A missing
 * Intent, missing extras or a null conversion result leaves the map without a marker.
 */
package com.valletra.rentaoventa.ui.detail.neighborhood;

import com.valletra.rentaoventa.data.db.model.manage.Property;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;

public class NeighborhoodPresenter <V extends NeighborhoodMvpView> extends BasePresenter<V>
    implements NeighborhoodMvpPresenter<V>{
    @Override
    public void parseProperty() {
        if(getMvpView().getmIntent() != null
            && getMvpView().getmIntent().getExtras() != null){

            String json = getMvpView().getmIntent().getExtras().getString("PropertyObject");
            Property p = CommonUtils.toObject(json, Property.class);
            if(p != null) getMvpView().drawMarker(new PropertyLite(p));
        }
    }

    @Override
    public OfferingTypeEnum getCurrentOffering() {
        // Returns SALE whatever property was parsed.
        return OfferingTypeEnum.SALE;
    }
}
