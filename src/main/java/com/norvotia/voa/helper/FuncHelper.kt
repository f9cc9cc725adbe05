/*
 * Top-level helpers for the screens. It has a coroutine wrapper that runs work on the IO
 * dispatcher between two callbacks, builders for choice and message dialogs, HTML wrapping for a
 * web view, date formatting, toasts, printing and a process restart. Most settings are read from
 * Pref. The choice dialogs either write the pick back to Pref themselves or hand it to a callback.
 * Several helpers also have a Context extension form with its own JvmName, because both forms
 * would otherwise compile to the same static signature.
 */
package com.norvotia.voa.helper

import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.Html
import android.webkit.WebView
import android.widget.Toast

import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.norvotia.voa.R
import com.norvotia.voa.ui.presenter.radio.RadioActivity
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs onPreExecute on the scope's own dispatcher, then doInBackground on Dispatchers.IO, then
 * onPostExecute back on the scope's dispatcher with the result. If doInBackground throws,
 * onPostExecute is skipped and the exception goes to the scope. If the job is cancelled meanwhile,
 * withContext throws on return, so onPostExecute does not run then either.
 */
fun <R> CoroutineScope.execute(
    onPreExecute: () -> Unit,
    doInBackground: () -> R,
    onPostExecute: (R) -> Unit
): Job {
    return launch {
        onPreExecute()
        val result = withContext(Dispatchers.IO) {
            doInBackground()
        }
        onPostExecute(result)
    }
}

/**
 * The scope-first form the screens call. onPostExecute receives the background result, whatever it
 * is.
 */
@JvmName("executeIn")
fun <R> execute(
    scope: CoroutineScope,
    onPreExecute: () -> Unit,
    doInBackground: () -> R,
    onPostExecute: (R) -> Unit
): Job = scope.execute(onPreExecute, doInBackground, onPostExecute)

/**
 * Reads the JSON string from Pref.getRecent, rebuilds a Radio from it with Gson, and starts
 * RadioActivity with that Radio as the "radio" parcelable extra. A blank value starts nothing.
 */
