/*
 * Holds a list of property ranges, exposed only through a getter.
 */
package com.valletra.rentaoventa.data.db.model.complex;

import java.util.List;

public class LimitPrice {

    private List<PropertyRange> propertyRanges;

    public List<PropertyRange> getPropertyRanges() {
        return propertyRanges;
    }
}
