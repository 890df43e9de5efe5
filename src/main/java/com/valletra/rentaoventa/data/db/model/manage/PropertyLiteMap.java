package com.valletra.rentaoventa.data.db.model.manage;

/**
 * A property as a point on the map.
 */
public class PropertyLiteMap {
}
