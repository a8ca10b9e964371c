/*
 * Holds a mutable pair of horizontal and vertical scale factors, where 1 means no scaling.
 */
package unnamed;

/**
 * Simple object to encapsulate scale information.
 */
public class ScaleXY {
  private float scaleX;
  private float scaleY;

  public ScaleXY(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public ScaleXY() {
    this(1f, 1f);
  }

  public float getScaleX() {
    return this.scaleX;
  }

  public float getScaleY() {
    return this.scaleY;
  }

  public void setScale(float sx, float sy) {
    scaleX = sx;
    scaleY = sy;
  }

  /**
   * Exact float comparison, so 1.0 and 0.99999994 are not equal.
   */
  public boolean isScaleEqualTo(float sx, float sy) {
    return scaleX == sx && scaleY == sy;
  }

  @Override
  public String toString() {
    // Example: scale 2 by 3 prints as "2.0x3.0".
    return getScaleX() + "x" + getScaleY();
  }
}
