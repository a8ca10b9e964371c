/*
 * Runs in-app messaging for a logged-in session by swapping between live components and no-op
 * ones. startSession marks the session and loads configuration, and onConfigurationRetrieved then
 * either installs the poller, inbox, reporter, renderer and touch policy and starts polling, or
 * resets everything to no-op objects. Polled messages go into the inbox. Analytics events are
 * queued on a single-thread executor and passed to the inbox, which calls onInappMessageTriggered
 * to render, report and evict a ready message. Foreground and activity-resume callbacks resume
 * polling and show ready messages, and endSession tears everything down.
 */
package unnamed

import android.app.Application
import com.cyvotia.core.facade.interfaces.ReportAccess
import com.cyvotia.inapp.AppEventsNotifier
import com.cyvotia.inapp.AppEventsNotifierImpl
import com.cyvotia.inapp.CopilotSystemEvent
import com.cyvotia.inapp.EventsLogListener
import com.cyvotia.inapp.IamInbox
import com.cyvotia.inapp.IamRenderingManager
import com.cyvotia.inapp.InAppMessage
import com.cyvotia.inapp.InAppStatus
import com.cyvotia.inapp.InappConfigurationManager
import com.cyvotia.inapp.InappFetcher
import com.cyvotia.inapp.InappManager
import com.cyvotia.inapp.InappManagerPrivateApi
import com.cyvotia.inapp.InappReporter
import com.cyvotia.inapp.TouchPolicyValidator
import com.cyvotia.inapp.utils.InappLog
import com.cyvotia.inapp.utils.InappLog.Source.Manager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

