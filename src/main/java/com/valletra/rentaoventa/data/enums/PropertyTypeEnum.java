/*
 * Property kinds mapped to localized singular and plural labels, a "found" word chosen per type,
 * toggle and icon drawables, and map marker drawables per marker state. Each method falls back to
 * an empty string or a default drawable for NONE. ROOM has text labels but no toggle, icon or
 * marker art of its own, so it gets those defaults. The static getDescription takes the constant's
 * name as a string instead of a constant.
 */
package com.valletra.rentaoventa.data.enums;

import android.content.Context;

import com.valletra.rentaoventa.R;

public enum PropertyTypeEnum {
    NONE,
    HOUSE,
    OFFICE,
    RETAIL,
    LAND,
    WAREHOUSE,
    APARTMENT,
    INVESTMENT,
    RESIDENTIAL,
    ROOM;

    /**
     * Returns the singular label; NONE yields "" rather than null, so the result is always a
     * usable string.
     */
    public String getDescription(Context context) {
        switch (this) {
            case HOUSE:
                return context.getString(R.string.house);
            case OFFICE:
                return context.getString(R.string.office);
            case RETAIL:
                return context.getString(R.string.retail);
            case LAND:
                return context.getString(R.string.land);
            case WAREHOUSE:
                return context.getString(R.string.warehouse);
            case APARTMENT:
                return context.getString(R.string.apartment);
            case INVESTMENT:
                return context.getString(R.string.real_estate_investment);
            case ROOM:
                return context.getString(R.string.room);
            // RESIDENTIAL reads the dwelling string rather than a resource named after the
            // constant.
            case RESIDENTIAL:
                return context.getString(R.string.dwelling);
            default:
                return "";
        }
    }

    /**
     * Same mapping as getDescriptionPlural except for OFFICE, which reads R.string.offices here
     * and R.string.offices_plural there.
     */
    public String getPluralDescription(Context context) {
        switch (this) {
            case HOUSE:
                return context.getString(R.string.houses);
            case OFFICE:
                return context.getString(R.string.offices);
            case RETAIL:
                return context.getString(R.string.retails);
            case LAND:
                return context.getString(R.string.lands);
            case WAREHOUSE:
                return context.getString(R.string.warehouses);
            case APARTMENT:
                return context.getString(R.string.apartments);
            case INVESTMENT:
                return context.getString(R.string.real_estate_investments);
            case ROOM:
                return context.getString(R.string.rooms);
            case RESIDENTIAL:
                return context.getString(R.string.dwellings);
            default:
                return "";
        }
    }

    /**
     * String-keyed twin of getDescription(Context) that returns the same resource for each
     * matching name. Keys are compared case-sensitively, so "house" gives "". An unknown name or
     * "NONE" also gives "", and a null argument throws NullPointerException from the switch.
     */
    public static String getDescription(Context context, String propertyTypeStr) {
        switch (propertyTypeStr) {
            case "HOUSE":
                return context.getString(R.string.house);
            case "OFFICE":
                return context.getString(R.string.office);
            case "RETAIL":
                return context.getString(R.string.retail);
            case "LAND":
                return context.getString(R.string.land);
            case "WAREHOUSE":
                return context.getString(R.string.warehouse);
            case "APARTMENT":
                return context.getString(R.string.apartment);
            case "INVESTMENT":
                return context.getString(R.string.real_estate_investment);
            case "ROOM":
                return context.getString(R.string.room);
            case "RESIDENTIAL":
                return context.getString(R.string.dwelling);
            // NONE is listed explicitly but shares the default branch's empty result.
            case "NONE":
            default:
                return "";
        }
    }

    /**
     * Picks foundF for HOUSE, OFFICE, WAREHOUSE, INVESTMENT, ROOM and RESIDENTIAL, and foundM for
     * RETAIL, LAND and APARTMENT; NONE gives "". A new constant must be added to one of the two
     * groups or it will fall through to "".
     */
    public String getFoundString(Context context) {
        switch (this) {
            case HOUSE:
            case OFFICE:
            case WAREHOUSE:
            case INVESTMENT:
            case ROOM:
            case RESIDENTIAL:
                return context.getString(R.string.foundF);
            case RETAIL:
            case LAND:
            case APARTMENT:
                return context.getString(R.string.foundM);
            default:
                return "";
        }
    }

    /**
     * Plural label used alongside getPluralDescription; only the OFFICE resource differs between
     * the two.
     */
    public String getDescriptionPlural(Context context) {
        switch (this) {
            case HOUSE:
                return context.getString(R.string.houses);
            case OFFICE:
                return context.getString(R.string.offices_plural);
            case RETAIL:
                return context.getString(R.string.retails);
            case LAND:
                return context.getString(R.string.lands);
            case WAREHOUSE:
                return context.getString(R.string.warehouses);
            case APARTMENT:
                return context.getString(R.string.apartments);
            case INVESTMENT:
                return context.getString(R.string.real_estate_investments);
            case ROOM:
                return context.getString(R.string.rooms);
            case RESIDENTIAL:
                return context.getString(R.string.dwellings);
            default:
                return "";
        }
    }

