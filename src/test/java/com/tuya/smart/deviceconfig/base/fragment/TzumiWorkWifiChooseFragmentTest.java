/*
 * Drives WorkWifiChooseActivity and its fragment through an ActivityController. open() starts the
 * host with the page type, config mode and uuid extras, and submit() types a Wi-Fi name and
 * password into the chooser view's two fields and clicks confirm. Each test then checks the alert
 * dialog that appears (dialogSaying), the page that opens with its extras (next), or the result
 * handed back (result). The flow's state lives in ConfigConstant's static fields, which
 * Robolectric keeps between tests, so forgetFlowState puts them back after each test.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import static android.os.Looper.getMainLooper;
import static com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.PageType.AUTO_SCAN;
import static com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.PageType.BLUE_SCAN;
import static com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.PageType.FAILURE_FEEDBACK_NEW;
import static com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.PageType.FAILURE_FEEDBACK_OLD;
import static com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.PageType.LIST_DEV;
import static com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.PageType.LIST_SEARCH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ConfigModeEnum.AP;
import static unnamed.ConfigModeEnum.BLE_WIFI;
import static unnamed.ConfigModeEnum.EZ;
import static unnamed.ConfigModeEnum.MESH_GW;
import static unnamed.ConfigModeEnum.QC;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.PageType;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.RestartType;
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import unnamed.ConfigConstant;
import unnamed.ConfigModeEnum;
import unnamed.R;

/**
 * The Wi-Fi setup screen in its host, as MainActivity opens it, shown in its window.
 */
@RunWith(RobolectricTestRunner.class)
public class TzumiWorkWifiChooseFragmentTest {

    /** Layout passes a screen may take while it is opened and the keyboard opens and closes. */
    private static final int MAX_LAYOUT_PASSES = 10;
    /**
     * Read once when the class loads. It is restored after every test and gives device() its
     * display list when a test swaps in other link modes.
     */
    private static final ConfigConstant.LevelThirdBean DEVICE = ConfigConstant.getLevelThirdBean();

    /**
     * Kept so open() can destroy the previous host before opening another within one test.
     */
    private ActivityController<WorkWifiChooseActivity> controller;
    private WorkWifiChooseActivity host;
    /**
     * Counted by the global layout listener that open() adds; reset to 0 on each open.
     */
    private int layoutPasses;

    @After
    public void forgetFlowState() {
        // The bluetooth-scan switch is turned on by deviceStateDialogWhenBluetoothScanFindsNothing
        // and would otherwise reach later tests.
        ConfigConstant.setBlueScanEnabled(false);
        ConfigConstant.setLevelThirdBean(DEVICE);
        // The empty name and password are what submitStoresWifiAndIgnoresEmptySsid expects to find
        // after its empty-name submit.
        ConfigConstant.setSsid("");
        ConfigConstant.setPass("");
    }

    @Test
    public void submitStoresWifiAndIgnoresEmptySsid() {
        open(LIST_DEV, EZ, null);
        submit("", "secret");
        idle();
        // The stored password is still the empty string that forgetFlowState left, so the empty
        // name stopped the submit before anything was stored.
        assertEquals("", ConfigConstant.getCurrentPass());
        assertNull(shadowOf(host).getNextStartedActivity());
        submit("Home", "secret");
        assertEquals("Home", ConfigConstant.getCurrentSsid());
        assertEquals("secret", ConfigConstant.getCurrentPass());
    }

    @Test
    public void fiveGhzWarningShowsOnceAndItsButtons() {
        open(LIST_DEV, EZ, null);
        submit("Home-5G", "p".repeat(60));
        submit("Home-5G", "p".repeat(60));
        // One dialog after two submits: while the warning shows, the second submit opens nothing
        // more.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog warning = dialogSaying(R.string.config_wifi_5g_warn);
        // "Continue" runs the checks again (here: the password is too long for EZ).
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        dialogSaying(R.string.ty_config_dev_pwd_length_too_long);
        // "Switch network" goes on with pairing as entered.
        submit("Home-5G", "p".repeat(60));
        dialogSaying(R.string.config_wifi_5g_warn).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The pairing page opens even though "Continue" rejected this 60-character password for
        // EZ.
        next(DeviceConfigAndResultActivity.class);
    }

