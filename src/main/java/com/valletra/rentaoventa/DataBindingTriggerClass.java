/*
 * Declares an empty public class with no fields or methods.
 */
package com.valletra.rentaoventa;

public class DataBindingTriggerClass {
}
