/*
 * Each public function builds an intent for an outside app and hands it to one of two launchers.
 * openStore tries a store-scheme URI first and falls back to the web page. start catches a missing
 * handler and shows a message. The developer id, mail address and channel come from string
 * resources; the listings come from package names.
 */
package com.norvotia.voa.helper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norvotia.voa.R

/**
 * The drawer's outside links: store listings, the developer page, feedback mail, the channel to
 * follow and sharing. Each opens another app through an intent.
 */
object StoreHelper {

    private const val MARKET_DETAILS = "market://details?id="
    private const val WEB_DETAILS = "https://play.google.com/store/apps/details?id="
    private const val MARKET_DEVELOPER = "market://dev?id="
    private const val WEB_DEVELOPER = "https://play.google.com/store/apps/dev?id="

    /**
     * Passes this app's own package name, so it opens this app's own listing.
     */
    fun rateApp(context: Context) = viewApp(context, context.packageName)

    fun moreApp(context: Context) {
        val developerId = context.getString(R.string.store_developer_id)
        openStore(context, MARKET_DEVELOPER + developerId, WEB_DEVELOPER + developerId)
    }

    fun sendEmail(context: Context) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the subject is the app
        // name.
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse("mailto:" + context.getString(R.string.feedback_email))
        ).putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
        start(context, intent)
    }

    fun youTube(context: Context) {
        start(
            context,
            Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.follow_channel_url)))
        )
    }

    fun shareApp(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            .putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.share_app_message) + "\n" + WEB_DETAILS + context.packageName
            )
        // The chooser lets the user pick the sharing app each time instead of using a default.
        start(context, Intent.createChooser(intent, context.getString(R.string.app_name)))
    }

    /**
     * Opens the store listing of packageName: the store app when there is one, else the web page.
     */
    fun viewApp(context: Context, packageName: String) {
        openStore(context, MARKET_DETAILS + packageName, WEB_DETAILS + packageName)
    }

    private fun openStore(context: Context, marketUri: String, webUri: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)))
        } catch (e: ActivityNotFoundException) {
            // The web fallback goes through start, so a device with neither a store app nor a
            // browser gets the message instead of an exception.
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse(webUri)))
        }
    }

    /**
     * A device with no app for the intent gets a message instead of a crash.
     */
    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showMessage(context, "No app can open this")
        }
    }
}
