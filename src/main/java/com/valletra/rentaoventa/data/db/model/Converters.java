/*
 * Static helpers that turn property-type and offering-type values into strings and back by
 * delegating to CommonUtils.toJson and toObject; each pair must stay symmetric so a stored string
 * reads back as the same value.
 */
package com.valletra.rentaoventa.data.db.model;

import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.utils.CommonUtils;

public class Converters {
    public static PropertyTypeEnum fromJsonPropertyType(final String value) {
        return CommonUtils.toObject(value, PropertyTypeEnum.class);
    }

    public static String fromPropertyTypeObject(final PropertyTypeEnum object) {
        return CommonUtils.toJson(object);
    }

    /**
     * Uses the OfferingTypeEnum from the data.enums package, not the one in data.db.enums.
     */
    public static OfferingTypeEnum fromJsonOfferingType(final String value) {
        return CommonUtils.toObject(value, OfferingTypeEnum.class);
    }

    public static String fromOfferingTypeObject(final OfferingTypeEnum object) {
        return CommonUtils.toJson(object);
    }
}
