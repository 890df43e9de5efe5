/*
 * Turns a PropertyLite into Google Maps MarkerOptions whose icon is a bitmap drawn from one
 * inflated marker layout, which every call reuses. makeMarker fills the price label, picks a
 * GlobeMarker or RoundedMarker background tinted by property type and selection, measures and
 * draws the layout into a bitmap, and places it at the address coordinates. setFilterCurrency must
 * run first, because the price is converted and formatted in that currency. After detach all
 * references are null and the factory can't be used again.
 */
package com.valletra.rentaoventa.ui.home.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.BaseMarker;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class CustomMarkerFactory {

    private Context context;
    /**
     * Inflated once without a parent and reused, so each makeMarker call overwrites the text and
     * background left by the previous one.
     */
    private ViewGroup customMarkerView;
    LinearLayout vBackground;
    TextView tvPrice;
    BaseMarker bMarker;
    private String mCurrency;
    private boolean mVisited;

    public CustomMarkerFactory(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        customMarkerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_custom_marker, null);
        vBackground = customMarkerView.findViewById(R.id.Marker_vBackground);
        tvPrice = customMarkerView.findViewById(R.id.Marker_tvPrice);
    }

    public void setVisitedFeature(boolean visited) {
        mVisited = visited;
    }

    public MarkerOptions makeMarker(PropertyLite item, boolean selected) {
        // A negative price hides the label; zero and above are shown, converted only when the
        // item's currency differs from the filter currency.
        if (item.getPrice() >= 0.0) {
            double tmpPrice = item.getPrice();
            if (!item.getCurrency().equals(mCurrency))
                tmpPrice = CurrencyUtils.convertCurrency(item.getCurrency(), mCurrency, tmpPrice, context);
            tvPrice.setText(CurrencyUtils.formatShortPrice(tmpPrice, mCurrency));
            tvPrice.setVisibility(View.VISIBLE);
        } else
            tvPrice.setVisibility(View.GONE);
        // The visited flag is reset on every call before it is handed to the marker drawable.
        mVisited = false;

        // Properties with a visible address get the globe marker; all others get the rounded one.
        if (item.getAddress().isVisible())
            bMarker = new GlobeMarker(context.getResources());
        else
            bMarker = new RoundedMarker(context.getResources());

        bMarker.setVisited(mVisited);
        setUpVisitedMarker(selected);
        bMarker.setColor(getColorByPropertyType(item.getType()));

        vBackground.setBackground(bMarker);

        // Render the marker layout off-screen into a bitmap
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the layout take its natural size, and that size then drives both the
        // layout pass and the bitmap.
        customMarkerView.measure(measureSpec, measureSpec);
        customMarkerView.layout(0, 0,
                customMarkerView.getMeasuredWidth(),
                customMarkerView.getMeasuredHeight());
        customMarkerView.buildDrawingCache();

        // ARGB_8888 keeps the alpha channel, so areas outside the marker shape stay transparent on
        // the map.
        Bitmap returnedBitmap = Bitmap.createBitmap(
                customMarkerView.getMeasuredWidth(),
                customMarkerView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);

        customMarkerView.draw(canvas);
        LatLng latLng = new LatLng(
                item.getAddress().getLocation().getLatitude(),
                item.getAddress().getLocation().getLongitude());

        return new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(returnedBitmap));
    }

    /**
     * Selected markers get white price text and the selected drawable state; unselected ones get
     * black text.
     */
    private void setUpVisitedMarker(boolean selected) {
        bMarker.setSelected(selected);
        tvPrice.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.black));
    }

    /**
     * Types without a case of their own fall back to the house color.
     */
    private int getColorByPropertyType(PropertyTypeEnum type) {
        switch (type) {
            case HOUSE:
                return context.getResources().getColor(R.color.house_color);
            case OFFICE:
                return context.getResources().getColor(R.color.office_color);
            case RETAIL:
                return context.getResources().getColor(R.color.retail_color);
            case LAND:
                return context.getResources().getColor(R.color.land_color);
            case WAREHOUSE:
                return context.getResources().getColor(R.color.warehouse_color);
            case APARTMENT:
                return context.getResources().getColor(R.color.apartment_color);
            case INVESTMENT:
                return context.getResources().getColor(R.color.investment_color);
            case ROOM:
                return context.getResources().getColor(R.color.room_color);
            default:
                return context.getResources().getColor(R.color.house_color);
        }
    }

    /**
     * Drops every reference and detaches the marker drawable if it is visible; a makeMarker call
     * after this fails on the null views.
     */
    public void detach() {
        vBackground = null;
        tvPrice = null;
        customMarkerView = null;
        if (bMarker != null && bMarker.isVisible())
            bMarker.detach();
        bMarker = null;
        mCurrency = null;
        context = null;
    }

    public void setFilterCurrency(String currency) {
        mCurrency = currency;
    }
}
