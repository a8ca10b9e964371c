package unnamed;

import androidx.lifecycle.ViewModel;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link ViewModel} that keeps objects under string keys for as long as it lives. A kept
 * {@link Closeable} is closed when the view model is cleared.
 */
public abstract class TaggedViewModel extends ViewModel {

    private final Map<String, Object> mTags = new HashMap<>();

    /**
     * @return the object kept under {@code key}, or null if there is none
     */
    @SuppressWarnings("unchecked")
    public <T> T getTag(String key) {
        synchronized (mTags) {
            return (T) mTags.get(key);
        }
    }

    /**
     * Keeps {@code newValue} under {@code key} unless an object is already kept there.
     *
     * @return the object kept under {@code key} after the call
     */
    @SuppressWarnings("unchecked")
    public <T> T setTagIfAbsent(String key, T newValue) {
        synchronized (mTags) {
            Object previous = mTags.get(key);
            if (previous != null) {
                return (T) previous;
            }
            mTags.put(key, newValue);
        }
        if (newValue instanceof Closeable) {
            addCloseable((Closeable) newValue);
        }
        return newValue;
    }
}
