package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reflection helpers for the annotation-driven parts of the SDK (analytics parameters, password
 * rules).
 */
public class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Returns the fields of the type and of all its superclasses that carry the annotation,
     * including private ones, in declaration order (the type's own fields first).
     */
    public static List<Field> getFieldsAnnotatedWith(Class<?> type, Class<? extends Annotation> annotation) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Same as {@link #getFieldsAnnotatedWith(Class, Class)}, as an ordered set.
     */
    public static Set<Field> getAnnotatedFields(Class<?> type, Class<? extends Annotation> annotation) {
        return new LinkedHashSet<>(getFieldsAnnotatedWith(type, annotation));
    }
}
