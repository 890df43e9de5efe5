/*
 * Renders a property-type marker to a bitmap off screen. getBitmap inflates a fresh marker layout,
 * hides the icon and warning, and leaves the price invisible. It then puts a visited, unselected
 * GlobeMarker background, tinted by property type, behind them. createView measures and lays out
 * the detached view at its natural size and draws it. The view fields are overwritten on every
 * call, so initView must run, with context already set, before the other helpers use them.
 */
package com.valletra.rentaoventa.ui.home.new_home.new_map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.ui.base.BaseMarker;
import com.valletra.rentaoventa.ui.home.map.utils.GlobeMarker;

public class UtilsMarker {

    private Context context;
    private ViewGroup customMarkerView;
    private ImageView ivIcon;
    private TextView tvPrice;
    private LinearLayout vBackground;
    private RelativeLayout rlWarning;
    private View space;
    private BaseMarker bMarker;

    /**
     * Each call inflates a new layout, so views are never shared with bitmaps from earlier calls.
     */
    public Bitmap getBitmap(PropertyTypeEnum propertyTypeEnum, Context context) {


        this.context = context;
        // Initialize the view
        initView();

        // Set up the marker
        ivIcon.setVisibility(View.GONE);
        rlWarning.setVisibility(View.GONE);

        // INVISIBLE, unlike GONE, keeps the price's space in the layout, so the bitmap has the
        // size of a marker that shows a price.
        tvPrice.setVisibility(View.INVISIBLE);

        bMarker = new GlobeMarker(context.getResources());
        bMarker.setVisited(true);
        // false gives the unselected look: black text and black icon tint.
        setUpVisitedMarker(false);


        //Set color by type of property
        bMarker.setColor(getColorByPropertyType(propertyTypeEnum));
        vBackground.setBackground(bMarker);

        return createView();

    }

    public void initView() {

        customMarkerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_custom_marker2, null);
        vBackground = customMarkerView.findViewById(R.id.MarkerNew_vBackground);
        ivIcon = customMarkerView.findViewById(R.id.MarkerNew_ivIcon);
        space = customMarkerView.findViewById(R.id.MarkerNew_vSpace);
        tvPrice = customMarkerView.findViewById(R.id.MarkerNew_tvPrice);
        rlWarning = customMarkerView.findViewById(R.id.MarkerNew_rlWarning);
    }

    private void setUpVisitedMarker(boolean selected) {

        bMarker.setSelected(selected);
        if (selected) {
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.white));
            ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.black));
            ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Maps each listed type to its color resource; any other type falls back to the house color,
     * and a null type throws at the switch.
     */
    private int getColorByPropertyType(PropertyTypeEnum typeEnum) {

        int propertyColor;

        switch (typeEnum) {
            case HOUSE:
                propertyColor = context.getResources().getColor(R.color.house_color);
                break;
            case OFFICE:
                propertyColor = context.getResources().getColor(R.color.office_color);
                break;
            case RETAIL:
                propertyColor = context.getResources().getColor(R.color.retail_color);
                break;
            case LAND:
                propertyColor = context.getResources().getColor(R.color.land_color);
                break;
            case WAREHOUSE:
                propertyColor = context.getResources().getColor(R.color.warehouse_color);
                break;
            case APARTMENT:
                propertyColor = context.getResources().getColor(R.color.apartment_color);
                break;
            case INVESTMENT:
                propertyColor = context.getResources().getColor(R.color.investment_color);
                break;
            case ROOM:
                propertyColor = context.getResources().getColor(R.color.room_color);
                break;
            default:
                propertyColor = context.getResources().getColor(R.color.house_color);
                break;
        }

        return propertyColor;
    }

    /**
     * UNSPECIFIED specs with size 0 let the view choose its own size. A detached view has no
     * parent to lay it out, so layout at the origin with the measured size must happen before
     * drawing.
     */
    private Bitmap createView() {

        int customWidth = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
        int customHeight = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
        customMarkerView.measure(customWidth, customHeight);
        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
        customMarkerView.buildDrawingCache();
        // ARGB_4444 stores four bits per channel.
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(returnedBitmap);
        customMarkerView.draw(canvas);
        return customMarkerView.getDrawingCache();

    }
}
