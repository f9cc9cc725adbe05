/*
 * Shows one radio item's HTML content in a WebView, with a toolbar for favorites, printing and
 * text size, buttons for saving words and choosing from the playlist, and a banner ad. The "radio"
 * intent extra goes to the view model through loadContentWithItem, and the view model's content
 * flow is collected while the activity is started and loaded into the WebView. Selecting text adds
 * a Translate action. It runs a script that reads the selection and passes it back through the
 * JSInterface bridge to TranslateHelper, and the result is shown in a dialog. The banner ad is
 * paused, resumed and destroyed along with the activity.
 */
package com.norvotia.voa.ui.presenter.radio

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.module.domain.model.Radio
import com.app.module.preferences.Pref
import com.norvotia.voa.BaseActivity
import com.norvotia.voa.R
import com.norvotia.voa.databinding.ActivityRadioBinding
import com.norvotia.voa.helper.TranslateHelper
import com.norvotia.voa.helper.showMessage
import com.norvotia.voa.helper.textSizeDialog
import com.norvotia.voa.ui.ads.BannerAd
import com.norvotia.voa.ui.dialog.PlaylistListDialogFragment
import com.norvotia.voa.ui.dialog.StoreWordDialogFragment
import com.norvotia.voa.ui.dialog.TranslateDialogFragment
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class RadioActivity : BaseActivity() {
    lateinit var binding: ActivityRadioBinding
    val viewModel: RadioViewModel by viewModels()

    private val bannerAd = BannerAd()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRadioBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.keepScreenOn = Pref.isKeepScreenOn(this)
        binding.webView.apply {
            // Every link navigation is blocked by returning true whenever the view has a context,
            // and a dialog asks before opening the link with an ACTION_VIEW intent. The WebView
            // loads the link itself only when the view or its context is null.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // If the request is null, Kotlin's toString on null gives the text "null", so
                    // the dialog and intent get that string.
                    val link = request?.url.toString()

                    if (view?.context != null) {
                        val builder = AlertDialog.Builder(view.context)
                        builder.setTitle("Open external link")
                            .setMessage("Do you want to open this link in your browser?\n\n" + link)
                            .setPositiveButton(
                                "Open"
                            ) { _: DialogInterface?, _: Int ->
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                                view.context!!.startActivity(intent)
                            }
                            .setNegativeButton("Cancel", null)

                        val alert = builder.create()
                        alert.show()
                        return true
                    }
                    return false
                }
            }

            isVerticalScrollBarEnabled = false
            val textSize = Pref.getTextSize(this@RadioActivity)
            // The stored string must exactly match the name of a WebSettings.TextSize constant, or
            // valueOf throws IllegalArgumentException.
            settings.textSize = WebSettings.TextSize.valueOf(textSize)
            // JavaScript must be on for the selection script in onActionModeStarted and for the
            // bridge registered below under the name that script calls.
            settings.javaScriptEnabled = true
            // Removes the share item from the WebView's text selection menu.
            settings.setDisabledActionModeMenuItems(WebSettings.MENU_ITEM_SHARE)
            addJavascriptInterface(JSInterface(), "JSInterface")
        }

        binding.fabAdd.setOnClickListener {
            // Opens an empty word dialog, and the entry is saved through the view model. The
            // outcome is shown as "Saved" or "False".
            StoreWordDialogFragment().newInstance("", "") { word, definition ->
                val success = viewModel.insertOrUpdateWord(word, definition)
                showMessage(this, if (success) "Saved" else "False")
            }.show(supportFragmentManager, "save")
        }

        binding.adView.apply {
            // The banner is only added while ads are not removed, and the ad's callback drives the
            // container's visibility.
            if (!Pref.isRemoveAd(this@RadioActivity)) {
                removeAllViews()
                addView(bannerAd.bannerAd(this@RadioActivity) { visibility = it },
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also { setGravity(Gravity.CENTER) })
            }
        }

        binding.apply {
            toolbar.inflateMenu(R.menu.radio_menu)
            lifecycleScope.launch {
                toolbar.setNavigationOnClickListener { finish() }
                toolbar.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_favorite -> {
                            viewModel.onFavoriteClick(this@RadioActivity)
                            true
                        }

                        R.id.menu_print -> {
                            viewModel.printLesson(this@RadioActivity, binding.webView)
                            true
                        }

                        R.id.menu_timer_off -> {
                            true
                        }

                        R.id.menu_text_size -> {
                            textSizeDialog(this@RadioActivity) {
                                // Compares against the stored size, so choosing the current size
                                // does nothing. A different size is applied, the page is reloaded
                                // so it renders at that size, and then the size is stored.
                                val textSizeOld = Pref.getTextSize(this@RadioActivity)
                                if (textSizeOld != it) {
                                    binding.webView.settings.textSize = WebSettings.TextSize.valueOf(it)
                                    binding.webView.reload()
                                    Pref.saveTextSize(this@RadioActivity, it)
                                }
                            }.show()
                            true
                        }

                        else ->

                            true
                    }
                }
            }
        }

        // Lifecycle
        lifecycleScope.launch {
            // Both collectors start each time the activity reaches STARTED and are cancelled when
            // it stops, so views are not updated in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.content.collect {
                        // A blank string counts as still loading: the spinner shows and the page
                        // is left alone. When HTML arrives, the spinner hides, the page loads and
                        // the scroll view jumps back to the top.
                        binding.progressBar.visibility = if (it.isBlank()) View.VISIBLE else View.GONE
                        if (it.isNotBlank()) {
                            binding.webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
                            binding.scrollView.scrollTo(0, 0)
                        }
                    }
                }
                launch {
                    viewModel.isFavorite().collect {
                        // The favorite flag is a string, and only "1" shows the favorited icon.
                        // Any other value shows the plain icon.
                        binding.toolbar.menu.findItem(R.id.menu_favorite).setIcon(if (it == "1") R.drawable.ic_action_favorited else R.drawable.ic_fab_favorite)
                    }
                }
            }
        }

        // API 33 and later use the typed getParcelableExtra, while older versions use the
        // deprecated form. With no extra, nothing is loaded.
        val radio = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.intent.getParcelableExtra("radio", Radio::class.java)
        } else {
            @Suppress("DEPRECATION")
            this.intent.getParcelableExtra<Radio>("radio")
        }
        radio?.let {
            viewModel.loadContentWithItem(this, it)
        }

        binding.fabPlaylist.setOnClickListener {
            // The dialog lists the playback manager's playlist. The chosen item is cast to Radio,
            // so any other type would throw ClassCastException.
            PlaylistListDialogFragment().newInstance(viewModel.playbackManager.playlist) {
                viewModel.playRadio(this, it as Radio)
            }.show(supportFragmentManager, "playlist")
        }
    }

    override fun onActionModeStarted(mode: ActionMode) {
        // Adds a Translate item to every text selection action mode that starts in this activity.
        val translate = mode.menu.add(Menu.NONE, Menu.FIRST + 110100, 0, "Translate")
        translate.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        translate.setOnMenuItemClickListener {
            // The script tries each available browser selection API and passes the text to
            // JSInterface.getText. Its result callback is empty because the text comes back
            // through the bridge.
            binding.webView.evaluateJavascript(
                "javascript:(function getText() {" +
                        "var txt;" +
                        "if (window.getSelection) {txt = window.getSelection().toString();} " +
                        "else if (window.document.getSelection) {txt = window.document.getSelection().toString();} " +
                        "else if (window.document.selection)" +
                        " {txt = window.document.selection.createRange().text;} " +
                        "JSInterface.getText(txt); })()"
            ) {}
            // The action mode is closed 2000 ms after tapping, on a Timer thread. The finish call
            // is posted to the WebView so that it runs on the main thread.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The timer runs this one task, so its thread ends here.
                    timer.cancel()
                    binding.webView.post {
                        mode.finish()
                    }
                }
            }, 2000)
            true
        }

        mode.invalidateContentRect()
        super.onActionModeStarted(mode)
    }

    /**
     * This is an inner class so its methods can reach the activity's fragment manager and view
     * model.
     */
    private inner class JSInterface {
        @JavascriptInterface
        fun getText(text: String) {
            if (text.isNotBlank()) {
                TranslateHelper.translateText(text, this@RadioActivity) { result, translatedText ->
                    if (result) {
                        TranslateDialogFragment().newInstance(null, translatedText)
                            .show(supportFragmentManager, "translate")
                    }
                }
            }
        }

        fun getTextToDict(text: String) {
            // Shows the text as a toast first, then opens the word dialog with the text as its
            // second argument if the text is not blank.
            Toast.makeText(this@RadioActivity, text, Toast.LENGTH_SHORT).show()
            if (text.isNotBlank()) {
                StoreWordDialogFragment().newInstance("", text) { word, definition ->
                    val success = viewModel.insertOrUpdateWord(word, definition)
                    showMessage(this@RadioActivity, if (success) "Saved" else "False")
                }.show(supportFragmentManager, "save")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The banner ad is paused here and resumed in onResume, so it runs only while the activity
        // is in the foreground.
        bannerAd.pauseAd(this)
    }

    override fun onResume() {
        super.onResume()
        bannerAd.resumeAd(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad is destroyed when the activity is, after which bannerAd should not be used again.
        bannerAd.destroyAd()
    }
}
