/*
 * Supplies a value for a Lottie animation property on each frame. getInterpolatedValue packs the
 * keyframe data into one reused frame-info object and passes it to getValue. By default getValue
 * ignores that data and returns a fixed value; subclasses can override it to compute the value
 * from the frame.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class AnimationValueCallback<T> {
  /**
   * One instance serves every call, and each call overwrites it, so getValue must not keep a
   * reference to it past the call.
   */
  private final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();
  protected T value;

  private BaseKeyframeAnimation<?, ?> animation;

  public AnimationValueCallback() {
    this.value = null;
  }

  public AnimationValueCallback(T override) {
    value = override;
  }

  /**
   * Final so that packing the frame data always happens; to customise the result, override
   * getValue instead.
   */
  public final T getInterpolatedValue(float startFrame, float endFrame, T startValue, T endValue,
      float linearKeyframeProgress, float interpolatedKeyframeProgress,
      float overallProgress) {
    return getValue(frameInfo.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress,
        interpolatedKeyframeProgress, overallProgress));
  }

  /**
   * Default behaviour: the frame data is ignored and the value from the constructor is returned,
   * which is null for the no-argument constructor.
   */
  public T getValue(LottieFrameInfo<T> frameInfo) {
    return value;
  }

  public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
    this.animation = animation;
  }
}
