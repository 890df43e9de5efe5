/*
 * Declares no fields, constructors or methods of its own.
 */
package com.valletra.rentaoventa.data.db.model.manage;

public class Currency {
}
