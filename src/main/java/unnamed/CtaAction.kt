/*
 * Models the action a call-to-action can trigger as a closed set of subtypes, each carrying only
 * its own fields, all nullable with null defaults. The companion factory lets Gson pick the
 * concrete subtype from the JSON "_type" label, and ExternalLinkAction nests a
 * PlatformSpecificLink for the Android-side target.
 */
package unnamed

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
sealed class CtaAction(
    val _type: String? = null
) {
    /**
     * Actions without fields are singleton objects, so they carry only their label.
     */
    object NoneAction : CtaAction()

    data class WebNavigationAction(
        val url: String? = null
    ) : CtaAction() {
        /**
         * Each toString here uses a label that differs from the class name, so log lines read
         * WebNavigationCtaActionResponse and so on.
         */
        override fun toString(): String {
            return "WebNavigationCtaActionResponse(url=$url)"
        }
    }

    object AppStoreRateAction : CtaAction()

    data class ShareAction(
        val text: String? = null
    ) : CtaAction() {
        override fun toString(): String {
            return "ShareCtaActionResponse(text=$text)"
        }
    }

    data class SendEmailAction(
        val mailto: String? = null,
        val subject: String? = null,
        val body: String? = null
    ) : CtaAction() {
        override fun toString(): String {
            return "SendEmailCtaActionResponse(mailto=$mailto, subject=$subject, body=$body)"
        }
    }

    data class CallAction(
        val phoneNumber: String? = null
    ) : CtaAction() {
        override fun toString(): String {
            return "CallCtaActionResponse(phoneNumber=$phoneNumber)"
        }
    }

    data class ExternalLinkAction(
        val android: PlatformSpecificLink? = null,
        val appUrl: String? = null
    ) : CtaAction() {
        override fun toString(): String {
            return "ExternalLinkCtaActionResponse(android=$android, appUrl=$appUrl)"
        }
    }

    /**
     * Plain value held by ExternalLinkAction; it does not extend CtaAction and is not registered
     * in the factory.
     */
    data class PlatformSpecificLink(
        val identifier: String? = null,
        val url: String? = null
    ) {
        override fun toString(): String {
            return "PlatformSpecificExternalLinkResponse(identifier=$identifier, url=$url)"
        }
    }

    data class InAppCommandAction(
        val inAppCommand: String? = null
    ) : CtaAction() {
        override fun toString(): String {
            return "InAppNavigationCtaActionResponse(inAppCommand=$inAppCommand)"
        }
    }

    /**
     * A JSON object whose "_type" is "Share" becomes ShareAction; a label missing from these
     * registrations makes the factory fail the parse rather than fall back to NoneAction.
     */
    companion object {
        // Maps the "_type" field of the JSON to the concrete action class
        val typeFactory: RuntimeTypeAdapterFactory<CtaAction> = RuntimeTypeAdapterFactory.of(CtaAction::class.java, "_type")
            .registerSubtype(NoneAction::class.java, "None")
            .registerSubtype(WebNavigationAction::class.java, "WebNavigation")
            .registerSubtype(AppStoreRateAction::class.java, "AppStoreRate")
            .registerSubtype(ShareAction::class.java, "Share")
            .registerSubtype(SendEmailAction::class.java, "SendEmail")
            .registerSubtype(CallAction::class.java, "Call")
            .registerSubtype(ExternalLinkAction::class.java, "ExternalLink")
            .registerSubtype(InAppCommandAction::class.java, "InAppCommand")
    }
}