    /**
     * Returns the "on" toggle background for each type; ROOM and NONE fall to the default
     * circle_toggle_investment_off_new.
     */
    public int getBack() {
        switch (this) {
            case HOUSE:
                return R.drawable.circle_toggle_house_on;
            case OFFICE:
                return R.drawable.circle_toggle_office_on;
            case RETAIL:
                return R.drawable.circle_toggle_retail_on;
            case LAND:
                return R.drawable.circle_toggle_land_on;
            case WAREHOUSE:
                return R.drawable.circle_toggle_warehouse_on;
            case APARTMENT:
                return R.drawable.circle_toggle_apartment_on;
            case INVESTMENT:
                return R.drawable.circle_toggle_investment_on;
            case RESIDENTIAL:
                return R.drawable.circle_toggle_dwelling_on;
            default:
                // The default branch serves ROOM as well as NONE.
                return R.drawable.circle_toggle_investment_off_new;
        }
    }

    /**
     * White icon per type. ROOM and NONE get circle_toggle_investment_off_new, the same drawable
     * getBack uses as its default, rather than an icon.
     */
    public int getIcon() {
        switch (this) {
            case HOUSE:
                return R.drawable.ic_home_white_24dp;
            case OFFICE:
                return R.drawable.ic_business_white_24dp;
            case RETAIL:
                return R.drawable.ic_store_white_24dp;
            case LAND:
                return R.drawable.ic_image_filter_hdr_white_24dp;
            case WAREHOUSE:
                return R.drawable.ic_warehouse_white_24dp;
            case APARTMENT:
                return R.drawable.ic_city_white_24dp;
            case INVESTMENT:
                return R.drawable.ic_cash_usd_white_24dp;
            case RESIDENTIAL:
                return R.drawable.ic_dwelling_white_24dp;
            default:
                return R.drawable.circle_toggle_investment_off_new;
        }
    }

    /**
     * Two-level lookup: the type picks the pin family, then the state picks the selected, gray or
     * plain variant. For example, HOUSE with VIEWED gives mark_house_gray and HOUSE with INACTIVE
     * gives mark_house. StateTypeMarker.NONE gives base_marker_inner_pos, and a null state throws
     * NullPointerException in the inner switch.
     */
    public int getMarker(StateTypeMarker state) {
        switch (this) {
            case HOUSE:
                switch (state){
                    case ACTIVE:
                        return R.drawable.mark_house_select;
                    case VIEWED:
                        return R.drawable.mark_house_gray;
                    case INACTIVE:
                        return R.drawable.mark_house;
                    default:
                        return R.drawable.base_marker_inner_pos;
                }
            case OFFICE:
                switch (state){
                    case ACTIVE:
                        return R.drawable.mark_office_select;
                    case VIEWED:
                        return R.drawable.mark_office_gray;
                    case INACTIVE:
                        return R.drawable.mark_office;
                    default:
                        return R.drawable.base_marker_inner_pos;
                }
            case RETAIL:
                switch (state){
                    case ACTIVE:
                        return R.drawable.mark_retail_select;
                    case VIEWED:
                        return R.drawable.mark_retail_gray;
                    case INACTIVE:
                        return R.drawable.mark_retail;
                    default:
                        return R.drawable.base_marker_inner_pos;
                }
            case LAND:
                switch (state){
                    case ACTIVE:
                        return R.drawable.mark_land_select;
                    case VIEWED:
                        return R.drawable.mark_land_gray;
                    case INACTIVE:
                        return R.drawable.mark_land;
                    default:
                        return R.drawable.base_marker_inner_pos;
                }
            case WAREHOUSE:
                switch (state){
                    case ACTIVE:
                        return R.drawable.mark_warehouse_select;
                    case VIEWED:
                        return R.drawable.mark_warehouse_gray;
                    case INACTIVE:
                        return R.drawable.mark_warehouse;
                    default:
                        return R.drawable.base_marker_inner_pos;
                }
            case APARTMENT:
                switch (state){
                    case ACTIVE:
                        return R.drawable.mark_apartment_select;
                    case VIEWED:
                        return R.drawable.mark_apartment_gray;
                    case INACTIVE:
                        return R.drawable.mark_apartment;
                    default:
                        return R.drawable.base_marker_inner_pos;
                }
            case INVESTMENT:
                switch (state){
                    case ACTIVE:
                        return R.drawable.mark_investmen_select;
                    case VIEWED:
                        // VIEWED investments show the apartment gray pin, mark_apartment_gray.
                        return R.drawable.mark_apartment_gray;
                    case INACTIVE:
                        return R.drawable.mark_investment;
                    default:
                        return R.drawable.base_marker_inner_pos;
                }
            // ROOM and RESIDENTIAL have no case in this method, so like NONE they get
            // base_marker_inner_pos for every state.
            case NONE:
            default:
                return R.drawable.base_marker_inner_pos;
        }
    }
}