    @Test
    public void passwordLengthRulesOnDeviceListPage() {
        // With EZ: 65 characters show the over-length tip; 59 show the too-long dialog, whose
        // positive button opens the reset page in AP; 58 go straight to pairing.
        open(LIST_DEV, EZ, null); // the device pairs in EZ or AP
        submit("Home", "p".repeat(65));
        dialogSaying(R.string.ty_config_dev_pwd_length_over_tip).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        submit("Home", "p".repeat(59));
        dialogSaying(R.string.ty_config_dev_pwd_length_too_long).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reset page gets the link mode as the config mode's integer type.
        assertEquals(AP.getType(), next(DeviceResetActivity.class).getInt("linkmode"));
        submit("Home", "p".repeat(58));
        next(DeviceConfigAndResultActivity.class);

        open(LIST_DEV, null, null); // without a config mode the device's link modes decide
        // Only EZ available: 64 characters show the over-length tip.
        device(Collections.singletonList(EZ.getType()));
        submit("Home", "p".repeat(64));
        dialogSaying(R.string.ty_config_dev_pwd_length_over_tip).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button stays disabled after cancel, the same state it has while a token is being
        // fetched.
        assertFalse("cancel goes on to the token", confirm().isEnabled());
        device(Arrays.asList(EZ.getType(), AP.getType()));
        submit("Home", "p".repeat(64));
        // With AP also available, 64 characters skip the dialog and open the reset page in AP.
        assertEquals(AP.getType(), next(DeviceResetActivity.class).getInt("linkmode"));
    }

    @Test
    public void tokenIsRoutedByPageTypeAndConfigMode() {
        // LIST_DEV with EZ opens pairing with the entered Wi-Fi, a token and the mode.
        open(LIST_DEV, EZ, null);
        submit("Home", "secret");
        // Confirm is disabled between the click and the token's arrival, which only comes once
        // next() idles the looper.
        assertFalse(confirm().isEnabled());
        Bundle pairing = next(DeviceConfigAndResultActivity.class);
        assertEquals("Home", pairing.getString("ssid"));
        assertEquals("secret", pairing.getString("password"));
        assertFalse(pairing.getString("token").isEmpty());
        assertEquals(EZ, pairing.getSerializable("config_mode"));
        assertTrue("config state reset", confirm().isEnabled());

        // AP goes to the hotspot tip page; QC with a 24-character name first asks about the long
        // name, then opens the camera page.
        open(LIST_DEV, AP, null);
        submit("Home", "secret");
        assertEquals("secret", next(WifiHotspotTipActivity.class).getString("password"));

        open(LIST_DEV, QC, null);
        submit("A Wi-Fi name over twenty", "secret");
        dialogSaying(R.string.wifi_info_long_content).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("A Wi-Fi name over twenty", next(DeviceCameraConfigActivity.class).getString("ssid"));

        // LIST_SEARCH pairs the given uuid in BLE_WIFI; without a uuid nothing opens and confirm
        // stays disabled.
        open(LIST_SEARCH, null, "dev-1");
        submit("Home", "secret");
        pairing = next(DeviceConfigAndResultActivity.class);
        assertEquals("dev-1", pairing.getString("uuid"));
        assertEquals(BLE_WIFI, pairing.getSerializable("config_mode"));
        open(LIST_SEARCH, null, null);
        submit("Home", "secret");
        idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse("no uuid: returns before the reset", confirm().isEnabled());

        open(BLUE_SCAN, BLE_WIFI, "dev-2");
        submit("Home", "secret");
        assertEquals("dev-2", next(DeviceConfigAndResultActivity.class).getString("uuid"));

        // MESH_GW on BLUE_SCAN and AUTO_SCAN hand the Wi-Fi back as a result instead of opening a
        // page; only the mesh case carries a token.
        open(BLUE_SCAN, MESH_GW, null);
        submit("Home", "secret");
        idle();
        assertFalse(result(true).getStringExtra("token").isEmpty());
        open(AUTO_SCAN, null, null);
        submit("Home", "secret");
        assertNull("no token in auto-scan", result(true).getStringExtra("token"));

        // Failure feedback: the old page type with AP goes to the hotspot tip; the new one with no
        // mode opens the reset page in EZ.
        open(FAILURE_FEEDBACK_OLD, AP, null);
        submit("Home", "secret");
        next(WifiHotspotTipActivity.class);
        open(FAILURE_FEEDBACK_NEW, null, null);
        submit("Home", "secret");
        assertEquals(EZ.getType(), next(DeviceResetActivity.class).getInt("linkmode"));
    }

