package com.valletra.rentaoventa.data.db.model.complex;

import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

/**
 * Price range of one property type and offering; stored locally, one per pair.
 */
public class PropertyRange {

    private PropertyTypeEnum type;

    private OfferingTypeEnum offering;

    public PropertyTypeEnum getType() {
        return type;
    }

    public void setType(PropertyTypeEnum type) {
        this.type = type;
    }

    public OfferingTypeEnum getOffering() {
        return offering;
    }

    public void setOffering(OfferingTypeEnum offering) {
        this.offering = offering;
    }
}
