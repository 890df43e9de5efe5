/*
 * Geometry helpers for map screens: a point-in-polygon test on latitude and longitude that copes
 * with edges crossing the ±180° meridian, a great-circle distance in meters, and search radii
 * derived from the visible map region. The getDistanceFromCenter variants take Google Maps or
 * Mapbox regions, and all of them use distanceFrom to measure edge widths.
 */
package com.valletra.rentaoventa.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;

public class Markers {
    /**
     * This uses ray casting: each edge that spans the point's longitude and meets that meridian
     * above the point flips result, so an odd count means inside. A null location returns false.
     * The polygon needs at least one point, and since its last vertex starts the first edge, the
     * closing edge is implied.
     */
    public static boolean contains(LatLng location, ArrayList<LatLng> polygon) {
        if (location == null)
            return false;
        boolean result = false;
        LatLng p1 = polygon.get(polygon.size() - 1);
        double x = location.longitude;
        for (LatLng p2 : polygon) {
            double x1 = p1.longitude;
            double x2 = p2.longitude;
            // An edge spanning more than 180° of longitude is treated as crossing the
            // antimeridian, so both ends are shifted by 360° onto the point's side. For example,
            // ends at 170 and -170 with the point at 175 become 170 and 190, which covers 175.
            if (Math.abs(x2 - x1) > 180.0) {
                if (x > 0) {
                    while (x1 < 0)
                        x1 += 360;
                    while (x2 < 0)
                        x2 += 360;
                } else {
                    while (x1 > 0)
                        x1 -= 360;
                    while(x2 > 0)
                        x2 -= 360;
                }
            }
            // An edge counts only when the point's longitude falls at its starting end or between
            // its ends. A vertex on that meridian is therefore not counted twice, and an edge with
            // equal longitudes never passes, so the division below never divides by zero.
            if ((x1 <= x && x2 > x) || (x1 >= x && x2 < x)) {
                double grad = (p2.latitude - p1.latitude) / (x2 - x1);
                double intersectLat = p1.latitude + (x - x1) * grad;
                if (intersectLat > location.latitude)
                    result = !result;
            }
            p1 = p2;
        }
        return result;
    }

    public static double distanceFrom(double lat1, double lng1, double lat2, double lng2) {
        // This is Earth's radius in miles; the haversine result is then multiplied by 1609 meters
        // per mile, so the return value is in meters.
        double earthRadius = 3958.75;
        double latDiff = Math.toRadians(lat2-lat1);
        double lngDiff = Math.toRadians(lng2-lng1);
        double a = Math.sin(latDiff /2) * Math.sin(latDiff /2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(lngDiff /2) * Math.sin(lngDiff /2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double distance = earthRadius * c;

        int meterConversion = 1609;

        return (float) (distance * meterConversion);
    }

    public static long getDistanceFromCenter(VisibleRegion visibleRegion) {
        LatLng nearLeft = visibleRegion.nearLeft;
        LatLng nearRight = visibleRegion.nearRight;
        LatLng farLeft = visibleRegion.farLeft;
        LatLng farRight = visibleRegion.farRight;

        if (nearLeft == null || nearRight == null || farLeft == null || farRight == null) {
            return 0;
        }

        double distWidth1 = distanceFrom(nearLeft.latitude, nearLeft.longitude, nearRight.latitude, nearRight.longitude);
        double distWidth2 = distanceFrom(farLeft.latitude, farLeft.longitude, farRight.latitude, farRight.longitude);
        // The wider of the near and far edges is used. Widths of 2000 m and 2400 m give 2400,
        // which is scaled to 1800 below and truncated to whole meters. Any null corner returns 0.
        double distance = distWidth2 > distWidth1 ? distWidth2 : distWidth1;

        // Convert distance to search distance
        distance *= .75;

        return (long) distance;
    }

    /**
     * The same computation for a Mapbox region, with the corners read through its getters.
     */
    public static long getDistanceFromCenter(com.mapbox.mapboxsdk.geometry.VisibleRegion visibleRegion) {
        com.mapbox.mapboxsdk.geometry.LatLng nearLeft = visibleRegion.nearLeft;
        com.mapbox.mapboxsdk.geometry.LatLng nearRight = visibleRegion.nearRight;
        com.mapbox.mapboxsdk.geometry.LatLng farLeft = visibleRegion.farLeft;
        com.mapbox.mapboxsdk.geometry.LatLng farRight = visibleRegion.farRight;

        if (nearLeft == null || nearRight == null || farLeft == null || farRight == null) {
            return 0;
        }

        double distWidth1 = distanceFrom(nearLeft.getLatitude(), nearLeft.getLongitude(), nearRight.getLatitude(), nearRight.getLongitude());
        double distWidth2 = distanceFrom(farLeft.getLatitude(), farLeft.getLongitude(), farRight.getLatitude(), farRight.getLongitude());
        double distance = distWidth2 > distWidth1 ? distWidth2 : distWidth1;

        // Convert distance to search distance
        distance *= .75;

        return (long) distance;
    }

    /**
     * The same as the Mapbox getDistanceFromCenter but scaled by 0.5, so the 2400 m example gives
     * 1200.
     */
    public static long getDistanceFromCenter2(com.mapbox.mapboxsdk.geometry.VisibleRegion visibleRegion) {
        com.mapbox.mapboxsdk.geometry.LatLng nearLeft = visibleRegion.nearLeft;
        com.mapbox.mapboxsdk.geometry.LatLng nearRight = visibleRegion.nearRight;
        com.mapbox.mapboxsdk.geometry.LatLng farLeft = visibleRegion.farLeft;
        com.mapbox.mapboxsdk.geometry.LatLng farRight = visibleRegion.farRight;

        if (nearLeft == null || nearRight == null || farLeft == null || farRight == null) {
            return 0;
        }

        double distWidth1 = distanceFrom(nearLeft.getLatitude(), nearLeft.getLongitude(), nearRight.getLatitude(), nearRight.getLongitude());
        double distWidth2 = distanceFrom(farLeft.getLatitude(), farLeft.getLongitude(), farRight.getLatitude(), farRight.getLongitude());
        double distance = distWidth2 > distWidth1 ? distWidth2 : distWidth1;

        // Convert distance to search distance
        distance *= .5;

        return (long) distance;
    }
}
