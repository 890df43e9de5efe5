package com.valletra.rentaoventa.ui.base;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Marker background made of a mask (tinted with the colour) and an inner drawable; subclasses
 * draw them. It takes the mask's size, and its bounds are passed on to both drawables.
 */
public abstract class BaseMarker extends Drawable {

  protected Drawable mMask;
  protected Drawable mInner;
  protected boolean mSelected;
  private int mColor;

  public BaseMarker(Drawable mask, Drawable inner) {
    mMask = mask;
    mInner = inner;
  }

  public abstract void setVisited(boolean visited);

  public int getmColor() {
    return mColor;
  }

  /**
   * A colour value, not a resource id.
   */
  public void setColor(int color) {
    mColor = color;
    invalidateSelf();
  }

  public void setSelected(boolean selected) {
    mSelected = selected;
    invalidateSelf();
  }

  /**
   * Drops both drawables; the marker cannot be drawn afterwards.
   */
  public void detach() {
    mMask = null;
    mInner = null;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    mMask.setBounds(bounds);
    mInner.setBounds(bounds);
  }

  @Override
  public int getIntrinsicWidth() {
    return mMask.getIntrinsicWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return mMask.getIntrinsicHeight();
  }

  @Override
  public void setAlpha(int alpha) {
    mMask.setAlpha(alpha);
    mInner.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    mMask.setColorFilter(colorFilter);
    mInner.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