    @Test
    public void deviceStateDialogWhenBluetoothScanFindsNothing() {
        ConfigConstant.setBlueScanEnabled(true);
        open(LIST_DEV, EZ, null);
        submit("Home", "secret");
        ShadowAlertDialog states = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // With the scan switched on and no device found, a two-item list of device states is
        // offered.
        assertEquals(2, states.getItems().length);
        states.clickOnItem(1); // the stand-in device's AP state
        next(WifiHotspotTipActivity.class);
        submit("Home", "secret");
        // The negative button skips the state choice, so the reset page gets no "linkmode" extra
        // at all.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(next(DeviceResetActivity.class).containsKey("linkmode"));

        // With no display states, there is nothing to offer, and the submit goes straight to the
        // reset page.
        ConfigConstant.setLevelThirdBean(new ConfigConstant.LevelThirdBean(
                new ConfigConstant.Display(Collections.emptyList()), DEVICE.getLinkModeTypes()));
        submit("Home", "secret");
        next(DeviceResetActivity.class);
    }

    @Test
    public void restartIntentSetsPageTypePasswordErrorAndSwitch() {
        open(LIST_DEV, EZ, null);
        // A restart sends a new intent to the running host instead of recreating it; a password
        // error marks the password field.
        restart(RestartType.PASSWORD_ERROR, AP);
        assertNotNull(field(1).getError());
        submit("Home", "secret"); // failure feedback (new), no device found: reset page in the restart's mode
        assertEquals(AP.getType(), next(DeviceResetActivity.class).getInt("linkmode"));
        // After a switch restart naming EZ, the reset page still gets AP's type.
        restart(RestartType.SWITCH, EZ);
        submit("Home", "secret");
        assertEquals(AP.getType(), next(DeviceResetActivity.class).getInt("linkmode"));
        restart(RestartType.H5_RETRY, EZ);
        submit("Home", "secret");
        next(DeviceConfigAndResultActivity.class);
        // A bluetooth retry with MESH_GW ends as a finished result, like BLUE_SCAN.
        restart(RestartType.BT_RETRY, MESH_GW);
        submit("Home", "secret");
        idle();
        result(true);
    }

