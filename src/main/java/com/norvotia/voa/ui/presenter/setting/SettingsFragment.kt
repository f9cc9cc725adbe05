/*
 * Builds the settings screen from root_preferences and connects each preference to Pref. On
 * creation, each switch or list is loaded with its stored value. Each change listener then saves
 * the new value and applies any side effect, such as notifying MediaDownloadService, recreating
 * the activity or restarting into MainActivity. Keys come from Pref's string getters, so a key
 * absent from the XML makes findPreference return null and its block is skipped. Clearing the
 * cache and resetting the database run only after the user confirms in an AlertDialog.
 */
package com.norvotia.voa.ui.presenter.setting

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.app.module.preferences.Pref
import com.library.media.service.MediaDownloadService
import com.norvotia.voa.BuildConfig
import com.norvotia.voa.R
import com.norvotia.voa.helper.FileHelper
import com.norvotia.voa.helper.ThemeHelper
import com.norvotia.voa.helper.triggerRebirth
import com.norvotia.voa.ui.MainActivity
import java.util.Locale

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set the background of the fragment's view
        view.setBackgroundColor(requireContext().getColor(R.color.backgroundColor))

    }

    /**
     * Every listener below reads and writes through requireContext(), so it must only fire while
     * the fragment is attached. Each change listener returns true so the preference framework
     * accepts the new value.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)

        // toolbar
        findPreference<Preference>("toolbar")
            ?.setOnPreferenceClickListener { findNavController().popBackStack() }

        // keep screen on
        findPreference<SwitchPreferenceCompat>(Pref.getScreenOnString(requireContext()))?.apply {
            isChecked = Pref.isKeepScreenOn(requireContext())
            setOnPreferenceChangeListener { _, newValue ->
                Pref.saveScreenOn(requireContext(), newValue as Boolean)
                true
            }
        }

        // translate
        findPreference<ListPreference>(Pref.getTranslateString(requireContext()))?.apply {
            val translate = Pref.getTranslate(requireContext())

            // The stored value is a language tag, so the summary shows its display name, e.g. the
            // tag "fr" shows as French in an English locale.
            summary = Locale.forLanguageTag(translate).displayLanguage
            setOnPreferenceChangeListener { _, newValue ->
                val languages = resources.getStringArray(R.array.languages_name)
                val codes = resources.getStringArray(R.array.languages_code)
                val index = languages.indexOf(newValue) // get index
                val newCode = codes[index]  // get code

                // Compared against the last saved value, so switching back to the first one is
                // saved too.
                if (Pref.getTranslate(requireContext()) != newCode)
                    Pref.saveTranslate(requireContext(), newCode)

                // The summary shows the picked name as given, not the Locale display name used on
                // first load.
                summary = newValue.toString()
                true
            }
        }

        // auto start
        findPreference<SwitchPreferenceCompat>(Pref.getAutoStartString(requireContext()))?.apply {
            isChecked = Pref.isAutoStartOn(requireContext())
            setOnPreferenceChangeListener { _, newValue ->
                Pref.saveAutoStart(requireContext(), newValue as Boolean)
                true
            }
        }

        // wifi only
        findPreference<SwitchPreferenceCompat>(Pref.getWifiString(requireContext()))?.apply {
            isChecked = Pref.isWifiOnlyOn(requireContext())
            setOnPreferenceChangeListener { _, newValue ->
                Pref.saveWifiOnly(requireContext(), newValue as Boolean)
                // This runs after saveWifiOnly, so the service is called once the new wifi-only
                // value is already stored.
                MediaDownloadService.sendRequirements(requireContext())
                true
            }
        }

        // dark mode
        findPreference<SwitchPreferenceCompat>(Pref.getDarkModeString(requireContext()))?.apply {
            isChecked = Pref.isNightMode(requireContext())
            setOnPreferenceChangeListener { _, newValue ->
                ThemeHelper.setNightMode(requireContext(), newValue as Boolean)
                // recreate() rebuilds the activity and this fragment, so the views already on
                // screen pick up the new night-mode setting.
                requireActivity().recreate()
                true
            }
        }

        // text size
        findPreference<ListPreference>(Pref.getTextSizeString(requireContext()))?.apply {
            val textSize = Pref.getTextSize(requireContext())

            summary = "Default: $textSize"
            setOnPreferenceChangeListener { _, newValue ->
                if (Pref.getTextSize(requireContext()) != newValue.toString()) {
                    Pref.saveTextSize(requireContext(), newValue.toString())
                    summary = "Default: $newValue"
                }
                true
            }
        }

        // default quiz number
        findPreference<ListPreference>(Pref.getQuizNumberString(requireContext()))?.apply {
            val quizNumber = Pref.getQuizNumber(requireContext())

            summary = "Default: $quizNumber"
            setOnPreferenceChangeListener { _, newValue ->
                val number = newValue.toString().toInt()
                if (newValue !is Int || quizNumber != newValue) {
                    Pref.saveQuizNumber(requireContext(), number)
                    summary = "Default: $number"
                }
                true
            }
        }

        // Clear cache
        findPreference<Preference>(Pref.getClearDataStr(requireContext()))?.apply {
            setOnPreferenceClickListener {
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.pref_clearCache_summary))
                    .setMessage(getString(R.string.pref_clearCache_confirm))
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        FileHelper.clearCache(requireContext())
                    }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
                true
            }
        }

        // reset database
        findPreference<Preference>(Pref.getResetDataStr(requireContext()))?.apply {
            setOnPreferenceClickListener {
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.pref_resetDatabase_summary))
                    .setMessage(getString(R.string.pref_resetDatabase_confirm))
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        FileHelper.deleteDatabase(requireContext())
                        // The restart happens only after deleteDatabase has returned, and
                        // MainActivity is the target activity.
                        triggerRebirth(requireContext(), MainActivity::class.java)
                    }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }.create().show()
                true
            }
        }

        // version
        findPreference<Preference>("VERSION")?.summary = BuildConfig.VERSION_NAME
    }
}
