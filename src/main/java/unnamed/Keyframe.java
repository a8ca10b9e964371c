/*
 * Describes one animation segment: start and end values, start and end frames, and an optional
 * interpolator. Start and end frames are turned into fractions of the composition's whole length,
 * so a keyframe can be matched against an overall progress value from 0 to 1. Progress and numeric
 * start/end values are computed on first use and cached in fields set to sentinel values. A
 * keyframe with no composition covers the full range from 0 to 1.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import com.airbnb.lottie.LottieComposition;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
public class Keyframe<T> {

  private final LottieComposition composition;
  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final float startFrame;
  // Nullable and not final. A null end frame makes the keyframe run to progress 1.
  public Float endFrame;

  // Each cache keeps this starting value until it is filled, and a cache still equal to it is
  // computed again on the next read.
  private float cachedStartFloat = -3987645.8f;
  private float cachedEndFloat = -3987645.8f;

  private int cachedStartInt = 784923401;
  private int cachedEndInt = 784923401;

  // Sentinel for the progress caches, shown by the equality checks below.
  private float cachedStartProgress = Float.MIN_VALUE;
  private float cachedEndProgress = Float.MIN_VALUE;

  public PointF controlPoint1 = null;
  public PointF controlPoint2 = null;


  public Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  // Constant-value keyframe: start and end are the same value, and with no composition it covers
  // progress 0 up to 1.
  public Keyframe(final T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    // Frames are set to the float extremes, but progress is read from the null composition and
    // gives 0 and 1.
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean hasNoInterpolator() {
    return interpolator == null;
  }

  // Half-open range: with start 0.2 and end 0.5, progress 0.2 is inside and 0.5 is not, so
  // adjacent keyframes do not both match a boundary.
  public boolean containsProgress(float progress) {
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    // Example: composition start frame 0, 100 duration frames, startFrame 20 gives 20 / 100 = 0.2.
    if (cachedStartProgress == Float.MIN_VALUE) {
      cachedStartProgress =
          (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return cachedStartProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (cachedEndProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        // A keyframe without an end frame runs until the end of the progress range.
        cachedEndProgress = 1f;
      } else {
        // End progress is start progress plus the length as a fraction. With the same composition
        // and endFrame 50, this gives 0.2 + 30 / 100 = 0.5.
        float startProgress = getStartProgress();
        float startToEndDiff = endFrame - startFrame;
        float endProgressFromStartProgress =
            startToEndDiff / composition.getDurationFrames();
        cachedEndProgress = startProgress + endProgressFromStartProgress;
      }
    }
    return cachedEndProgress;
  }

  public float getStartFloatValue() {
    // Unboxes startValue as a Float. If T is not Float this throws ClassCastException, and a null
    // value throws NullPointerException.
    if (cachedStartFloat == -3987645.8f) {
      // noinspection unchecked
      cachedStartFloat = (Float) startValue;
    }
    return cachedStartFloat;
  }

  public float getEndFloatValue() {
    if (cachedEndFloat == -3987645.8f) {
      // noinspection unchecked
      cachedEndFloat = (Float) endValue;
    }
    return cachedEndFloat;
  }

  public int getStartIntValue() {
    // Same pattern for Integer values, with its own sentinel.
    if (cachedStartInt == 784923401) {
      // noinspection unchecked
      cachedStartInt = (Integer) startValue;
    }
    return cachedStartInt;
  }

  public int getEndIntValue() {
    if (cachedEndInt == 784923401) {
      // noinspection unchecked
      cachedEndInt = (Integer) endValue;
    }
    return cachedEndInt;
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
