/*
 * A clickable price bubble for a map marker. It inflates its own layout, shows a price, and paints
 * its background from the property type and its current state. Each click moves the state to
 * ACTIVE or VIEWED, repaints, and reports the view, its new state and the attached MarkerView to
 * the MarkerListener. The property id, position and MarkerView are stored only so the host can
 * read them back.
 */
package com.valletra.rentaoventa.ui.home.new_home.new_map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.enums.StateTypeMarker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;

public class MarkerMapbox extends LinearLayout implements View.OnClickListener {


    private LatLng latLng;
    private TextView tvPrice;
    private MarkerListener listener;
    private LinearLayout vBackground;
    private PropertyTypeEnum propertyTypeEnum;
    private StateTypeMarker stateTypeMarker;
    private Long idProperty;
    private MarkerView markerView;

    public void setPosition(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public MarkerMapbox(Context context) {

        this(context, null);
    }

    public MarkerMapbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and view lookups run here, and the one-argument constructor delegates to this
        // one, so tvPrice and vBackground exist before any setter is used.
        initControl(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    private void initControl(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_marker_mapbox, this);

        this.vBackground = findViewById(R.id.MarkerMapbox_vBackground);
        this.tvPrice = findViewById(R.id.MarkerMapbox_tvPrice);

        this.vBackground.setOnClickListener(this);

    }

    public void setStateMarker(StateTypeMarker state) {
        stateTypeMarker = state;
        // INACTIVE falls through to VIEWED, so both give black text and only ACTIVE gives white.
        switch (state) {
            case ACTIVE:
                this.tvPrice.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case INACTIVE:

            case VIEWED:
                this.tvPrice.setTextColor(getContext().getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * Stores the type for later repaints and draws the background for the state already set, so
     * calling setStateMarker first picks the intended drawable.
     */
    public void setVBackground(PropertyTypeEnum propertyTypeEnum) {
        this.propertyTypeEnum = propertyTypeEnum;
        this.vBackground.setBackgroundResource(propertyTypeEnum.getMarker(stateTypeMarker));
    }

    public void uploadVBackground() {
        // Reads propertyTypeEnum directly, so setVBackground must have run before this is called
        // from outside.
        this.vBackground.setBackgroundResource(this.propertyTypeEnum.getMarker(stateTypeMarker));
    }

    public void setTvPrice(String price) {
        this.tvPrice.setText(price);
    }

    public void setIdProperty(Long idProperty) {
        this.idProperty = idProperty;
    }

    public Long getIdProperty() {
        return idProperty;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    private void updateView() {
        // Skips the repaint when no type is set or the type is NONE.
        if (this.propertyTypeEnum == null) {
            return;
        } else if (this.propertyTypeEnum == PropertyTypeEnum.NONE) {
            return;
        }
        uploadVBackground();
    }

    @Override
    public void onClick(View v) {
        vBackground.bringToFront();
        // Example: a VIEWED marker that is clicked becomes ACTIVE with white text, and a second
        // click makes it VIEWED with black text. A marker with no state yet also becomes VIEWED.
        if (this.stateTypeMarker == StateTypeMarker.INACTIVE || this.stateTypeMarker == StateTypeMarker.VIEWED) {
            setStateMarker(StateTypeMarker.ACTIVE);
        } else {
            setStateMarker(StateTypeMarker.VIEWED);
        }
        updateView();
        // setListener must have been called beforehand. The state passed is the new state, set
        // just above.
        this.listener.itemClick(this, this.stateTypeMarker, markerView);
    }

    public interface MarkerListener {
        void itemClick(MarkerMapbox view, StateTypeMarker stateTypeMarker, MarkerView markerView);
    }
}
