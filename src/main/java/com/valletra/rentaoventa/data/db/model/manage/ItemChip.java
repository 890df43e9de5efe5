/*
 * Holds the data for one chip: its chip type and either a text label or a property type. Each
 * constructor fills only one of the two, so the other stays null unless set later through its
 * setter.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.enums.ChipTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

public class ItemChip {

    private String text;

    private ChipTypeEnum type;

    private PropertyTypeEnum propertyTypeEnum;

    /**
     * A text chip: propertyTypeEnum is left null.
     */
    public ItemChip(String text, ChipTypeEnum type) {
        this.text = text;
        this.type = type;
    }

    /**
     * A property-type chip: text is left null, so code reading getText must handle null for these
     * chips.
     */
    public ItemChip(PropertyTypeEnum propertyTypeEnum, ChipTypeEnum type) {
        this.propertyTypeEnum = propertyTypeEnum;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ChipTypeEnum getType() {
        return type;
    }

    public void setType(ChipTypeEnum type) {
        this.type = type;
    }

    public PropertyTypeEnum getPropertyTypeEnum() {
        return propertyTypeEnum;
    }

    public void setPropertyTypeEnum(PropertyTypeEnum propertyTypeEnum) {
        this.propertyTypeEnum = propertyTypeEnum;
    }
}
