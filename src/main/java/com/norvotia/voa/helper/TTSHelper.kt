package com.norvotia.voa.helper

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

object TTSHelper {
    private var textToSpeech: TextToSpeech? = null
    // The text of the first call, spoken once the engine is ready.
    private var pendingText: String? = null

    private fun init(context: Context) {
        textToSpeech = TextToSpeech(context) {
            onInit(it)
        }
    }

    private fun onInit(status: Int) {
        // The language stays at its default if initialization fails.
        if (status != TextToSpeech.ERROR) {
            textToSpeech!!.language = Locale.US
            pendingText?.let { textToSpeech!!.speak(it, TextToSpeech.QUEUE_FLUSH, null) }
        }
        pendingText = null
    }

     /**
      * The first call creates the engine, which speaks its text once ready; later calls replace any
      * queued speech with this text.
      */
     fun speak(text: String, context: Context) {
        try {
            textToSpeech?.let { tts ->
                // TextToSpeech object is already initialized
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null)
            } ?: run {
                pendingText = text
                init(context)
            }
        } catch (e: Exception) {
            // Speech failures are ignored
        }
    }

}
