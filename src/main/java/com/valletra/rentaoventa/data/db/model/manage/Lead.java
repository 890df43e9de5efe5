package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

/**
 * Server record of a user's action on a property (a favorite, a share...), with the property's
 * light view and its type and offering.
 */
public class Lead {

    private long id;

    private long propertyId;

    private PropertyLite propertyLite;

    private PropertyTypeEnum pType;

    private OfferingTypeEnum pOffering;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPropertyId() {
        return propertyId;
    }

    public PropertyLite getPropertyLite() {
        return propertyLite;
    }

    public PropertyTypeEnum getpType() {
        return pType;
    }

    public OfferingTypeEnum getpOffering() {
        return pOffering;
    }
}