fun recentToListen(context: Context) {
    val recent = Pref.getRecent(context)
    if (recent.isNotBlank()) {
        val radio = Gson().fromJson(recent, Radio::class.java)
        val intent = Intent(context, RadioActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("radio", radio)
        context.startActivity(intent.putExtras(bundle))
    }
}

/**
 * Needs its own JvmName because this extension and the top-level form would both compile to a
 * static recentToListen(Context).
 */
@JvmName("recentToListenExt")
fun Context.recentToListen(): Unit = recentToListen(this)

/**
 * Builds a full HTML page for a web view. A meta refresh reloads it after 1800 seconds, images are
 * capped at the screen width, and the title goes in an h3 above the content paragraph.
 */
fun wrapStringToHtml(context: Context, title: String, content: String): String {
    val dataString = StringBuilder()
    dataString.append("<!DOCTYPE html><html><head>")
    dataString.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
    dataString.append("<style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style>")
    dataString.append("<meta http-equiv=\"REFRESH\" content=\"1800\" />")
    dataString.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" />")
    dataString.append("</head>")
    // Night mode gives a dark background with white text; otherwise the page is white with black
    // text.
    val backColor =
        if (Pref.isNightMode(context)) "#212121" else "#ffffff"
    dataString.append("<body style=\"background-color:$backColor;\">")
    val color =
        if (Pref.isNightMode(context)) "#ffffff" else "#000000"
    dataString.append("<h3><font color=\"$color\">$title</font></h3>")
    // In night mode, black inline colours inside the content are turned white so they stay
    // readable on the dark background. Only the exact, case-sensitive spellings #000000 and
    // color:black are replaced.
    if (Pref.isNightMode(context)) {
        dataString.append("<p><font color=\"$color\">${content.replace("#000000", "#FFFFFF").replace("color:black", "color:white")}</font></p>")
    } else {
        dataString.append("<p><font color=\"$color\">${content}</font></p>")
    }
    dataString.append("</body></html>")
    return dataString.toString()
}

/**
 * Turns a yyyy-MM-dd string into the "MMMM dd, yyyy" form with the full US English month name.
 * Both sides use UTC, so the day cannot shift between zones. Any parse failure gives an empty
 * string. Because parse(String) may stop before the end of the text, anything after the date, such
 * as a time part, is ignored.
 */
fun releaseDate(source: String) : String {
    return try {
        val sourceFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        sourceFormat.timeZone = TimeZone.getTimeZone("UTC")
        val targetFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        targetFormat.timeZone = TimeZone.getTimeZone("UTC")
        sourceFormat.parse(source)?.let { targetFormat.format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }
}

@JvmName("releaseDateExt")
fun String.releaseDate(): String = releaseDate(this)

/**
 * Looks up a drawable by name in this app's package; Resources.getIdentifier returns 0 when no
 * drawable has that name.
 */
fun getResourceId(context: Context, image: String?): Int {
    return context.resources.getIdentifier(image, "drawable", context.packageName)
}

@JvmName("getResourceIdExt")
fun Context.getResourceId(image: String?): Int = getResourceId(this, image)

/**
 * The stored sort type is used directly as the checked list position, so it must be a valid index
 * into sort_entries. A tap dismisses first, then passes the sort_entryValues item at the same
 * index, parsed as an Int, to onFinished; the two arrays are paired by index.
 */
fun sortDialog(context: Context, onFinished: (Int) -> Unit) : Dialog {
    val options = context.resources.getStringArray(R.array.sort_entries)
    val values = context.resources.getStringArray(R.array.sort_entryValues)

    val value = Pref.getSortType(context)

    val builder = AlertDialog.Builder(context)
    builder.setTitle("Select Sort Type")

    builder.setSingleChoiceItems(options, value, DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        val option = values[which]
        val sort = Integer.parseInt(option)
        onFinished(sort)
    })
    builder.setNegativeButton("Cancel") { dialog, _ ->
        dialog.cancel()
    }
    return builder.create()
}

/**
 * Checks the entry whose value equals the stored text size; if none matches, indexOf gives -1 and
 * no item starts checked. A tap hands the chosen value string to onFinished before dismissing.
 */
fun textSizeDialog(context: Context, onFinished: (String) -> Unit) : Dialog {
    val options = context.resources.getStringArray(R.array.web_textSize_entries)
    val values = context.resources.getStringArray(R.array.web_textSize_entryValues)

    val textSize = Pref.getTextSize(context)
    val index = values.indexOf(textSize)

    val builder = AlertDialog.Builder(context)
    builder.setTitle("Select Text Size")

    builder.setSingleChoiceItems(options, index, DialogInterface.OnClickListener { dialog, which ->
        val value = values[which]
        onFinished(value)
        dialog.dismiss()
    })
    builder.setNegativeButton("Cancel") { dialog, _ ->
        dialog.cancel()
    }
    return builder.create()
}

/**
 * Finds the current item by building the label "<n> Questions" from the stored number and
 * searching quiz_entries for it. A tap saves the matching quiz_entryValues item as an Int straight
 * to Pref, and nothing is passed back to the caller.
 */
fun quizNumDialog(context: Context) : Dialog {
    val options = context.resources.getStringArray(R.array.quiz_entries)

    val value = Pref.getQuizNumber(context)
    val index = options.indexOf("$value Questions")

    val builder = AlertDialog.Builder(context)
    builder.setTitle("Select Number Questions")

    builder.setSingleChoiceItems(options, index, DialogInterface.OnClickListener { dialog, which ->
        val values = context.resources.getStringArray(R.array.quiz_entryValues)
        val value = values[which]
        Pref.saveQuizNumber(context, Integer.parseInt(value))
        dialog.dismiss()
    })
    builder.setNegativeButton("Cancel") { dialog, _ ->
        dialog.cancel()
    }
    return builder.create()
}

@JvmName("quizNumDialogExt")
fun Context.quizNumDialog(): Dialog = quizNumDialog(this)

/**
 * A tap saves the chosen table to Pref at once and records its label, but leaves the dialog open.
 * The Quiz button then passes that label to onFinished. Cancel closes the dialog without undoing a
 * save already made by a tap.
 */
fun quizDialog(context: Context, onFinished: (String) -> Unit) : Dialog {
    val options = context.resources.getStringArray(R.array.quiz_table)
    val values = context.resources.getStringArray(R.array.quiz_table_value)

    val quizTable = Pref.getQuizTable(context)
    val index = values.indexOf(quizTable.toString())

    var chosenQuiz = ""

    val builder = AlertDialog.Builder(context)
    builder.setTitle("Select Quiz")

    builder.setSingleChoiceItems(options, index, DialogInterface.OnClickListener { _, which ->
        val value = values[which]
        val quizTable = Integer.parseInt(value)
        Pref.saveQuizTable(context, quizTable)

        chosenQuiz = options[which]
    })
    // chosenQuiz stays "" if the user accepts the preselected item without tapping.
    builder.setPositiveButton("Quiz") { _, _ ->
        onFinished(chosenQuiz)
    }
    builder.setNegativeButton("Cancel") { dialog, _ ->
        dialog.cancel()
    }
    return builder.create()
}

@JvmName("quizDialogExt")
fun Context.quizDialog(onFinished: (String) -> Unit): Dialog = quizDialog(this, onFinished)

/**
 * Both Again and Compare call onFinished with the button id as text, so callers tell them apart by
 * DialogInterface.BUTTON_POSITIVE ("-1") versus BUTTON_NEUTRAL ("-3"). Cancel only dismisses.
 */
fun resultDialog(context: Context, title: String, message: String, onFinished: (String) -> Unit) : AlertDialog {

    val builder = AlertDialog.Builder(context)
    builder.setMessage(message).setTitle(title)

    builder.setPositiveButton(R.string.again, DialogInterface.OnClickListener { _, id ->
        onFinished(id.toString())
    })
    builder.setNeutralButton(R.string.compare, DialogInterface.OnClickListener { _, id ->
        onFinished(id.toString())
    })
    builder.setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { dialog, id ->
        dialog.dismiss()
    })

    return builder.create()
}

