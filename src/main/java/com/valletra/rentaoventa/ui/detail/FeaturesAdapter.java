package com.valletra.rentaoventa.ui.detail;

/**
 * The detail's list of further features: the same icon-and-value rows as the summary.
 */
public class FeaturesAdapter extends AbstractFeaturesAdapter {
}