    @Test
    public void keyboardHidesTheHintAndMovesTheInputUnderTheTitle() {
        open(LIST_DEV, EZ, null);
        // 300 dp of keyboard hides the band and help text and anchors the input under the title;
        // closing it brings them back and anchors the input under the band again.
        keyboard(300);
        assertEquals(View.GONE, host.findViewById(R.id.ll245G).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tvHelp).getVisibility());
        assertEquals(R.id.tvTitle, inputTopAnchor());
        keyboard(0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll245G).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_error).getVisibility());
        assertEquals(R.id.ll245G, inputTopAnchor());
        // Three seconds without changes must add no layout passes; a listener loop would pass
        // MAX_LAYOUT_PASSES and throw.
        int settled = layoutPasses;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("layout passes once nothing changes", settled, layoutPasses);
        // The host outlives the screen: its later layout passes must not reach the screen's gone views.
        host.getSupportFragmentManager().beginTransaction()
                .remove(host.getSupportFragmentManager().getFragments().get(0)).commitNow();
        // This layout pass reaches only the host; the test fails if anything it runs throws.
        keyboard(300);
    }

    /** Opens the host with the extras the fragment reads. */
    private void open(PageType type, ConfigModeEnum mode, String uuid) {
        if (controller != null) {
            // Only one host is alive at a time, so getNextStartedActivity and results are read
            // from the newest host.
            controller.pause().stop().destroy();
        }
        // A null mode or uuid is still put under its key, with a null value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkWifiChooseActivity.class)
                .putExtra("type", type).putExtra("config_mode", mode).putExtra("uuid", uuid);
        // The listener is added before visible(), so the first layout passes of the window count
        // too.
        controller = Robolectric.buildActivity(WorkWifiChooseActivity.class, intent).create().start().resume();
        host = controller.get();
        layoutPasses = 0;
        host.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The error is thrown from inside the looper's layout pass and fails the running test.
            if (++layoutPasses > MAX_LAYOUT_PASSES) {
                throw new AssertionError("the screen's layout never settles");
            }
        });
        controller.visible();
    }

    private void restart(RestartType type, ConfigModeEnum mode) {
        controller.newIntent(new Intent().putExtra("restart_type", type).putExtra("config_mode", mode));
    }

    /**
     * Child 0 is taken as the name field and child 1 as the password field; a different child type
     * throws ClassCastException.
     */
    private EditText field(int index) {
        return (EditText) ((WifiChooseAndInputPasswordView) host.findViewById(R.id.chooseAndInputWifiView))
                .getChildAt(index);
    }

    private View confirm() {
        return host.findViewById(R.id.tvConfirm);
    }

    private void submit(String ssid, String password) {
        field(0).setText(ssid);
        field(1).setText(password);
        // The click's own checks run at once; work it posts waits for idle() or next().
        confirm().performClick();
    }

    private static void idle() {
        // Runs the tasks already due without moving the looper's clock forward.
        shadowOf(getMainLooper()).idle();
    }

    private static void device(java.util.List<Integer> linkModes) {
        // Keeps DEVICE's display states and changes only the link modes.
        ConfigConstant.setLevelThirdBean(new ConfigConstant.LevelThirdBean(DEVICE.getDisplay(), linkModes));
    }

    private AlertDialog dialogSaying(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The latest alert dialog must be showing and say exactly the given string resource.
        assertEquals(host.getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** The extras of the page the flow opened (once the token has arrived), checked to be the given page. */
    private Bundle next(Class<?> page) {
        // Idling first lets posted work, such as the token's arrival, open the page before it is
        // read.
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // An empty Bundle in place of null lets callers use getInt or containsKey without a null
        // check; a missing "linkmode" reads as 0.
        return intent.getExtras() == null ? new Bundle() : intent.getExtras();
    }

    /** The result handed back to the caller (code 101 with the Wi-Fi), after which the host closes. */
    private Intent result(boolean finished) {
        assertEquals(101, shadowOf(host).getResultCode());
        assertEquals("Home", shadowOf(host).getResultIntent().getStringExtra("ssid"));
        // The host must be finishing when finished is true, and must not be when it is false.
        assertEquals(finished, host.isFinishing());
        return shadowOf(host).getResultIntent();
    }

    /** Opens (with 0: closes) a keyboard covering the given height (dp) of the display; the window relayouts. */
    private void keyboard(int coveredDp) {
        Display display = ShadowDisplay.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        // Example: on a 1600 px display with density 2, 300 dp sets the height to 1600 - 600 =
        // 1000 px. The height is read from the display each time, so it starts from whatever the
        // last call left.
        shadowOf(display).setHeight(metrics.heightPixels - Math.round(coveredDp * metrics.density));
        // The new size reaches the fragment only after a relayout, which the 100 ms idle runs.
        host.findViewById(android.R.id.content).requestLayout();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private int inputTopAnchor() {
        // topToBottom holds the id of the view the input's top is constrained below.
        return ((ConstraintLayout.LayoutParams) host.findViewById(R.id.wifiInputLayout).getLayoutParams()).topToBottom;
    }
}
