/*
 * Drives a Wi-Fi credential screen in a device pairing flow. It reads the page type, pairing mode
 * and 5 GHz support from the fragment arguments, collects an SSID and password, and routes the
 * user to the next pairing screen. Submitting runs submitWifiConfig, which stores the credentials
 * in ConfigConstant and may show a 5 GHz warning. Then startConfig and selectConfigFlow apply
 * length checks before goNext picks a route by pageType, and handleToken, given a token, launches
 * the matching pairing activity. The fields pageType, configMode, switchRestart and
 * deviceStateConfigMode are shared state that onRestartIntent can rewrite when the host activity
 * receives a new intent. A Bluetooth scan is started in several places and stopped in onDestroy,
 * and a layout listener on the activity's content view hides hints and reflows the input and
 * button while the soft keyboard is open.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tuya.smart.activator.guide.api.bean.DeviceStatusBean
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.PageType
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import java.io.Serializable
import unnamed.ConfigCleaner
import unnamed.ConfigConstant
import unnamed.ConfigModeEnum
import unnamed.ConfigTracker
import unnamed.ConstraintSetHelper
import unnamed.R
import unnamed.ResUtils
import unnamed.Router
import unnamed.TyBlueScanManager

/**
 * Open so subclasses can replace goNext; the base class supplies the token step, input checks and
 * proceedWithConfig.
 */
