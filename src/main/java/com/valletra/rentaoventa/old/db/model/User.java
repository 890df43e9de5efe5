package com.valletra.rentaoventa.old.db.model;

/**
 * Legacy agent owner, kept as JSON in the old preferences.
 */
@Deprecated
public class User {
}
