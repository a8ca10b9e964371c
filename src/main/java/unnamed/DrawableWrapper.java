/*
 * Wraps another Drawable and forwards drawing, state, size, tint and hotspot calls to it, so the
 * wrapper can stand in for the inner drawable anywhere a Drawable is expected. The wrapper also
 * registers itself as the inner drawable's callback. Invalidation and scheduling requests from the
 * inner drawable then pass up through the wrapper's own callback, so the host sees them as coming
 * from the wrapper.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable that forwards its calls to a wrapped drawable.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {
  /**
   * May be null after construction or setWrappedDrawable(null). Almost every forwarding method
   * then throws NullPointerException.
   */
  private Drawable wrappedDrawable;

  public DrawableWrapper(Drawable wrappedDrawable) {
    setWrappedDrawable(wrappedDrawable);
  }

  @Override public void draw(Canvas canvas) {
    wrappedDrawable.draw(canvas);
  }

  /**
   * Runs whenever setBounds changes the wrapper's bounds, so the inner drawable always draws in
   * the same rectangle.
   */
  @Override protected void onBoundsChange(Rect bounds) {
    wrappedDrawable.setBounds(bounds);
  }

  @Override public void setChangingConfigurations(int configs) {
    wrappedDrawable.setChangingConfigurations(configs);
  }

  @Override public int getChangingConfigurations() {
    return wrappedDrawable.getChangingConfigurations();
  }

  @Override public void setDither(boolean dither) {
    wrappedDrawable.setDither(dither);
  }

  @Override public void setFilterBitmap(boolean filter) {
    wrappedDrawable.setFilterBitmap(filter);
  }

  @Override public void setAlpha(int alpha) {
    wrappedDrawable.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter cf) {
    wrappedDrawable.setColorFilter(cf);
  }

  @Override public boolean isStateful() {
    return wrappedDrawable.isStateful();
  }

  @Override public boolean setState(final int[] stateSet) {
    return wrappedDrawable.setState(stateSet);
  }

  @Override public int[] getState() {
    return wrappedDrawable.getState();
  }

  /**
   * DrawableCompat is used here and for tint, mirroring and hotspots, so these calls also work on
   * platform versions that lack the matching Drawable method.
   */
  @Override public void jumpToCurrentState() {
    DrawableCompat.jumpToCurrentState(wrappedDrawable);
  }

  @Override public Drawable getCurrent() {
    return wrappedDrawable.getCurrent();
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    // The wrapper's own state is updated first. Because of the short-circuit, the inner drawable
    // is called only when super returns false, and the result is true if either call reports a
    // change.
    return super.setVisible(visible, restart) || wrappedDrawable.setVisible(visible, restart);
  }

  @Override public int getOpacity() {
    return wrappedDrawable.getOpacity();
  }

  @Override public Region getTransparentRegion() {
    return wrappedDrawable.getTransparentRegion();
  }

  @Override public int getIntrinsicWidth() {
    return wrappedDrawable.getIntrinsicWidth();
  }

  @Override public int getIntrinsicHeight() {
    return wrappedDrawable.getIntrinsicHeight();
  }

  @Override public int getMinimumWidth() {
    return wrappedDrawable.getMinimumWidth();
  }

  @Override public int getMinimumHeight() {
    return wrappedDrawable.getMinimumHeight();
  }

  @Override public boolean getPadding(Rect padding) {
    return wrappedDrawable.getPadding(padding);
  }

  /**
   * A redraw request from the inner drawable becomes a redraw of the wrapper, so the view holding
   * the wrapper gets the request.
   */
  @Override
  public void invalidateDrawable(Drawable who) {
    invalidateSelf();
  }

  /**
   * Animation frames the inner drawable schedules go out through the wrapper's callback, keeping
   * frame-based animations running inside the wrapper.
   */
  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    scheduleSelf(what, when);
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    unscheduleSelf(what);
  }

  /**
   * The inner drawable's answer decides whether setLevel on the wrapper reports a change and
   * triggers a redraw.
   */
  @Override protected boolean onLevelChange(int level) {
    return wrappedDrawable.setLevel(level);
  }

  @Override public void setAutoMirrored(boolean mirrored) {
    DrawableCompat.setAutoMirrored(wrappedDrawable, mirrored);
  }

  @Override public boolean isAutoMirrored() {
    return DrawableCompat.isAutoMirrored(wrappedDrawable);
  }

  @Override public void setTint(int tint) {
    DrawableCompat.setTint(wrappedDrawable, tint);
  }

  @Override public void setTintList(ColorStateList tint) {
    DrawableCompat.setTintList(wrappedDrawable, tint);
  }

  @Override public void setTintMode(PorterDuff.Mode tintMode) {
    DrawableCompat.setTintMode(wrappedDrawable, tintMode);
  }

  @Override
  public void setHotspot(float x, float y) {
    DrawableCompat.setHotspot(wrappedDrawable, x, y);
  }

  @Override
  public void setHotspotBounds(int left, int top, int right, int bottom) {
    DrawableCompat.setHotspotBounds(wrappedDrawable, left, top, right, bottom);
  }

  public Drawable getWrappedDrawable() {
    return wrappedDrawable;
  }

  /**
   * Moves callback ownership to the new drawable. The old one is detached first, so it can no
   * longer invalidate or schedule through this wrapper.
   */
  public void setWrappedDrawable(Drawable wrappedDrawable) {
    if (this.wrappedDrawable != null) {
      this.wrappedDrawable.setCallback(null);
    }
    this.wrappedDrawable = wrappedDrawable;
    // A null drawable is stored without a callback.
    if (wrappedDrawable != null) {
      wrappedDrawable.setCallback(this);
    }
  }
}
