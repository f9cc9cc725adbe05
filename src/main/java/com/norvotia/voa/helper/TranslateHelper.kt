/*
 * Translates English text into the language code stored in Pref through a web translate endpoint,
 * and reports the result by callback. Each call launches a coroutine on the main scope and runs
 * the request and JSON parsing on the IO dispatcher. It then calls back on the main thread with
 * success and the joined translation, or with failure and a message.
 */
package com.norvotia.voa.helper

import android.content.Context
import com.app.module.preferences.Pref
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object TranslateHelper : CoroutineScope by MainScope() {

    /** The translate endpoint: the setting "voa.translate.url" (a system property), by default the public one. */
    private val translateUrl get() = System.getProperty("voa.translate.url") ?: "https://translate.googleapis.com/"

    fun translateText(txt: String?, context: Context, callback: (Boolean, String) -> Unit) {
        launch {
            try {
                val request = Request.Builder().url(
                    "${translateUrl}translate_a/single?" +
                            "client=gtx&" +
                            "dt=t&dj=1&" +
                            "sl=en&tl=${Pref.getTranslate(context)}&" +
                            "q=${URLEncoder.encode(txt, "UTF-8")}"
                ).build()

                val translation = StringBuilder()

                withContext(Dispatchers.IO) {
                    val response = OkHttpClient().newCall(request).execute()
                    val json = response.body!!.string()
                    val sentences = JSONObject(json).getJSONArray("sentences")
                    // Each sentence entry's trans piece is appended in order, so the pieces "Hi. "
                    // and "Bye" give "Hi. Bye".
                    for (i in 0 until sentences.length()) {
                        val trans = sentences.getJSONObject(i).getString("trans")
                        translation.append(trans)
                    }
                }

                callback(true, translation.toString())
            } catch (e: Exception) {
                // There is no separator: a message "timeout" gives "Errortimeout", and a null
                // message gives "Errornull".
                callback(false, "Error${e.message}")
            }
        }
    }

}
