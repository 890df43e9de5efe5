/*
 * Static helpers shared by the screens. They cover Gson conversion through one shared instance,
 * mapping property enums and feature values to string and drawable resources, resetting search
 * filters and turning them into chips, number and date formats and text folding with US symbols,
 * input checks, spreading map markers that share a point, and intents that hand off to other apps.
 * getAbstractFeature builds the summary that getAbstractFeatures repackages, and formatArea and
 * getCustomDecimalFormat give every area and decimal the same '.'-decimal output. Apart from the
 * Gson and the private constant tables, no state is kept.
 */
package com.valletra.rentaoventa.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.db.model.manage.Address;
import com.valletra.rentaoventa.data.db.model.manage.Amenities;
import com.valletra.rentaoventa.data.db.model.manage.Amenity;
import com.valletra.rentaoventa.data.db.model.manage.FeatureItem;
import com.valletra.rentaoventa.data.db.model.manage.Features;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.ItemChip;
import com.valletra.rentaoventa.data.db.model.manage.Property;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.States;
import com.valletra.rentaoventa.data.db.model.ui.AbstractAmenity;
import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.ChipTypeEnum;
import com.valletra.rentaoventa.data.enums.LandUseEnum;
import com.valletra.rentaoventa.data.enums.LanguageTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.MvpView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers: JSON, labels and icons for enums and features, default filters, number and
 * date formats ('.' decimals whatever the device locale), intents to other apps, map markers.
 */
public class CommonUtils {

    /**
     * One Gson shared by toJson and toObject, so a string written by toJson reads back with the
     * same settings.
     */
    private static final Gson GSON = new Gson();

    /** Degrees between markers that share a position and their common centre. */
    private static final double MARKER_SPREAD = 0.0001;

    /** Map icon names: the type's name (its Spanish label) and the name of its selected icon. */
    private static final String[][] MARKER_NAMES = {
            {"Casa", "HouseSelected"},
            {"Departamento", "ApartmentSelected"},
            {"Inversión", "InvestmentSelected"},
            {"Terreno", "LandSelected"},
            {"Oficina", "OfficeSelected"},
            {"Comercio", "RetailSelected"},
            {"Bodega", "WarehouseSelected"}};

    /** Mexican states and a point in each (mostly the capital). */
    private static final Object[][] STATES = {
            {"Aguascalientes", 21.8853, -102.2916},
            {"Baja California", 32.6245, -115.4523},
            {"Baja California Sur", 24.1426, -110.3128},
            {"Campeche", 19.8301, -90.5349},
            {"Chiapas", 16.7516, -93.1161},
            {"Chihuahua", 28.6330, -106.0691},
            {"Ciudad de México", 19.4326, -99.1332},
            {"Coahuila", 25.4232, -101.0053},
            {"Colima", 19.2452, -103.7241},
            {"Durango", 24.0277, -104.6532},
            {"Estado de México", 19.2826, -99.6557},
            {"Guanajuato", 21.0190, -101.2574},
            {"Guerrero", 17.5515, -99.5006},
            {"Hidalgo", 20.1011, -98.7591},
            {"Jalisco", 20.6597, -103.3496},
            {"Michoacán", 19.7060, -101.1950},
            {"Morelos", 18.9242, -99.2216},
            {"Nayarit", 21.5039, -104.8946},
            {"Nuevo León", 25.6866, -100.3161},
            {"Oaxaca", 17.0732, -96.7266},
            {"Puebla", 19.0414, -98.2063},
            {"Querétaro", 20.5888, -100.3899},
            {"Quintana Roo", 18.5002, -88.2961},
            {"San Luis Potosí", 22.1565, -100.9855},
            {"Sinaloa", 24.8091, -107.3940},
            {"Sonora", 29.0729, -110.9559},
            {"Tabasco", 17.9892, -92.9475},
            {"Tamaulipas", 23.7369, -99.1411},
            {"Tlaxcala", 19.3182, -98.2375},
            {"Veracruz", 19.5438, -96.9102},
            {"Yucatán", 20.9674, -89.5926},
            {"Zacatecas", 22.7709, -102.5832}};

    public static String toJson(Object object) {
        // A null object gives the JSON text "null".
        return GSON.toJson(object);
    }

