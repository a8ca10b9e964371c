/*
 * Reports soft-keyboard visibility by comparing, on each global layout, the root view's height
 * with the window's visible frame. Nothing here registers the listener, so the caller must add it
 * to a ViewTreeObserver.
 */
package com.cyvotia.inapp.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {
    private Boolean lastVisible;
    private Callback callback;
    private float density;
    private View view;

    private static HashMap<Callback, KeyboardUtils> instances = new HashMap<>();

    public KeyboardUtils(View view, Callback callback) {
        this.view = view;
        this.callback = callback;
        this.density = view.getResources().getDisplayMetrics().density;
    }

    public interface Callback {
        /**
         * Called by KeyboardUtils when keyboard visibility has changed
         *
         * @param visible <code>true</code> if the keyboard is visible
         */
        void onKeyboardVisibilityChanged(boolean visible);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        // Hidden height in pixels, then in dp: e.g. root 2000 px, visible frame 1200 px and
        // density 2.0 give 800 px and 400 dp, above the 200 dp threshold, so visible.
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        float dp = heightDiff / density;

        boolean isVisible = dp > 200;
        // lastVisible starts null, so the first layout always reports and later ones report only
        // changes; with a null callback nothing is tracked.
        if (callback != null && (lastVisible == null || isVisible != lastVisible)) {
            lastVisible = isVisible;
            callback.onKeyboardVisibilityChanged(isVisible);
        }
    }
}
