// Stand-in for the Tuya device-config module's WifiChooseAndInputPasswordView (picks a Wi-Fi network and takes its
// password): not served by any registry; written from TzumiWorkWifiChooseFragment's calls. This stand-in takes the
// network name as typed text instead of offering the phone's scan list.
package com.tuya.smart.deviceconfig.base.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.R;

/**
 * A Wi-Fi name field above a password field.
 */
public class WifiChooseAndInputPasswordView extends LinearLayout {

    private final EditText mSsidInput;
    private final EditText mPasswordInput;

    public WifiChooseAndInputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSsidInput = new EditText(context);
        mSsidInput.setHint(R.string.config_wifi_ssid_hint);
        mSsidInput.setSingleLine(true);
        mPasswordInput = new EditText(context);
        mPasswordInput.setHint(R.string.config_wifi_password_hint);
        mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(mSsidInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mPasswordInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getSsid() {
        return mSsidInput.getText().toString();
    }

    public String getPassword() {
        return mPasswordInput.getText().toString();
    }

    /**
     * Whether the 5 GHz check may be skipped; only a network picked from a scan with a known band could be, and this
     * stand-in has no scan, so never.
     */
    public boolean shouldSkip5gCheck() {
        return false;
    }

    /**
     * Marks the password as wrong (after a pairing attempt failed on it).
     */
    public void showPasswordError() {
        mPasswordInput.setError(getContext().getString(R.string.config_wifi_password_error));
        mPasswordInput.requestFocus();
    }
}
