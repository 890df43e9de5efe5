/*
 * Draws the marker background used for visible addresses. The mask is drawn, then the marker color
 * is flooded with SRC_IN so only pixels already drawn are tinted. The inner drawable is added only
 * when the marker is not selected, and a visited marker is darkened with the visited color.
 */
package com.valletra.rentaoventa.ui.home.map.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.base.BaseMarker;

public class GlobeMarker extends BaseMarker {

    private int mColorVisited;
    private boolean mVisited;

    public GlobeMarker(Resources res) {
        super(res.getDrawable(R.drawable.base_marker_pos),
                res.getDrawable(R.drawable.base_marker_inner_pos));
        mColorVisited = res.getColor(R.color.visited_marker_color);
    }

    @Override
    public void setVisited(boolean visited) {
        this.mVisited = visited;
    }

    @Override
    public void draw(Canvas canvas) {
        mMask.draw(canvas);
        canvas.drawColor(getmColor(), PorterDuff.Mode.SRC_IN);
        if (!mSelected)
            mInner.draw(canvas);
        if (mVisited)
            canvas.drawColor(mColorVisited, PorterDuff.Mode.DARKEN);
    }
}