open class TzumiWorkWifiChooseFragment : BaseWorkWifiChooseFragment<Any>() {
    /**
     * Selects the branch taken in handleToken, goNext, selectConfigFlow and the hint logic. It
     * stays LIST_DEV unless the arguments or a restart intent provide another PageType.
     */
    private var pageType = PageType.LIST_DEV
    /**
     * Stays null when no ConfigModeEnum was passed. In that case handleToken launches nothing for
     * LIST_DEV without Bluetooth, nor for BLUE_SCAN or FAILURE_FEEDBACK_OLD when no device was
     * found.
     */
    private var configMode: ConfigModeEnum? = null
    /**
     * When true, the "2.4G only" hints stay hidden and a 5 GHz SSID skips the warning dialog.
     */
    private var supports5g = false
    /**
     * Set only by onRestartIntent, and true only for RestartType.SWITCH; while true, startConfig
     * opens the reset page in AP mode.
     */
    private var switchRestart = false
    /**
     * Kept so onDestroyView can remove the same listener instance that registerKeyboardListener
     * added.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null


    // 跳转设备类型的时候的蓝牙扫描
    override fun startBlueScanIfNeeded() {
        super.startBlueScanIfNeeded()
        // A scan is started only on the device-type entry (LIST_DEV), and only when Bluetooth
        // scanning is enabled in ConfigConstant.
        if (ConfigConstant.isBlueScanEnabled() && pageType == PageType.LIST_DEV) {
            TyBlueScanManager.getInstance().startScan()
        }
    }

    override fun getLayoutId() = R.layout.config_wifi_fragment_tzumi

    //获取页面传递过来的数据
    override fun readArguments() {
        super.readArguments()
        // Any serialized value that is not a PageType is ignored, so pageType keeps its LIST_DEV
        // default.
        val type = arguments?.getSerializable("type")
        type?.let {
            if (it is PageType) {
                pageType = it
            }
        }
        // This runs after pageType is resolved, so the default LIST_DEV also starts a scan when no
        // "type" argument was given.
        if (pageType === PageType.LIST_DEV) {
            //如果是设备配网，同事蓝牙扫描，就开始扫描
            if (ConfigConstant.isBlueScanEnabled()) {
                TyBlueScanManager.getInstance().startScan()
            }
        }
        // 当前的配网方式
        arguments?.getSerializable("config_mode")?.let {
            if (it is ConfigModeEnum) {
                configMode = it
            }
        }
        arguments?.let {
            // The "is_support_5g" flag is read with getBoolean and is false when the key is
            // absent.
            supports5g = it.getBoolean("is_support_5g")
            //自动配网
            if (type === PageType.AUTO_SCAN) {
                var pageName = activity?.resources?.getString(R.string.tuya_tap_configure_wifi)
                ConfigTracker.getInstance().trackPageView(pageName, pageType.name)
            }
            // For the device-type entry, the tracked value is the pairing mode name instead, which
            // is null when no config_mode was passed.
            if (pageType === PageType.LIST_DEV) {
                //区分configMode
                var pageName = activity?.resources?.getString(R.string.tuya_tap_configure_wifi)
                ConfigTracker.getInstance().trackPageView(pageName, configMode?.name)
            }
        }
    }

    // 根据是否支持5G和页面类型显示或隐藏2.4G提示文案
    override fun updateHelpViews() {
        // The hide branch also replaces the title text. The show branch leaves the title as it is,
        // so the replaced text persists if this runs again with the other condition.
        if (supports5g || pageType === PageType.AUTO_SCAN) { // hide "仅支持2.4G Wi-Fi网络"
            requireView().findViewById<TextView>(R.id.tvHelp).apply {
                visibility = View.GONE
            }
            requireView().findViewById<AppCompatImageView>(R.id.iv_error).apply {
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.ll245G).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tvTitle).apply {
                setText(getString(R.string.ty_ez_wifi_title))
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvHelp).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<AppCompatImageView>(R.id.iv_error).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.ll245G).apply {
                visibility = View.VISIBLE
            }
        }
    }


    override fun submitWifiConfig() {
        // If the SSID is empty, nothing happens: no credentials are stored and no flow starts.
        val ssid = requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getSsid()
        if (ssid.isNotEmpty()) {
            val password = requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getPassword()
            // The credentials are stored before any check, so the dialogs and later steps can read
            // them back through ConfigConstant.
            ConfigConstant.setSsid(ssid)
            ConfigConstant.setPass(password)

            // The input view can waive the 5 GHz check entirely, for example when the user has
            // already confirmed the choice.
            if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).shouldSkip5gCheck()) {
                startConfig(false)
                return
            }
            // A 5 GHz network warns only when the device lacks 5 GHz support. Either way,
            // startConfig is reached without this check, so continuing from the warning does not
            // loop back here.
            if (Wifi.is5gWifi(ssid) && !supports5g) {
                show5gWarning()
                return
            }
            startConfig(false)
        }
    }

    override fun handleToken(token: String) {
        // Pairing state is reset before routing, and resetConfigState plus the optional finish run
        // after routing.
        ConfigCleaner.reset()
        when (pageType) {
            PageType.LIST_DEV -> { //设备类型选择界面跳转
                // When scanning is on, a found Bluetooth device takes priority. Otherwise the
                // route depends on the device state picked in showDeviceStatusDialog; if none was
                // picked (value -1), nothing is launched.
                if (ConfigConstant.isBlueScanEnabled()) { //判断是否发现了蓝牙设备
                    if (TyBlueScanManager.getInstance().isDeviceFound()) {
                        openBlueScanPage(token)
                    } else {
                        if (deviceStateConfigMode != -1) {//用户选择了设备状态
                            // AP goes to the hotspot tip page, and any other chosen link mode is
                            // mapped back to a ConfigModeEnum for the config-and-result page.
                            if (deviceStateConfigMode == ConfigModeEnum.AP.type) {
                                WifiHotspotTipActivity.start(
                                    activity, token, ConfigConstant.getCurrentSsid(),
                                    ConfigConstant.getCurrentPass()
                                )
                            } else {
                                DeviceConfigAndResultActivity.start(
                                    activity,
                                    ConfigConstant.getCurrentSsid(),
                                    ConfigConstant.getCurrentPass(),
                                    token,
                                    configMode = ConfigModeEnum.getFromType(deviceStateConfigMode)
                                )
                            }
                        }
                    }
                } else { //没有开启蓝牙进来的根据类型进行跳转
                    // Without scanning, the route follows configMode: AP opens the hotspot tip, EZ
                    // and QC open their config pages, and any other mode launches nothing.
                    configMode?.let {
                        when (it) {
                            ConfigModeEnum.AP -> {
                                WifiHotspotTipActivity.start(
                                    activity, token, ConfigConstant.getCurrentSsid(),
                                    ConfigConstant.getCurrentPass()
                                )
                            }

                            ConfigModeEnum.EZ -> {
                                DeviceConfigAndResultActivity.start(
                                    activity,
                                    ConfigConstant.getCurrentSsid(),
                                    ConfigConstant.getCurrentPass(),
                                    token,
                                    configMode = it
                                )
                            }

                            ConfigModeEnum.QC -> {
                                DeviceCameraConfigActivity.start(
                                    activity,
                                    ConfigConstant.getCurrentSsid(),
                                    ConfigConstant.getCurrentPass(),
                                    token,
                                )

                            }

                            else -> {}
                        }
                    }
                }
            }

            PageType.LIST_SEARCH -> { // 搜索列表页面跳转而来时
                // With no "uuid" argument, the method returns here, which also skips
                // resetConfigState and the activity finish below.
                val uuid = arguments?.getString("uuid") ?: return
                DeviceConfigAndResultActivity.start(
                    activity,
                    ConfigConstant.getCurrentSsid(),
                    ConfigConstant.getCurrentPass(),
                    token,
                    uuid,
                    configMode = ConfigModeEnum.BLE_WIFI
                )
            }

            PageType.BLUE_SCAN -> {
                configMode?.let {
                    when (it) {
                        ConfigModeEnum.BLE_WIFI -> {
                            // As in LIST_SEARCH, a missing uuid returns early and skips the
                            // cleanup after the when block.
                            val uuid = arguments?.getString("uuid") ?: return
                            DeviceConfigAndResultActivity.start(
                                activity,
                                ConfigConstant.getCurrentSsid(),
                                ConfigConstant.getCurrentPass(),
                                token,
                                uuid,
                                configMode = ConfigModeEnum.BLE_WIFI
                            )
                        }

                        ConfigModeEnum.MESH_GW -> { //  网关：网关配网
                            //传递数据给activity
                            val intent = Intent()
                            intent.putExtra("ssid", ConfigConstant.getCurrentSsid())
                            intent.putExtra("password", ConfigConstant.getCurrentPass())
                            intent.putExtra("token", token)
                            activity?.setResult(101, intent);
                            activity?.finish();
                        }

                        else -> {}
                    }
                }
            }

            PageType.FAILURE_FEEDBACK_OLD -> {  // 配网失败后点击重试（旧版）
                // A retry after the old failure page first reuses a found Bluetooth device, then
                // falls back to AP or EZ by configMode.
                if (TyBlueScanManager.getInstance().isDeviceFound()) {
                    openBlueScanPage(token)
                } else {
                    configMode?.let {
                        when (it) {
                            ConfigModeEnum.AP -> {
                                WifiHotspotTipActivity.start(
                                    activity, token, ConfigConstant.getCurrentSsid(),
                                    ConfigConstant.getCurrentPass()
                                )
                            }

                            ConfigModeEnum.EZ -> {
                                DeviceConfigAndResultActivity.start(
                                    activity,
                                    ConfigConstant.getCurrentSsid(),
                                    ConfigConstant.getCurrentPass(),
                                    token,
                                    configMode = it
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }

            else -> {}
        }

        // These steps run for every page type unless a branch returned early above.
        resetConfigState()
        if (ConfigConstant.shouldFinishActivity()) {
            activity?.finish()
        }
    }

    // 打开蓝牙扫描页面，传递Wi-Fi信息和已发现的设备
    private fun openBlueScanPage(token: String) {
        val bundle = Bundle()
        bundle.putString("ssid", ConfigConstant.getCurrentSsid())
        bundle.putString("password", ConfigConstant.getCurrentPass())
        bundle.putString("token", token)
        // "linkmode" is added only when a pairing mode is known, so the scan page must handle its
        // absence.
        if (configMode != null) {
            bundle.putInt("linkmode", configMode!!.type)
        }
        bundle.putSerializable(
            "flagDeviceList",
            TyBlueScanManager.getInstance().getDiscoveredDevices() as Serializable
        )
        Router.open(Router.createRequest(activity, "blueScan", bundle))
    }


    override fun startConfig(autoStart: Boolean) {
        // If checkInput fails, the method stops with no dialog or navigation from this class.
        if (!checkInput()) {
            return
        }
        // 重启配网
        if (switchRestart) {
            // A SWITCH restart always sends the user to the reset page in AP mode, whatever
            // configMode is.
            activity?.let { DeviceResetActivity.startWithLinkMode(it, ConfigModeEnum.AP.type) }
        } else if (configMode === ConfigModeEnum.QC) {
            //如果配网信息过长，则提示给用户
            if (ConfigConstant.getCurrentPass().length > 20
                || ConfigConstant.getCurrentSsid().length > 20
            ) {
                FamilyDialogUtils.showConfirmDialog(
                    activity,
                    getString(R.string.wifi_info_long_title),
                    getString(R.string.wifi_info_long_content),
                    getString(R.string.ty_ez_status_failed_know),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            goNext()
                        }

                        override fun onCancelClick() {}
                    })
            } else {
                goNext()
            }
        } else { //不是QC配网类型
            selectConfigFlow()
        }
    }

    // 根据设备支持的配网方式和密码长度选择后续流程
    private fun selectConfigFlow() {
        // Length rules apply only to the device-type entry; every other page type goes straight to
        // goNext.
        if (pageType == PageType.LIST_DEV) {
            val linkModeTypes = ConfigConstant.getLevelThirdBean()?.linkModeTypes
            // If the selected device type lists no link modes, the method returns without any
            // feedback.
            if (linkModeTypes.isNullOrEmpty()) {
                return
            }
            // A password over 64 characters gets the over-length dialog. Cancelling it does not
            // call goNext, so the user stays on this page.
            if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getPassword().length > 64) {
                showPasswordOverLengthDialog(false)
            } else {
                val length = requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getPassword().length
                // Only lengths 59 to 64 inclusive reach the mode-specific checks, because longer
                // ones were handled above. For example, length 40 goes to goNext, while length 60
                // falls through to the when.
                if (59 > length || 64 < length) {
                    goNext()
                } else {
                    when (configMode) {
                        null -> {
                            // Without a known mode: a single EZ mode warns (cancel still
                            // continues), and a single AP mode continues. Several modes that
                            // include AP open the AP reset page. A single other mode, or several
                            // without AP, does nothing.
                            if (linkModeTypes.size == 1) {
                                if (linkModeTypes[0] == ConfigModeEnum.EZ.type) {
                                    showPasswordOverLengthDialog(true)
                                } else if (linkModeTypes[0] == ConfigModeEnum.AP.type) {
                                    goNext()
                                }
                            } else if (linkModeTypes.size > 1 && linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                                activity?.let { DeviceResetActivity.startWithLinkMode(it, ConfigModeEnum.AP.type) }
                            }
                        }

                        ConfigModeEnum.EZ -> {
                            // In EZ mode, a device that also supports AP is offered a switch.
                            // Confirm opens the AP reset page, and cancel continues in EZ through
                            // goNext.
                            if (linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                                activity?.let {
                                    FamilyDialogUtils.showConfirmAndCancelDialog(
                                        it,
                                        "",
                                        ResUtils.getString(R.string.ty_config_dev_pwd_length_too_long, it),
                                        ResUtils.getString(R.string.config_wifi_continue, it),
                                        ResUtils.getString(R.string.cancel, it),
                                        object : BooleanConfirmAndCancelListener {
                                            override fun onConfirm(data: Any?): Boolean {
                                                DeviceResetActivity.startWithLinkMode(it, ConfigModeEnum.AP.type)
                                                return true
                                            }

                                            override fun onCancel(data: Any?): Boolean {
                                                goNext()
                                                return true
                                            }
                                        })
                                }
                            } else {
                                showPasswordOverLengthDialog(true)
                            }
                        }

                        else -> goNext()
                    }
                }
            }
        } else {
            goNext()
        }
    }

    // 密码长度超出提示弹窗
    private fun showPasswordOverLengthDialog(goNextOnCancel: Boolean) {
        // Without an attached activity, no dialog is shown. Confirm hands control to the base
        // proceedWithConfig, and cancel continues only when goNextOnCancel is true.
        activity?.let {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                it,
                "",
                ResUtils.getString(R.string.ty_config_dev_pwd_length_over_tip, it),
                ResUtils.getString(R.string.config_wifi_continue, it),
                ResUtils.getString(R.string.cancel, it),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        proceedWithConfig()
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        if (goNextOnCancel) {
                            goNext()
                        }
                        return true
                    }
                })
        }
    }


    open fun goNext() {
        when (pageType) {
            PageType.LIST_DEV -> {
                // When a scan is enabled but has found nothing, the user must first pick the
                // device's current state in showDeviceStatusDialog.
                if (ConfigConstant.isBlueScanEnabled()) {
                    if (TyBlueScanManager.getInstance().isDeviceFound()) { //已检测到蓝牙设备，直接走后面的流程
                        finishConfigFlow()
                    } else {
                        showDeviceStatusDialog()
                    }
                } else {
                    finishConfigFlow()
                }
            }

            PageType.AUTO_SCAN -> {
                // The auto-scan caller gets only the SSID and password back under result code 101,
                // with no token.
                val intent = Intent()
                intent.putExtra("ssid", ConfigConstant.getCurrentSsid())
                intent.putExtra("password", ConfigConstant.getCurrentPass())
                activity?.setResult(101, intent)
                activity?.finish()
            }

            PageType.FAILURE_FEEDBACK_NEW -> {  // 配网失败后点击重试
                if (TyBlueScanManager.getInstance().isDeviceFound()) { //已检测到蓝牙设备，直接走后面的流程
                    finishConfigFlow()
                } else {
                    // With no device found, the retry reopens the reset page using the current
                    // mode's type, or EZ's type when configMode is null.
                    DeviceResetActivity.startWithLinkMode(context, configMode?.type ?: ConfigModeEnum.EZ.type)
                }
            }

            else -> {
                // Page types with no dedicated branch clear the stored pairing data before
                // continuing.
                ConfigCleaner.clear(context)
                finishConfigFlow()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the scan started in readArguments, startBlueScanIfNeeded or onRestartIntent,
        // so it does not keep running after the fragment is gone.
        TyBlueScanManager.getInstance().stopScan()
    }

    override fun onDestroyView() {
        // The keyboard listener sits on the activity's content view, which outlives this view.
        activity?.findViewById<View>(android.R.id.content)?.viewTreeObserver
            ?.removeOnGlobalLayoutListener(keyboardLayoutListener)
        super.onDestroyView()
    }

    //添加软键盘的显示和隐藏的监听
    override fun registerKeyboardListener() {
        super.registerKeyboardListener();
        // The listener is not registered while the fragment is detached from an activity.
        val activity = getActivity() ?: return
        val rootView: View = activity.window.decorView.findViewById(android.R.id.content)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The same condition as updateHelpViews decides whether the 2.4G hints are managed
                // here. While the keyboard is open, the hints are hidden to make room, and they
                // reappear when it closes.
                if (!supports5g && pageType !== PageType.AUTO_SCAN) { // only show when needed
                    if (isKeyboardVisible(rootView)) {
                        activity.findViewById<LinearLayout>(R.id.ll245G)?.visibility = View.GONE
                        activity.findViewById<AppCompatImageView>(R.id.iv_error)?.visibility =
                            View.GONE
                        activity.findViewById<TextView>(R.id.tvHelp)?.visibility = View.GONE
                    } else {
                        activity.findViewById<LinearLayout>(R.id.ll245G)?.visibility = View.VISIBLE
                        activity.findViewById<AppCompatImageView>(R.id.iv_error)?.visibility =
                            View.VISIBLE
                        activity.findViewById<TextView>(R.id.tvHelp)?.visibility = View.VISIBLE
                    }
                }
                // This runs on every layout pass, so the constraints are rebuilt each time the
                // view tree lays out, not only when the keyboard changes state.
                applyInputLayout(isKeyboardVisible(rootView), activity.getApplicationContext())
            }
        }.also { keyboardLayoutListener = it })
    }

    private fun applyInputLayout(isExpanded: Boolean, context: Context) {
        // Returns without changes once the fragment view is gone, since the listener can outlive
        // it until onDestroyView.
        val rootLayout =
            view?.findViewById<ConstraintLayout>(R.id.constraint_parent) ?: return

        // Create a builder for the root ConstraintLayout
        val constraintSet: ConstraintSetHelper.Builder =
            ConstraintSetHelper(rootLayout).createBuilder()

        // The old top and bottom anchors of the input block and the confirm button are cleared
        // first, so each branch below sets a complete new vertical position.
        constraintSet.clear(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, ConstraintSet.TOP)
        constraintSet.clear(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, ConstraintSet.BOTTOM)

        constraintSet.clear(
            requireView().findViewById<LoadingButton>(R.id.tvConfirm).id,
            ConstraintSet.TOP
        )
        constraintSet.clear(
            requireView().findViewById<LoadingButton>(R.id.tvConfirm).id,
            ConstraintSet.BOTTOM
        )

        // With the keyboard open, the input is placed against the title, skipping the hidden 2.4G
        // block, and the button follows the input with 30dp margins.
        if (isExpanded) {
            constraintSet.connect(
                requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id,
                requireView().findViewById<TextView>(R.id.tvTitle).id
            )
            constraintSet.setMarginTop(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id,
                ResUtils.dp2px(30, context)
            )
            constraintSet.connect(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id,
                requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id
            )
            constraintSet.setMarginTop(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id,
                ResUtils.dp2px(30, context)
            )
        } else {
            // With the keyboard closed and hints shown, the input follows the 2.4G block. When the
            // hints are not shown, the input follows the title and the button is tied to the
            // parent with a fixed 48dp height.
            if (!supports5g && pageType !== PageType.AUTO_SCAN) { // only show when needed
                constraintSet.connect(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id,
                    requireView().findViewById<LinearLayout>(R.id.ll245G).id
                )
                constraintSet.setMarginTop(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id,
                    ResUtils.dp2px(30, context)
                )

                constraintSet.connect(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id,
                    requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id
                )
                constraintSet.setMarginTop(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id,
                    ResUtils.dp2px(30, context)
                )
            } else {
                constraintSet.connect(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id,
                    requireView().findViewById<TextView>(R.id.tvTitle).id
                )
                constraintSet.setMarginTop(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id,
                    ResUtils.dp2px(30, context)
                )

                constraintSet.connectToParent(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id,
                    requireView().findViewById<ConstraintLayout>(R.id.constraint_parent).id
                )
                constraintSet.constrainHeight(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id,
                    ResUtils.dp2px(48, context)
                )
            }
        }
        constraintSet.commit()
    }



    /**
     * The link mode of the device state picked in showDeviceStatusDialog; -1 means none was
     * picked, which handleToken treats as "launch nothing".
     */
    private var deviceStateConfigMode = -1

