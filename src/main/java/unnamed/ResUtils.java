package unnamed;

import android.content.Context;

/**
 * Resource lookups and unit conversions for code that is handed a context.
 */
public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId, Context context) {
        return context.getString(resId);
    }

    /**
     * Converts dp to whole pixels, rounded to the nearest: 30dp at density 2.625 gives 79px.
     */
    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
