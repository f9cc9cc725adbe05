/*
 * Shows a quiz screen whose question list comes from the view model's state flow and whose answers
 * are scored on demand. Questions are first requested from the callback of a dialog shown in
 * onViewCreated, and that callback's value becomes the toolbar title. The toolbar menu can request
 * questions again, and the adapter's click callback is routed back into the adapter through
 * onItemClick. The floating button counts checked answers that match their correct value and
 * reports the count in a result dialog. quizAdapter is created in onCreateView, so it already
 * exists when onViewCreated starts collecting state.
 */
package com.norvotia.voa.ui.presenter.quiz

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Question
import com.norvotia.voa.R
import com.norvotia.voa.databinding.FragmentQuizBinding
import com.norvotia.voa.helper.quizDialog
import com.norvotia.voa.helper.quizNumDialog
import com.norvotia.voa.helper.quizTable
import com.norvotia.voa.helper.resultDialog
import com.norvotia.voa.ui.presenter.adapter.QuizAdapter
import kotlinx.coroutines.launch
import java.util.Locale

class QuizFragment : Fragment() {

    /**
     * Set in onCreateView and set to null in onDestroyView, so the fragment keeps no reference to
     * a destroyed view hierarchy.
     */
    private var _binding: FragmentQuizBinding? = null
    /**
     * Valid only after onCreateView sets _binding and before onDestroyView clears it; any access
     * outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment through viewModels(), so it outlives configuration changes but not
     * the fragment itself.
     */
    private val viewModel: QuizViewModel by viewModels()
    /**
     * Assigned in onCreateView; the state collector in onViewCreated relies on that order.
     */
    private lateinit var quizAdapter: QuizAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizBinding.inflate(inflater, container, false)

        // Toolbar
        binding.toolbar.apply {
            inflateMenu(R.menu.quiz_menu)
            // The listener returns true for every item, including ids it does not match, so each
            // click counts as handled.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_refresh -> {
                        viewModel.getQuestions(requireContext().quizTable())
                    }
                    R.id.menu_renew -> {
                        // Questions are requested again before the toolbar title takes the
                        // dialog's value.
                        requireContext().quizDialog {
                            viewModel.getQuestions(requireContext().quizTable())
                            binding.toolbar.title = it
                        }.show()

                    }
                    R.id.menu_setting -> {
                        requireContext().quizNumDialog().show()
                    }
                }
                true
            }
            setNavigationOnClickListener {
                findNavController().popBackStack()
            }
        }

        // Adapter
        quizAdapter = QuizAdapter { question, answer ->
            onItemClick(question, answer)
        }

        // RecyclerView
        binding.recyclerView.apply {
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            adapter = quizAdapter
        }

        // Floating action button
        binding.floatingActionButton.setOnClickListener {
            // Counts over every answer list in questionsMap. For example, with two checked answers
            // of which one matches its correct value and a list of five rows, the message is
            // formatted with 1 and 5.
            var result = 0
            quizAdapter.questionsMap.values.forEach { items ->
                items.forEach {
                    if (it.isChecked && it.title == it.correct) result++
                }
            }
            requireContext().resultDialog(
                titleText = getString(R.string.title_dialog_test),
                messageText = String.format(
                    Locale.US,
                    getString(R.string.message_dialog_test),
                    result,
                    quizAdapter.itemCount
                )
            ) {
                // The positive button (-1) runs compareAnswer without checking and redraws the
                // list; any other value runs it with compare = true.
                when (it.toInt()) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        quizAdapter.compareAnswer(compare = false)
                        quizAdapter.notifyAgain()
                    }
                    else -> quizAdapter.compareAnswer(compare = true)
                }
            }.show()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle stops collecting when the view drops below STARTED and resumes on
        // restart, so submitData is called only while the view is started.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect {
                        quizAdapter.submitData(it)
                    }
                }
            }
        }
        // Runs on each view creation, including a return from the back stack, so this dialog
        // appears again every time.
        requireContext().quizDialog {
            viewModel.getQuestions(requireContext().quizTable())
            binding.toolbar.title = it
        }.show()
    }

    private fun onItemClick(question: Question, answer: Answer) {
        // Hands the clicked question and answer back to the adapter that raised the click.
        quizAdapter.notifyItemChecked(question, answer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
