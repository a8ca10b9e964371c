package unnamed;

import com.cyvotia.analytics.EventOrigin;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class of an analytics event. For custom parameters, use @{@link CustomEventParameter} in
 * the members and override {@link #getExtraParameters()}
 *
 * @see NamedAnalyticsEvent
 */

public abstract class AnalyticsEvent {
  /**
   * The string name of the event
   */
  public abstract String getName();

  /**
   * See {@link EventOrigin}
   */
  public abstract EventOrigin getOrigin();

  /**
   * Used only for some special cases, if the regular parameter isn't enough.
   */
  public Map<String, String> getExtraParameters() {
    // A new map on every call. Its entries are added after annotated fields and replace any with
    // the same key.
    return new HashMap<>();
  }
}
