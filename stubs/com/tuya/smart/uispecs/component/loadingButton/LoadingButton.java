// Stand-in for Tuya's UI-spec LoadingButton (a button that shows a busy state while a request runs): not served by
// any registry; written from TzumiWorkWifiChooseFragment's layout use and its base fragment's needs.
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that is disabled and dimmed while loading.
 */
public class LoadingButton extends Button {

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        setEnabled(!loading);
        setAlpha(loading ? 0.5f : 1f);
    }
}
