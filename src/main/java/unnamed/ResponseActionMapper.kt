/*
 * Translates a CTA action response into an InAppAction by its subtype.
 */
package unnamed

/**
 * Maps CTA action from response to Domain entity
 */
internal class ResponseActionMapper(response: CtaAction) : RafMapper<CtaAction, InAppAction>(response) {
    override fun map(): InAppAction {
        val action = response
        return when {
            action is CtaAction.NoneAction -> InAppAction.NoOpAction
            // A null URL falls back to NoOpAction, so the button does nothing instead of failing.
            // Call and in-app command actions follow the same rule.
            action is CtaAction.WebNavigationAction -> action.url?.let { InAppAction.OpenUrlAction(it) } ?: InAppAction.NoOpAction
            action is CtaAction.AppStoreRateAction -> InAppAction.AppStoreRateAction
            // Share and email actions pass their fields as they are, so no NoOp fallback applies
            // to them.
            action is CtaAction.ShareAction -> InAppAction.ShareAction(action.text)
            action is CtaAction.SendEmailAction -> InAppAction.SendEmailAction(action.mailto, action.subject, action.body)
            action is CtaAction.CallAction -> action.phoneNumber?.let { InAppAction.CallAction(it) } ?: InAppAction.NoOpAction
            action is CtaAction.ExternalLinkAction -> {
                val url = action.appUrl
                val fallback = action.android

                // Built when either the app URL or the Android fallback is present. For example,
                // if only appUrl is set, identifier and secondaryUrl are null and fallbackUrl
                // equals appUrl.
                val result = if (fallback != null || url != null) InAppAction.FallbackNavigationAction(
                        identifier = fallback?.identifier, secondaryUrl = fallback?.url, fallbackUrl = url)
                else null

                result ?: InAppAction.NoOpAction
            }
            action is CtaAction.InAppCommandAction -> {
                action.inAppCommand?.let { command -> InAppAction.InAppUrlAction(command) } ?: InAppAction.NoOpAction
            }
            else -> InAppAction.NoOpAction
        }
    }
}