@JvmName("resultDialogExt")
fun Context.resultDialog(titleText: String, messageText: String, onFinished: (String) -> Unit): AlertDialog =
    resultDialog(this, titleText, messageText, onFinished)

/**
 * Maps the stored quiz table number to a TABLE value; any number not listed here falls back to
 * OWN_WORD.
 */
fun quizTable(context: Context): TABLE {
    val quizTable = Pref.getQuizTable(context)
    return when (quizTable) {
        63 -> TABLE.SAT
        64 -> TABLE.GRE
        65 -> TABLE.GMAT
        59 -> TABLE.IVERB
        60 -> TABLE.PROVERB
        61 -> TABLE.SLANG
        62 -> TABLE.PHRASAL_VERB
        56 -> TABLE.IDIOMS
        57 -> TABLE.TOPIC_IDIOMS
        69 -> TABLE.VOCAB_3000
        else -> TABLE.OWN_WORD
    }
}

@JvmName("quizTableExt")
fun Context.quizTable(): TABLE = quizTable(this)

/**
 * Shows the message rendered from HTML in compact mode. Copy puts the message string on the
 * clipboard as passed, not the rendered text, and confirms with a long toast.
 */
fun meaningDialog(context: Context, message: String) : AlertDialog {
    val builder = AlertDialog.Builder(context)
    builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT))
    builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
        dialog.dismiss()
    }
    builder.setNegativeButton(R.string.copy) { _, _ ->
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied", message))
        Toast.makeText(context, "Copied", Toast.LENGTH_LONG).show()
    }
    return builder.create()
}

/**
 * Short toast; showMessageLong below is the same with LENGTH_LONG.
 */
fun showMessage(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

@JvmName("showMessageExt")
fun Context.showMessage(message: String): Unit = showMessage(this, message)

fun showMessageLong(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/**
 * Prints whatever the web view currently holds, under jobName, with default print attributes;
 * PrintManager then runs the system print flow.
 */
fun createWebPrintJob(context: Context, webView: WebView, jobName: String) {
    // Get a PrintManager instance
    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager

    // Get a print adapter instance
    val printAdapter = webView.createPrintDocumentAdapter()

    // Create a print job with name and adapter instance
    printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
}

@JvmName("createWebPrintJobExt")
fun Context.createWebPrintJob(webView: WebView, jobName: String): Unit =
    createWebPrintJob(this, webView, jobName)

/**
 * Starts activityClass as the root of a fresh task, clearing the old one, then ends the process
 * with status 0. All in-memory state, such as the lazy instance in AppModule, is therefore rebuilt
 * on the next launch.
 */
fun triggerRebirth(context: Context, activityClass: Class<*>) {
    val intent = Intent(context, activityClass)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intent)
    Runtime.getRuntime().exit(0)
}

/**
 * (0..10).random() picks one of 11 integers, and only 0 through 6 pass, so this returns true about
 * 7 times in 11.
 */
fun randomOpenAd() : Boolean {
    return ((0..10).random() < 7)
}
