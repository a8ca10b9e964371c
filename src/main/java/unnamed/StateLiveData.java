package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Live data holding a piece of screen state: every observer gets the latest value, also when it
 * starts observing later.
 */
public class StateLiveData<T> extends MutableLiveData<T> {
}
