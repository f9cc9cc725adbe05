/*
 * Holds the helpers the tests share: seeding and clearing the installed database through the app's
 * own SqliteDAO, faking a validated network in Robolectric's connectivity shadow, driving the main
 * looper while background threads finish, and calling the local Parse server over its REST API.
 * Every helper that reads the application goes through RuntimeEnvironment, so it works only inside
 * a Robolectric test. Server addresses reach the app as system properties, and withTranslateUrl
 * puts the old value back even when its block throws.
 */
package com.norvotia.voa

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Filter
import org.robolectric.RuntimeEnvironment
import com.app.module.data.local.dao.SqliteDAO
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Shared steps of the tests: the app's context, its installed database, the network and the local servers. */
object TestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Puts a row into a table of the app's installed database (the bundled asset, copied on first open). */
    fun insert(table: Int, vararg values: Pair<String, Any?>): Long {
        val row = ContentValues()
        // Each non-null value is passed as its string, so a Long row id from an earlier insert is
        // stored as text; a null becomes SQL NULL.
        values.forEach { (k, v) -> if (v == null) row.putNull(k) else row.put(k, v.toString()) }
        // The table argument is a string resource naming the table. insertOrThrow throws on a
        // constraint failure instead of returning -1, and the row id it returns can be handed to a
        // later insert as a foreign key.
        return SqliteDAO(context).writableDatabase.insertOrThrow(context.getString(table), null, row)
    }

    /** Empties tables of the installed database, whose bundled asset ships seed rows in the study tables. */
    fun clear(vararg tables: Int) = tables.forEach { SqliteDAO(context).writableDatabase.delete(context.getString(it), null, null) }

    /**
     * Robolectric's active network has no INTERNET capability by default; the app checks for it, and the
     * download manager also waits for VALIDATED. Listeners of the network hear of the change.
     */
    fun allowNetwork() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities set here are what the shadow reports for its default active network
        // from now on.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Each callback already registered is called with the new capabilities. The !! fails the
        // test if there is no active network.
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
    }

    /** Runs the main looper until pending work (including work posted by background threads) is done. */
    fun idle(times: Int = 5, pauseMs: Long = 50) = repeat(times) {
        ShadowLooper.idleMainLooper()
        // The pause gives background threads time to post work, which the next idle pass then
        // runs; the defaults give five passes over about a quarter second.
        Thread.sleep(pauseMs)
    }

    /** Waits, idling the main looper, until the condition holds or the time runs out. */
    fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean): Boolean {
        // The deadline is fixed once, so slow conditions don't stretch the total wait.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        // One last check after the deadline, so a condition that became true during the final
        // pause still counts.
        return condition()
    }

    /**
     * Runs a list's search filtering on a worker thread, as Android does before it publishes the results on the main
     * thread (Robolectric's filter runs both at once on the calling thread), and publishes nothing.
     */
    fun filterOffMain(filter: Filter, query: String) = thread {
        // performFiltering is protected, so it is reached by reflection with access opened. The
        // new thread keeps it off the caller's thread, and join makes the caller wait for it. Its
        // result is dropped and publishResults is never called.
        Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java)
            .apply { isAccessible = true }.invoke(filter, query)
    }.join()

    /** Runs [block] with the app's translate endpoint pointed at [url], then points it back. */
    fun <T> withTranslateUrl(url: String, block: () -> T): T {
        // The current value is kept so the finally block can restore it after the block returns or
        // throws.
        val saved = System.getProperty("voa.translate.url")
        System.setProperty("voa.translate.url", url)
        try {
            return block()
        } finally {
            System.setProperty("voa.translate.url", saved)
        }
    }

    /** The local Parse server that the build's test settings point the app at (see README). */
    val parseUrl: String get() = System.getProperty("voa.server.url")!!

    /** Calls the Parse REST API with the app's application id and the local server's master key. */
    fun parse(method: String, path: String, body: JSONObject? = null): JSONObject {
        val connection = URL(parseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("X-Parse-Application-Id", com.app.module.data.utils.APPLICATION_ID)
        // The master key comes from the voa.parse.master.key property, or a built-in default when
        // the property is unset.
        connection.setRequestProperty("X-Parse-Master-Key", System.getProperty("voa.parse.master.key", "local-master-key"))
        connection.setRequestProperty("Content-Type", "application/json")
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // HttpURLConnection throws on inputStream for error codes, so codes of 400 and above are
        // read from errorStream and returned as JSON.
        val text = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        // An empty response body becomes an empty object, so JSONObject never has to parse blank
        // text.
        return JSONObject(text.ifBlank { "{}" })
    }

    /** A Parse Date value for a yyyy-MM-dd day, at midnight UTC unless a time is given. */
    fun parseDate(day: String, time: String = "00:00:00.000") = JSONObject().put("__type", "Date").put("iso", "${day}T${time}Z")
}
