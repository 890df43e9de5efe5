/*
 * Stand-in for the Mapbox marker-view plugin (com.mapbox.mapboxsdk.plugins.markerview), which
 * works with the Mapbox Maps SDK stand-in here; the real plugin needs the real native map. Written
 * from the app's calls, with only the members the app uses.
 * A view pinned to a LatLng: its bottom centre sits on the LatLng's screen point.
 */
package com.mapbox.mapboxsdk.plugins.markerview;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Projection;

public class MarkerView {

    final LatLng latLng;
    final View view;

    public MarkerView(LatLng latLng, View view) {
        this.latLng = latLng;
        this.view = view;
    }

    void update(Projection projection) {
        if (view.getMeasuredWidth() == 0) view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PointF point = projection.toScreenLocation(latLng);
        view.setTranslationX(point.x - view.getMeasuredWidth() / 2f);
        view.setTranslationY(point.y - view.getMeasuredHeight());
    }
}