internal class InappManagerImpl constructor(
    private val application: Application,
    private val reportAccess: ReportAccess,
    baseUrl: String,
    tokenProviderContainer: TokenProviderHolder
) : EventsLogListener, InappManager, InappManagerPrivateApi {
    /**
     * Set by startSession and read only to build the basic auth header in initializeComponents;
     * endSession clears it.
     */
    private var sessionId: String? = null
    /**
     * Stays Disabled until a configuration with activated set to true arrives;
     * displayInboxIfActive shows nothing while it is Disabled.
     */
    private var configurationStatus = InAppStatus.Disabled
    /**
     * Nothing in this class assigns it again; it gates rendering in onInappMessageTriggered.
     */
    private var inAppStatus = InAppStatus.Enabled
    /**
     * Atomic because onEventLogged reads it on the executor thread, and because getAndSet in
     * startSession lets only the first start through.
     */
    private val inSession = AtomicBoolean(false)
    /**
     * These components start as no-op objects, so callbacks that arrive before any configuration
     * do nothing.
     */
    private var inbox: IamInbox = NoOpInbox()
    private var fetcher: InappFetcher = NoOpInappFetcher()
    private var renderingManager: IamRenderingManager = NoOpRenderingManager()
    private var reporter: InappReporter = NoopInappReporter()
    /**
     * Created once for the manager's lifetime; only its callbacks are cleared and re-registered.
     */
    private val appEventsNotifier: AppEventsNotifier = AppEventsNotifierImpl(application)
    private var touchPolicyValidator: TouchPolicyValidator = NoTouchPolicyValidator()
    private val serverHandler: InAppServerHandler
    private val configurationManager: InappConfigurationManager

    /**
     * One worker thread, so analytics events reach the inbox one at a time and in the order they
     * were logged.
     */
    private val executor = Executors.newSingleThreadExecutor()

    init {
        InappLog.logDebug("Initialized")
        // serverHandler must exist before ConfigurationFetcher is built, because the fetcher
        // receives it; resetComponents does not touch configurationManager, so it can run before
        // that is assigned.
        serverHandler = InAppServerHandler(baseUrl, tokenProviderContainer)
        resetComponents()
        // The fetcher returns its results through onConfigurationRetrieved, which decides between
        // initializeComponents and resetComponents.
        configurationManager = ConfigurationFetcher(
            serverHandler, DeviceInfoUtil.getApplicationVersionName(application),
            ::onConfigurationRetrieved
        )
    }

    /**
     * Detaches the analytics listener first, so no event reaches components while they are swapped
     * out. The old inbox is cleared and the old fetcher stopped before they are replaced.
     */
    private fun resetComponents() {
        AnalyticsManager.getInstance().dispatcher.setEventsLogListener(null)
        inbox.clear()
        inbox = NoOpInbox()
        fetcher.stopPolling()
        fetcher = NoOpInappFetcher()
        appEventsNotifier.clearCallbacks()
        renderingManager = NoOpRenderingManager()
        reporter = NoopInappReporter()
        touchPolicyValidator = NoTouchPolicyValidator()
    }

    /**
     * Builds the live components; the new poller and inbox are wired back to onIamRetrieved and
     * onInappMessageTriggered.
     */
    private fun initializeComponents(authorizationType: AuthorizationType) {
        // Only basic authorization gets a header generator, and only once a session id is known;
        // other authorization types pass through unchanged.
        if (authorizationType is BasicAuthorizationType && sessionId != null) {
            authorizationType.basicAuthModel = BasicAuthHeaderGenerator(sessionId!!, null)
        }
        serverHandler.setAuthorization(authorizationType)
        // Halts the previous fetcher's polling before it is replaced, because a repeated
        // configuration calls this method again.
        fetcher.stopPolling()
        fetcher = InappPoller(serverHandler, ::onIamRetrieved)
        inbox = InAppInbox(serverHandler, ::onInappMessageTriggered)
        appEventsNotifier.setActivityResumedCallback { displayInboxIfActive() }
        appEventsNotifier.setForegroundCallback { onForegroundChanged(it) }
        reporter = AnalyticsInappReporter(reportAccess)
        renderingManager = ScreenRenderingManager()
        touchPolicyValidator = AlwaysValidTouchPolicy()
        // The analytics listener is attached last, after every component is live, mirroring
        // resetComponents, which detaches it first.
        AnalyticsManager.getInstance().dispatcher.setEventsLogListener(this)
    }

    /**
     * Reloads configuration, resumes polling and shows a ready message only when the app is in the
     * foreground during a session. Going to the background, or having no session, stops polling.
     */
    private fun onForegroundChanged(isAppInForeground: Boolean) {
        InappLog.logDebug("App in isAppInForeground = $isAppInForeground")
        if (isAppInForeground && inSession.get()) {
            configurationManager.load()
            fetcher.startPolling()
            displayInboxIfActive()
        } else {
            fetcher.stopPolling()
        }
    }

    /**
     * Needs both an active session and an Enabled configuration; otherwise it only logs.
     */
    private fun displayInboxIfActive() {
        if (inSession.get() && configurationStatus == InAppStatus.Enabled) {
            inbox.triggerReadyMessage()
        } else {
            InappLog.logDebug("Activity in foreground - but there is no active session")
        }
    }

    /**
     * A second call while in session is rejected, and the first session id is kept.
     */
    override fun startSession(sessionId: String?) {
        if (!inSession.getAndSet(true)) {
            InappLog.logDebug("Logged in session started")
            this.sessionId = sessionId
            configurationManager.load()
        } else {
            InappLog.logWarning(Manager, "Already in session")
        }
    }

    /**
     * The session flag is cleared first, so analytics events still queued on the executor are
     * ignored while the components are being reset.
     */
    override fun endSession() {
        InappLog.logDebug("Logged in session ended")
        inSession.set(false)
        configurationManager.reset()
        resetComponents()
        sessionId = null
    }

    /**
     * InappPoller delivers these on the main thread.
     */
    private fun onIamRetrieved(messages: List<InAppMessage>) {
        InappLog.logDebug("Retrieved in app message list with size = ${messages.size}")
        inbox.addMessages(messages)
    }

    /**
     * The trigger is reported before any check, so a triggered report is sent even when the
     * message is not rendered.
     */
    private fun onInappMessageTriggered(message: InAppMessage) {
        InappLog.logDebug("In app message was triggered $message")
        reporter.reportTriggered(message.model.params)
        if (inAppStatus == InAppStatus.Enabled) {
            if (touchPolicyValidator.isValid()) {
                InappLog.logDebug("Touch point policy validated")
                val activity = appEventsNotifier.getCurrentActivity()
                if (activity != null) {
                    // Only a successful render reports displayed, resets the touch policy and evicts
                    // the message in the inbox.
                    if (renderingManager.render(message, activity, appEventsNotifier, reporter)) {
                        reporter.reportDisplayed(message.model.params)
                        touchPolicyValidator.reset()
                        inbox.evictMessage(message)
                        // Runs off the main thread. The refetch starts only after markDisplayed
                        // returns.
                        CoroutineScope(Dispatchers.Default).launch {
                            serverHandler.markDisplayed(message.id)
                            fetcher.fetch()
                        }
                    } else {
                        InappLog.logWarning(
                            Manager,
                            "User cannot be interacted now due to activity limitations, message with id " +
                                "${message.id} wont be dispatched"
                        )
                    }
                } else {
                    InappLog.logWarning(
                        Manager,
                        "User cannot be interacted now. No foreground activity found, message with id" +
                            "${message.id} wont be dispatched"
                    )
                }
            } else {
                InappLog.logWarning(
                    Manager,
                    "User cannot be interacted now due to touch policy, message with id" +
                        "${message.id} wont be dispatched"
                )
            }
        } else {
            InappLog.logDebug("In app disabled")
        }
    }

    /**
     * Only the log line runs on the caller's thread. Null events are dropped silently, system
     * events are ignored, and any other event reaches the inbox only during a session.
     */
    override fun onEventLogged(event: AnalyticsEvent?) {
        InappLog.logDebug("Analytics event retrieved with name : ${event?.name}")
        executor.submit(Runnable {
            if (event != null) {
                if (event !is CopilotSystemEvent) {
                    if (inSession.get()) {
                        inbox.onAnalyticsEvent(event)
                    } else {
                        InappLog.logDebug(
                            "Analytics event logged, but the user is not in session " +
                                "- will be ignored"
                        )
                    }
                } else {
                    InappLog.logDebug("Analytics event ignored - system event with name ${event.name}")
                }
            }
        })
    }

    /**
     * An inactive configuration disables the manager and resets its components. An active one
     * rebuilds them, then replaces the AlwaysValidTouchPolicy set in initializeComponents with the
     * configured validator, and sets the interval before polling starts. Assigning the validator
     * before initializeComponents would let that call overwrite it.
     */
    private fun onConfigurationRetrieved(configuration: InAppConfiguration) {
        InappLog.logDebug("Updating configuration")
        if (!configuration.activated) {
            configurationStatus = InAppStatus.Disabled
            resetComponents()
        } else {
            configurationStatus = InAppStatus.Enabled
            initializeComponents(configuration.authorizationType)
            touchPolicyValidator = configuration.touchPolicyValidator
            fetcher.setPollingInterval(configuration.messagesPollingIntervalMillis)
            fetcher.startPolling()
        }
    }
}
