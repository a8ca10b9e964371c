/*
 * Turns an analytics event into string key/value maps. One map holds only the origin. The other is
 * built by reading each field marked with CustomEventParameter through reflection. Entries from
 * getExtraParameters are then added last.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EventParameters {

  /**
   * Get the origin parameters of the specified event
   */
  public static Map<String, String> getOriginParameters(AnalyticsEvent event) {
    Map<String, String> parameters = new HashMap<>();

    EventOrigin eventOrigin = event.getOrigin();
    // With a null origin the map is returned empty rather than holding a null value.
    if (eventOrigin != null) {
      parameters.put("event_origin", eventOrigin.name());
    }

    return parameters;
  }

  /**
   * Get the generic parameters, aside from the general ones (such as 'event_origin')
   */
  public static Map<String, String> getEventParameters(AnalyticsEvent event) {
    Map<String, String> parameters = new HashMap<>();

    //collect fields named as analytics params - (with custom annotations)
    Set<Field> fields = ReflectionUtils.getAnnotatedFields(event.getClass(), CustomEventParameter.class);
    // Field order is not defined, but each field adds its own key, so the order changes the result
    // only when two fields share a parameter name.
    if (fields.size() != 0) {
      for (Field field : fields) {
        CustomEventParameter annotation = field.getAnnotation(CustomEventParameter.class);
        String paramName = annotation.value();
        Object fieldVal;
        try {
          // Needed because the annotated fields in events are private.
          field.setAccessible(true);
          fieldVal = field.get(event);
          // Null field values are left out, so a null currency code or screen name sends no key at
          // all.
          if (fieldVal != null) {
            String fieldValStr = fieldVal.toString();
            // TextUtils.isEmpty is true for null and for "", so blank names and blank values are
            // also dropped.
            if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(fieldValStr)) {
              parameters.put(paramName, fieldValStr);
            }
          }
        } catch (IllegalAccessException e) {
          // The failing field is logged and skipped; the other parameters are still collected.
          Logger.error(e);
        }
      }
    }

    // Added after the annotated fields, so an extra parameter with the same key replaces the
    // reflected value.
    parameters.putAll(event.getExtraParameters());

    return parameters;
  }
}
