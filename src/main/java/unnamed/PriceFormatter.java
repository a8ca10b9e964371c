package unnamed;

import java.text.DecimalFormat;

/**
 * Formats amounts for display, without a currency symbol: at most two decimals and no trailing
 * zeros, e.g. 10 gives "10" and 12.5 gives "12.5".
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(double amount) {
        // DecimalFormat is not thread-safe, so each call uses its own instance.
        return new DecimalFormat("0.##").format(amount);
    }
}