    /**
     * Null for a null string; throws on malformed JSON.
     */
    public static <T> T toObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static int typeEnumToRes(PropertyTypeEnum type) {
        // A null type throws NullPointerException from the switch; NONE and any unlisted constant
        // fall to R.string.any.
        switch (type) {
            case HOUSE:
                return R.string.house;
            case OFFICE:
                return R.string.office;
            case RETAIL:
                return R.string.retail;
            case LAND:
                return R.string.land;
            case WAREHOUSE:
                return R.string.warehouse;
            case APARTMENT:
                return R.string.apartment;
            case INVESTMENT:
                return R.string.real_estate_investment;
            case ROOM:
                return R.string.room;
            case RESIDENTIAL:
                return R.string.dwelling;
            default:
                return R.string.any;
        }
    }

    public static int offeringEnumToRes(OfferingTypeEnum offering) {
        // As typeEnumToRes, a null offering throws, and NONE or any other constant gives
        // R.string.any.
        switch (offering) {
            case SALE:
                return R.string.sell;
            case RENT:
                return R.string.lease;
            default:
                return R.string.any;
        }
    }

    /**
     * Stock photo shown while a property's image loads or when it fails.
     */
    public static int getResDefaultFromType(PropertyTypeEnum type) {
        // A throwaway PropertyLite is built so that the choice of stock image stays in
        // getStockImage.
        PropertyLite property = new PropertyLite();
        property.setType(type);
        return property.getStockImage();
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Filter getDefaulFilters(PropertyTypeEnum type) {
        // With no filter, the defaults start from a new Filter.
        return getDefaulFilters(type, null);
    }

    /**
     * The search criteria back at their defaults for the type (sale, no price, size or room
     * limits, m²); the place, distance and currency of the given filter are kept.
     */
    public static Filter getDefaulFilters(PropertyTypeEnum type, Filter filter) {
        // Works on filter.clone() rather than on the argument, so the caller's filter object is
        // not the one reset.
        Filter defaults = filter == null ? new Filter() : filter.clone();
        defaults.setType(type);
        defaults.setOffering(OfferingTypeEnum.SALE);
        defaults.setDownLimitPrice(0);
        defaults.setUpLimitPrice(0);
        defaults.setAreaUnit(AreaUnitEnum.M2);
        defaults.setMainArea(0);
        defaults.setBedrooms(0);
        defaults.setBathrooms(0);
        defaults.setParkingPlaces(0);
        defaults.setRoi(0);
        // A new empty list on each call, rather than one list shared between filters.
        defaults.setExtras(new ArrayList<String>());
        // A currency that is already set is kept; MXN is used only when there is none.
        if (defaults.getCurrency() == null) {
            defaults.setCurrency("MXN");
        }
        return defaults;
    }

    /**
     * As getDefaulFilters, for the BigQuery filters.
     */
    public static FiltersBigQuery getDefaulFiltersBigQuery(PropertyTypeEnum type, FiltersBigQuery filters) {
        // A null argument is first replaced by a new FiltersBigQuery, so the clone path is always
        // taken. The cast relies on clone() of a FiltersBigQuery returning a FiltersBigQuery.
        return (FiltersBigQuery) getDefaulFilters(type, filters == null ? new FiltersBigQuery() : filters);
    }

    /**
     * One chip per active filter: type, offering, then each limit that is set.
     */
    public static List<ItemChip> listChipsFilters(FiltersBigQuery filters, Context context) {
        // The chips appear in the order of the checks below.
        List<ItemChip> chips = new ArrayList<>();
        // The type chip carries the enum itself; every other chip carries display text.
        if (filters.getType() != null && filters.getType() != PropertyTypeEnum.NONE) {
            chips.add(new ItemChip(filters.getType(), ChipTypeEnum.type));
        }
        if (filters.getOffering() != null && filters.getOffering() != OfferingTypeEnum.NONE) {
            chips.add(new ItemChip(filters.getOffering().toString(context), ChipTypeEnum.offering));
        }
        // A limit of 0 means unset and gets no chip.
        if (filters.getDownLimitPrice() > 0) {
            chips.add(new ItemChip(context.getString(R.string.chip_from,
                    CurrencyUtils.formatShortPrice(filters.getDownLimitPrice(), filters.getCurrency())),
                    ChipTypeEnum.downLimitPrice));
        }
        if (filters.getUpLimitPrice() > 0) {
            chips.add(new ItemChip(context.getString(R.string.chip_to,
                    CurrencyUtils.formatShortPrice(filters.getUpLimitPrice(), filters.getCurrency())),
                    ChipTypeEnum.upLimitPrice));
        }
        if (filters.getBedrooms() > 0) {
            chips.add(new ItemChip(filters.getBedrooms() + "+", ChipTypeEnum.bedrooms));
        }
        if (filters.getBathrooms() > 0) {
            // "#.#" drops a zero fraction, so 2.5 bathrooms shows "2.5+" and 2.0 shows "2+".
            chips.add(new ItemChip(getCustomDecimalFormat("#.#").format(filters.getBathrooms()) + "+",
                    ChipTypeEnum.bathrooms));
        }
        if (filters.getParkingPlaces() > 0) {
            chips.add(new ItemChip(filters.getParkingPlaces() + "+", ChipTypeEnum.parkingPlaces));
        }
        if (filters.getMainArea() > 0) {
            chips.add(new ItemChip(formatArea(context, filters.getMainArea(), filters.getAreaUnit()) + "+",
                    ChipTypeEnum.mainArea));
        }
        if (filters.getRoi() > 0) {
            // The cast truncates, so an ROI of 7.9 shows "7%".
            chips.add(new ItemChip((int) filters.getRoi() + "%", ChipTypeEnum.roi));
        }
        return chips;
    }

    /**
     * Summary of a property: area, bedrooms, bathrooms and parking (ROI for investments); only the
     * values that are set, and no rooms for land.
     */
    public static List<FeatureItem> getAbstractFeature(Context context, PropertyTypeEnum type, Features features) {
        List<FeatureItem> items = new ArrayList<>();
        // Null features give an empty list, not null.
        if (features == null) {
            return items;
        }
        if (features.getMainArea() > 0) {
            items.add(new FeatureItem(R.drawable.ic_triangle_ruler_white,
                    formatArea(context, features.getMainArea(), features.getAreaUnit())));
        }
        // Land gets only its area, never bedrooms, bathrooms or parking.
        if (type != PropertyTypeEnum.LAND) {
            if (features.getBedrooms() > 0) {
                items.add(new FeatureItem(R.drawable.ic_bed_white_24dp, String.valueOf(features.getBedrooms())));
            }
            if (features.getBathrooms() > 0) {
                items.add(new FeatureItem(R.drawable.ic_bath_white_24dp,
                        getCustomDecimalFormat("#.#").format(features.getBathrooms())));
            }
            if (features.getParkingSpaces() > 0) {
                items.add(new FeatureItem(R.drawable.ic_parking_white_24dp, String.valueOf(features.getParkingSpaces())));
            }
        }
        // ROI is shown only for investments, with up to two decimals: 8.5 gives "8.5%" and 8.0
        // gives "8%".
        if (type == PropertyTypeEnum.INVESTMENT && features.getRoi() > 0) {
            items.add(new FeatureItem(R.drawable.ic_roi_white_24dp,
                    getCustomDecimalFormat("#.##").format(features.getRoi()) + "%"));
        }
        return items;
    }

    /**
     * The summary of getAbstractFeature as icon and text rows.
     */
    public static List<AbstractAmenity> getAbstractFeatures(Context context, PropertyLite property) {
        List<AbstractAmenity> amenities = new ArrayList<>();
        // Keeps the order of getAbstractFeature: area, rooms, then ROI.
        for (FeatureItem item : getAbstractFeature(context, property.getType(), property.getFeatures())) {
            amenities.add(new AbstractAmenity(item.getResFeature(), item.getValue()));
        }
        return amenities;
    }

    /**
     * Details beyond the summary: land area, year built, maintenance fee and land use.
     */
    public static ArrayList<FeatureItem> getFeatureList(Context context, Property property) {
        ArrayList<FeatureItem> items = new ArrayList<>();
        Features features = property.getFeatures();
        // Null features give an empty list.
        if (features == null) {
            return items;
        }
        if (features.getSecondaryArea() > 0) {
            items.add(new FeatureItem(R.drawable.ic_image_filter_hdr_white_24dp, context.getString(
                    R.string.feature_land_area, formatArea(context, features.getSecondaryArea(), features.getAreaUnit()))));
        }
        if (features.getBuiltIn() > 0) {
            items.add(new FeatureItem(R.drawable.ic_home_white_24dp,
                    context.getString(R.string.feature_built_in, String.valueOf(features.getBuiltIn()))));
        }
        // The fee is formatted in the property's own currency.
        if (features.getCondominiumFeePrice() > 0) {
            items.add(new FeatureItem(R.drawable.ic_cash_usd_white_24dp, context.getString(R.string.feature_condominium_fee,
                    CurrencyUtils.formatPrice(features.getCondominiumFeePrice(), property.getCurrency()))));
        }
        // Null and NONE are both treated as no land use.
        if (features.getLandUse() != null && features.getLandUse() != LandUseEnum.NONE) {
            // The labels live in the data.db.enums copy of the enum.
            String landUse = com.valletra.rentaoventa.data.db.enums.LandUseEnum
                    .valueOf(features.getLandUse().name()).toString(context);
            // valueOf matches by constant name, so both enums must share their names; a name
            // missing from the other enum throws IllegalArgumentException.
            items.add(new FeatureItem(R.drawable.ic_business_white_24dp,
                    context.getString(R.string.feature_land_use, landUse)));
        }
        return items;
    }

    /**
     * The amenities the property has, named as in amenity_names.
     */
    public static List<Amenity> getAmenityList(Amenities amenities, Context context) {
        // Null amenities give no flags and so an empty list.
        return namedFlags(amenities == null ? new boolean[0] : amenities.flags(), context.getResources().getStringArray(R.array.amenity_names));
    }

    /**
     * As getAmenityList, for the land features.
     */
    public static List<Amenity> getLandFeatureList(Amenities amenities, Context context) {
        return namedFlags(amenities == null ? new boolean[0] : amenities.landFeatureFlags(), context.getResources().getStringArray(R.array.land_feature_names));
    }

    /**
     * Flag i takes name i, so names must be at least as long as flags or an
     * ArrayIndexOutOfBoundsException is thrown. Every listed amenity is marked true and gets the
     * same grey icon.
     */
    private static List<Amenity> namedFlags(boolean[] flags, String[] names) {
        List<Amenity> list = new ArrayList<>();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) list.add(new Amenity(true, names[i], R.drawable.ic_filter_hdr_grey_24dp));
        }
        return list;
    }

    private static String formatArea(Context context, float area, AreaUnitEnum unit) {
        // A null unit falls back to M2. An area of 1234.5 gives "1,234.5" followed by a space and
        // the unit's label.
        return getCustomDecimalFormat("#,##0.##").format(area) + " "
                + (unit != null ? unit : AreaUnitEnum.M2).toString(context);
    }

    public static String formatAddress(Context context, Address address) {
        // The context is not used; the text is whatever Address.toString returns.
        return address.toString();
    }

    public static String formatShortAddress(Context context, Address address) {
        return address.getShortAddress();
    }

    /**
     * A format with '.' decimals and ',' grouping whatever the device locale, so its output can be
     * parsed back with Float.parseFloat.
     */
    public static DecimalFormat getCustomDecimalFormat(String pattern) {
        // A new instance is made on each call, so no DecimalFormat is shared between callers.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Grouped with ',' and exactly that many decimals after '.', e.g. 1500 with 2 is "1,500.00".
     */
    public static String formatNumber(double number, int decimals) {
        // With 0 decimals, 1500.4 gives "1,500", since both digit counts are set to the same
        // number.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(number);
    }

    /**
     * The day as yyyyMMdd, e.g. 20221101, the form of the models' int dates.
     */
    public static int dateToInt(Date date) {
        // SimpleDateFormat uses the device time zone, so the day is the local calendar day.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
    }

    public static String removeAccent(String text) {
        // NFD splits each accented letter into its base letter and a combining mark, and the marks
        // are then removed: "Querétaro" becomes "Queretaro". A null text throws.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static boolean isEmailValid(String email) {
        // Null or empty is invalid before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The phone is optional: empty is valid, otherwise 8 to 13 digits.
     */
    public static boolean isPhoneValid(String phone) {
        // matches() checks the whole string, so "5512345678" passes while a leading '+', spaces or
        // dashes fail.
        return TextUtils.isEmpty(phone) || phone.matches("\\d{8,13}");
    }

    public static LanguageTypeEnum getDeviceLanguage() {
        // Only a device language of "es" gives Spanish; every other language gives English.
        return "es".equals(Locale.getDefault().getLanguage()) ? LanguageTypeEnum.SPANISH : LanguageTypeEnum.ENGLISH;
    }

    /**
     * From the file extension; null when unknown.
     */
    public static String getMimeType(String path) {
        // Without a dot, lastIndexOf gives -1, so the whole path is taken as the extension.
        // "photo.JPG" is lowered to "jpg" before the lookup.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * The property id at the end of a property link (".../property/casa-venta-...-123"), or ""
     * when the text is not such a link.
     */
    public static String getIdFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String segment = uri.getLastPathSegment();
        // Text without a scheme, such as plain words, has no host and gives "".
        if (uri.getHost() == null || segment == null) {
            return "";
        }
        // Without a '-', the whole segment is tested, and it is accepted only if it is all digits.
        String id = segment.substring(segment.lastIndexOf('-') + 1);
        return id.matches("\\d+") ? id : "";
    }

    /**
     * Toggles between a type's map icon name and the name of its selected icon; other names are
     * returned unchanged.
     */
    public static String getTipeMarker(String iconName) {
        // The first pair that matches wins, and both directions are checked, so applying the
        // method twice gives back the original: "Casa" gives "HouseSelected" and then "Casa"
        // again.
        for (String[] names : MARKER_NAMES) {
            if (names[0].equals(iconName)) {
                return names[1];
            }
            if (names[1].equals(iconName)) {
                return names[0];
            }
        }
        return iconName;
    }

    /**
     * The state of that name (accents and case ignored); an unknown name gives the default
     * States.
     */
    public static States getLocationState(String stateName) {
        // A null name skips the search and gives the default States.
        if (stateName != null) {
            // Both sides are folded the same way, so "queretaro" and "QUERÉTARO" match
            // "Querétaro".
            String name = removeAccent(stateName).toLowerCase(Locale.US);
            for (Object[] state : STATES) {
                if (removeAccent((String) state[0]).toLowerCase(Locale.US).equals(name)) {
                    // The table's own spelling is returned, not the caller's text, and the boxed
                    // Doubles are cast back for LatLng.
                    return new States((String) state[0], new LatLng((Double) state[1], (Double) state[2]));
                }
            }
        }
        return new States();
    }

    public static void repositionMarkers(ArrayList<PropertyLite> properties) {
        // The map of moved positions is discarded; only the in-place changes remain.
        repositionMarkers3(properties);
    }

    /**
     * Spreads properties that share a position on a small circle around it, changing their
     * locations in place. Returns, for each moved property id, its former position and its new
     * one.
     */
    public static HashMap<Long, List<GeoPt>> repositionMarkers3(List<PropertyLite> properties) {
        // LinkedHashMap keeps the groups in the order they are first seen. The key is the exact
        // text of both coordinates, so only positions that are exactly equal share a group.
        Map<String, List<PropertyLite>> groups = new LinkedHashMap<>();
        for (PropertyLite property : properties) {
            GeoPt location = property.getAddress().getLocation();
            String key = location.getLatitude() + "," + location.getLongitude();
            List<PropertyLite> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(property);
        }
        HashMap<Long, List<GeoPt>> moved = new HashMap<>();
        for (List<PropertyLite> group : groups.values()) {
            // A property alone at its point is neither moved nor put in the result.
            if (group.size() < 2) {
                continue;
            }
            for (int i = 0; i < group.size(); i++) {
                GeoPt location = group.get(i).getAddress().getLocation();
                // The original position is copied before the location is changed in place, so
                // center is the former point.
                GeoPt center = location.clone();
                // The group is spaced evenly around the circle. For four properties the angles are
                // 0, 90, 180 and 270 degrees, so the offsets are +0.0001 longitude, +0.0001
                // latitude, -0.0001 longitude and -0.0001 latitude.
                double angle = 2 * Math.PI * i / group.size();
                location.setLatitude((float) (center.getLatitude() + MARKER_SPREAD * Math.sin(angle)));
                location.setLongitude((float) (center.getLongitude() + MARKER_SPREAD * Math.cos(angle)));
                // Entries are keyed by id, so a later property with the same id replaces an
                // earlier one's entry.
                moved.put(group.get(i).getId(), Arrays.asList(center, location));
            }
        }
        return moved;
    }

    public static MapStyleOptions getMapStyle(Context context) {
        // Loads the map style JSON from the raw resource map_style.
        return MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style);
    }

    public static boolean hasGyroAvailable(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser with no title lets the user pick the app to share to.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * numberAndText is the full number, optionally followed by "&text=" and the message. Without
     * an app for the link the view shows "not available".
     */
    public static void openWhatsApp(MvpView view, String numberAndText) {
        // numberAndText is appended to the query as it is, e.g. "521234567890&text=Hola", so any
        // encoding must already be done.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + numberAndText));
        try {
            // The view's context starts the link, and only a missing handler is caught.
            view.getmContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            view.onError(R.string.not_available);
        }
    }

    public static void openMailApp(Context context, String email, int subjectRes, String body) {
        // ACTION_SENDTO with "mailto:" limits the handlers to email apps, and the recipient goes
        // in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(subjectRes));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Unlike openWhatsApp, this method catches no ActivityNotFoundException, so one reaches
        // the caller.
        context.startActivity(intent);
    }

    public static void openDialer(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no CALL_PHONE
        // permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void openMapsDirection(Context context, Uri navigationUri) {
        // The Uri decides which app handles the directions.
        context.startActivity(new Intent(Intent.ACTION_VIEW, navigationUri));
    }

    public static void openYoutueVideo(Context context, String videoId) {
        // The video id is appended to the watch link as it is.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
    }

    public static void openAppDetailsOnPlayStore(Context context) {
        // The listing link is built from this app's own package name.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }
}
