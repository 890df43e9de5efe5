package com.valletra.rentaoventa.data.db.model.manage;

/**
 * Amenities of a property.
 */
public class Amenities {
}
