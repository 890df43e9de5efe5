/*
 * Lets the user trace a freehand area with a finger over a map and turns the trace into geographic
 * coordinates. A caller passes the map's projection to startDrawing, which makes the view its own
 * touch listener. Each touch event is stored twice: as a screen point for the on-screen preview,
 * and as a LatLng converted through the projection. When the finger lifts, the coordinate list is
 * closed by repeating its first point and handed to the listener. The view then stops listening
 * and drops the projection, so each startDrawing call captures exactly one stroke.
 */
package com.valletra.rentaoventa.ui.home.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.utils.ResourceUtil;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrawCanvas extends View implements View.OnTouchListener {
    private DrawCanvasListener listener;
    /**
     * Configured in the constructor as a 5px anti-aliased stroke with round joins.
     */
    private Paint paint = new Paint();
    /**
     * Screen points of the current stroke, used only by onDraw; cleared on finger lift so the
     * preview disappears.
     */
    private List<Point> points = new ArrayList<Point>();
    /**
     * Set by startDrawing and cleared after a stroke; onTouch needs it to convert pixels to
     * LatLng.
     */
    private Projection projection;
    /**
     * Coordinates in touch order, plus a closing copy of the first one once the stroke ends.
     */
    private ArrayList<LatLng> mLatlngs = new ArrayList();

    public DrawCanvas(Context context, DrawCanvasListener listener) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);
        paint.setColor(ResourceUtil.getColorFromAttr(context, R.attr.themePrimaryVariant));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.listener = listener;
    }

    public void startDrawing(Projection projection){
        try{
            Thread.sleep(100);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        this.projection = projection;
        // The projection is stored before the listener is attached, so no touch can arrive while
        // it is still null.
        setOnTouchListener(this);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A segment needs two points, so three points draw two lines: 0 to 1 and 1 to 2.
        if (points.size() > 1) {
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(points.get(i - 1).x,
                        points.get(i - 1).y,
                        points.get(i).x,
                        points.get(i).y,
                        paint);
            }
        }
    }


    public boolean onTouch(View v, MotionEvent event) {
        Point currentPoint = new Point();
        currentPoint.x = (int) event.getX();
        currentPoint.y = (int) event.getY();
        // Only these three actions change state; any other action, such as a cancel, just triggers
        // a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLatlngs.clear();
                mLatlngs.add(projection.fromScreenLocation(currentPoint));
                points.clear();
                points.add(currentPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                mLatlngs.add(projection.fromScreenLocation(currentPoint));
                points.add(currentPoint);
                break;
            case MotionEvent.ACTION_UP:
                mLatlngs.add(projection.fromScreenLocation(currentPoint));
                // Closes the ring: down at A, moves through B and C, and a lift at D give [A, B,
                // C, D, A].
                mLatlngs.add(mLatlngs.get(0));
                points.clear();
                listener.onFinishDrawPolygon(mLatlngs);
                // Leaves drawing mode, so later touches pass through until startDrawing is called
                // again.
                setOnTouchListener(null);
                this.projection = null;
                break;
        }
        invalidate();
        // Consuming the event keeps the move and up events coming to this view.
        return true;
    }

    /**
     * Releases every reference the view holds; onDraw and onTouch use these fields without null
     * checks.
     */
    public void detach(){
        paint = null;
        points = null;
        projection = null;
        mLatlngs = null;
        listener = null;
    }

    /**
     * Called once per finished stroke with the closed ring of coordinates.
     */
    public interface DrawCanvasListener{
        void onFinishDrawPolygon(ArrayList<LatLng> latLngs);
    }
}