    override fun onRestartIntent(intent: Intent) {
        // A config_mode extra that is not a ConfigModeEnum leaves the previous configMode in
        // place.
        intent.getSerializableExtra("config_mode")?.let {
            if (it is ConfigModeEnum) {
                configMode = it
            }
        }

        if (ConfigConstant.isBlueScanEnabled()) {
            TyBlueScanManager.getInstance().startScan()
        }
        // Without a restart_type extra, pageType and switchRestart keep their previous values. Any
        // present type resets switchRestart, so it becomes false unless the type is SWITCH.
        intent.getSerializableExtra("restart_type")?.let {
            if (it is WorkWifiChooseActivity.RestartType) {
                if (it === WorkWifiChooseActivity.RestartType.PASSWORD_ERROR) {
                    requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).showPasswordError()
                }
                switchRestart = it === WorkWifiChooseActivity.RestartType.SWITCH
                // H5_RETRY maps to the old failure retry and BT_RETRY maps to BLUE_SCAN; every
                // other type, PASSWORD_ERROR and SWITCH included, maps to FAILURE_FEEDBACK_NEW.
                pageType = when (it) {
                    WorkWifiChooseActivity.RestartType.H5_RETRY ->
                        PageType.FAILURE_FEEDBACK_OLD

                    WorkWifiChooseActivity.RestartType.BT_RETRY ->
                        PageType.BLUE_SCAN

                    else ->
                        PageType.FAILURE_FEEDBACK_NEW
                }
            }
        }
    }


    private fun showDeviceStatusDialog() {
        val deviceThirdBean = ConfigConstant.getLevelThirdBean()
        val deviceStates = deviceThirdBean.display.deviceStatus
        // When the device type defines no states, the user is sent straight to the reset page.
        if (!deviceStates.isNullOrEmpty()) {
            val size = deviceStates.size
            val title = getString(R.string.tx_status_content)
            val data: Array<String?> = arrayOfNulls<String>(size)
            for (i in 0 until size) {
                val deviceStatus: DeviceStatusBean? = deviceStates[i]
                // A null state entry leaves a null label at that position, so indices stay aligned
                // with deviceStates for onItemClick.
                data[i] = deviceStatus?.stateDes
            }
            val leftText = getString(R.string.tx_status_block)
            FamilyDialogUtils.showSingleChooseDialog(
                context, title, "", data, leftText, Color.parseColor("#4A90E2"), 13f,
                object : FamilyDialogUtils.SingleChooseListener {
                    override fun onItemClick(index: Int) {
                        // The chosen state's link mode is stored before finishConfigFlow, so
                        // handleToken can route by it later.
                        deviceStateConfigMode = deviceStates[index].linkMode
                        finishConfigFlow()
                    }

                    override fun onLeftClick() {
                        // The left button skips choosing a state and opens the reset page.
                        DeviceResetActivity.start(context)
                    }
                })
        } else {
            DeviceResetActivity.start(context)
        }
    }

    private fun isKeyboardVisible(rootView: View): Boolean {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        // The keyboard counts as open when the visible frame ends more than 100dp above the root's
        // bottom. For example, at density 3.0 the threshold is 300px, so a root bottom of 2000
        // with a visible bottom of 1200 (difference 800) counts as open.
        val heightDiff = rootView.bottom - r.bottom
        val dpMultiplier = rootView.resources.displayMetrics.density
        return heightDiff > 100 * dpMultiplier
    }

    private fun show5gWarning() {
        // The shared warning flag keeps repeated submits from stacking several 5 GHz dialogs; it
        // is cleared again only by the dismiss listener below.
        if (isWarningShowing()) return
        val context = context ?: return
        setWarningShowing(true)
        // 5G Wi-Fi 提示弹窗
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            "",
            ResUtils.getString(R.string.config_wifi_5g_warn, context),
            ResUtils.getString(R.string.config_wifi_switch, context),
            ResUtils.getString(R.string.config_wifi_continue, context),
            object : BooleanConfirmAndCancelListener {
                // The positive button uses the config_wifi_switch text and hands off to the base
                // proceedWithConfig. The negative button uses config_wifi_continue and re-runs
                // startConfig, which does not repeat the 5 GHz check.
                override fun onConfirm(data: Any?): Boolean {
                    proceedWithConfig()
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    startConfig(false)
                    return true
                }
            })?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                setWarningShowing(false)
            }
        })
    }
}
