// Stand-in for the Tuya device-config module's WorkWifiChooseActivity (the screen that hosts the Wi-Fi choose
// fragment): not served by any registry; written from TzumiWorkWifiChooseFragment's calls and what the fragment
// expects of its host.
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.fragment.BaseWorkWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.fragment.TzumiWorkWifiChooseFragment;

/**
 * Hosts TzumiWorkWifiChooseFragment. Start extras, handed to the fragment as its arguments: "type" (PageType),
 * "config_mode" (unnamed.ConfigModeEnum), "is_support_5g" (boolean), "uuid" (String). Starting it again while it is
 * on top (FLAG_ACTIVITY_SINGLE_TOP) with "restart_type" (RestartType) and "config_mode" restarts the flow in the
 * fragment. The fragment sets this activity's result itself (code 101 with "ssid", "password" and, for a mesh
 * gateway, "token"), so it reaches whoever started this activity for a result.
 */
public class WorkWifiChooseActivity extends AppCompatActivity {

    private static final String FRAGMENT_TAG = "work_wifi_choose";

    /**
     * The page that led to the Wi-Fi screen.
     */
    public enum PageType {
        LIST_DEV, AUTO_SCAN, LIST_SEARCH, BLUE_SCAN, FAILURE_FEEDBACK_OLD, FAILURE_FEEDBACK_NEW
    }

    /**
     * Why the Wi-Fi screen is shown again after a pairing attempt.
     */
    public enum RestartType {
        PASSWORD_ERROR, SWITCH, H5_RETRY, BT_RETRY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle args = new Bundle();
            args.putSerializable("type", intent.getSerializableExtra("type"));
            args.putSerializable("config_mode", intent.getSerializableExtra("config_mode"));
            args.putBoolean("is_support_5g", intent.getBooleanExtra("is_support_5g", false));
            args.putString("uuid", intent.getStringExtra("uuid"));
            TzumiWorkWifiChooseFragment fragment = new TzumiWorkWifiChooseFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof BaseWorkWifiChooseFragment) {
            ((BaseWorkWifiChooseFragment<?>) fragment).onRestartIntent(intent);
        }
    }
}
