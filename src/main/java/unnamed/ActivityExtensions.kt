/*
 * Estimates whether the soft keyboard is open by comparing the root view's height with the visible
 * window frame, using a dp-to-pixel helper.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

fun Activity.getRootView(): View = findViewById(android.R.id.content)

fun Activity.isKeyboardOpen(): Boolean {
    val visibleBounds = Rect()
    val activityRoot = getRootView()
    val keyboardHeightThreshold = convertDpToPx(100F)
    activityRoot.getWindowVisibleDisplayFrame(visibleBounds)
    // E.g. 2000 px root minus 1300 px visible gives 700, above 100 dp at density 3 (300 px).
    val heightDiff = activityRoot.rootView.height - visibleBounds.height()
    return heightDiff > keyboardHeightThreshold
}

fun Context.convertDpToPx(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    )
}
