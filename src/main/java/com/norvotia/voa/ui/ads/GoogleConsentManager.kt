/*
 * Wraps one ConsentInformation from the User Messaging Platform. gatherConsent first refreshes the
 * consent status and, only if that succeeds, loads and shows the form when it is required. Either
 * way the caller's callback gets the result of whichever step ended the flow: null on success, or
 * that step's FormError. canRequestAds reads the live status on every access, so it reflects the
 * latest gathering.
 */
package com.norvotia.voa.ui.ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's ad consent through the User Messaging Platform before any ad is requested.
 * One instance serves the whole process.
 */
class GoogleConsentManager private constructor(context: Context) {

    /**
     * Taken from the context of the first getInstance call and kept for the life of the process.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * False until consent has been obtained or found not to be required.
     */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * Updates the consent information, shows the consent form if one is required, and then calls
     * onConsentGatheringCompleteListener with the error, or null when all went well.
     */
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: (FormError?) -> Unit
    ) {
        val params = ConsentRequestParameters.Builder().build()
        // A failed refresh skips the form and goes straight to the callback with its error.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    onConsentGatheringCompleteListener(formError)
                }
            },
            { requestConsentError ->
                onConsentGatheringCompleteListener(requestConsentError)
            }
        )
    }

    companion object {
        @Volatile
        private var instance: GoogleConsentManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside the lock keeps two threads from building two instances. A
         * context passed after the first call is ignored.
         */
        fun getInstance(context: Context): GoogleConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleConsentManager(context).also { instance = it }
            }
    }
}
