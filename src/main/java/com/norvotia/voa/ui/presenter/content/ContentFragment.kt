/*
 * Shows one row's text as a page in a web view, with a toolbar for going back, changing the text
 * size and printing. The view model is asked for the content once per fragment instance. The view
 * collects its state while started and swaps a progress bar for the page once the text is
 * non-blank. The text size is read from Pref for each new view and written back only when the
 * dialog picks a different size. The row passed as the navigation argument supplies the title for
 * the toolbar, the page and the print job.
 */
package com.norvotia.voa.ui.presenter.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.app.module.preferences.Pref
import com.norvotia.voa.R
import com.norvotia.voa.databinding.FragmentContentBinding
import com.norvotia.voa.helper.createWebPrintJob
import com.norvotia.voa.helper.textSizeDialog
import com.norvotia.voa.helper.wrapStringToHtml
import kotlinx.coroutines.launch

/**
 * Shows the HTML content of a grammar, grammar-use or tense row in a web view, the way
 * RadioActivity shows a lesson.
 */
class ContentFragment : Fragment() {

    private var _binding: FragmentContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val viewModel: ContentViewModel by viewModels()
    private val args: ContentFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model outlives the view, so the content is requested only once.
        if (viewModel.state.value.isBlank()) {
            // This runs before any view exists, and the result arrives later through state.
            viewModel.getContentWithId(args.item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContentBinding.inflate(inflater, container, false)

        // The stored size must be the name of a WebSettings.TextSize constant, as in
        // RadioActivity.
        binding.webView.settings.textSize =
            WebSettings.TextSize.valueOf(Pref.getTextSize(requireContext()))

        binding.toolbar.apply {
            title = args.item.title
            setNavigationOnClickListener { findNavController().popBackStack() }
            inflateMenu(R.menu.content_menu)
            // Returning true marks the menu item as handled, and any other id falls through to
            // false.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_text_size -> {
                        textSizeDialog(requireContext()) {
                            // Only a changed size is applied and saved.
                            if (Pref.getTextSize(requireContext()) != it) {
                                binding.webView.settings.textSize = WebSettings.TextSize.valueOf(it)
                                binding.webView.reload()
                                // The size is saved after the settings change, so the comparison
                                // above reads the new size the next time one is picked.
                                Pref.saveTextSize(requireContext(), it)
                            }
                        }.show()
                        true
                    }

                    R.id.menu_print -> {
                        requireContext().createWebPrintJob(binding.webView, args.item.title)
                        true
                    }

                    else -> false
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // StateFlow hands its current value to each new collector, so every return to
                // STARTED reloads the page from the held content without asking the view model
                // again.
                viewModel.state.collect {
                    // Blank content means still loading.
                    binding.progressBar.visibility = if (it.isBlank()) View.VISIBLE else View.GONE
                    if (it.isNotBlank()) {
                        // The text is first wrapped into a page with the row's title by
                        // wrapStringToHtml. With a null base URL, WebView treats the page as
                        // about:blank.
                        binding.webView.loadDataWithBaseURL(
                            null,
                            wrapStringToHtml(requireContext(), args.item.title, it),
                            "text/html",
                            "UTF-8",
                            null
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment, which can outlive its view on the back
        // stack, from holding the destroyed views.
        _binding = null
    }
}
