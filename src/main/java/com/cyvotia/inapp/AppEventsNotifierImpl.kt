/*
 * Tracks whether the app process is started and which activity is currently resumed, and passes
 * both on to optional callbacks. The init block registers this one object with the process
 * lifecycle, which drives start and stop, and with the application's activity callbacks, which
 * drive resume and pause. Tracking therefore begins as soon as the object is constructed. Only the
 * latest callback of each kind is kept, and clearCallbacks nulls both.
 */
package com.cyvotia.inapp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.cyvotia.inapp.utils.InappLog
import java.lang.ref.WeakReference

internal class AppEventsNotifierImpl(
    private val application: Application
) : LifecycleObserver, Application.ActivityLifecycleCallbacks, AppEventsNotifier {
    private var started = false
    private var foregroundCallback: ((foreground: Boolean) -> Unit)? = null
    private var activityResumedCallback: (() -> Unit)? = null
    /**
     * Held weakly so this object does not keep a paused or destroyed activity alive. It is set on
     * resume and cleared on pause, so getCurrentActivity returns null between those events.
     */
    private var currentActivity: WeakReference<Activity?>? = null

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun clearCallbacks() {
        setForegroundCallback(null)
        setActivityResumedCallback(null)
    }

    override fun isStarted(): Boolean = started

    override fun setForegroundCallback(callback: ((foreground: Boolean) -> Unit)?) {
        foregroundCallback = callback
    }

    override fun setActivityResumedCallback(callback: (() -> Unit)?) {
        activityResumedCallback = callback
    }

    override fun getCurrentActivity(): Activity? = currentActivity?.get()

    /**
     * This is a process-level start, not a per-activity one. The flag is set before the callback
     * runs, so the callback sees isStarted() as true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        InappLog.logDebug("================================>>>> lifecycle owner STARTED")
        started = true
        foregroundCallback?.invoke(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        InappLog.logDebug("================================>>>> lifecycle owner STOPPED")
        started = false
        foregroundCallback?.invoke(false)
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity?) = Unit

    /**
     * Null activities are ignored. The callback runs after currentActivity is updated, so it can
     * read the new activity through getCurrentActivity.
     */
    override fun onActivityResumed(activity: Activity?) {
        activity?.let {
            InappLog.logDebug("onActivityResumed ${it.javaClass.simpleName}")
            currentActivity = WeakReference(it)
            activityResumedCallback?.invoke()
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        activity?.let {
            InappLog.logDebug("onActivityPaused ${it.javaClass.simpleName}")
            currentActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity?) = Unit

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) = Unit

    override fun onActivityDestroyed(activity: Activity?) = Unit
}
