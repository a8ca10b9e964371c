package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels of the device's screen.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
