package com.valletra.rentaoventa.data.db.model.manage;

/**
 * Real estate office of a listing.
 */
public class Office {
}
