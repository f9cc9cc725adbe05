/*
 * Bottom sheet that lets the user edit a word and its definition and then passes both strings to a
 * callback. newInstance stores the two prefill values in the arguments Bundle and the callback in
 * a field. onCreateView fills the two text fields from those arguments, checks that both are
 * non-blank when Save is pressed, and only then calls the callback and closes the sheet. Cancel
 * closes it without calling anything.
 */
package com.norvotia.voa.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvotia.voa.R
import com.norvotia.voa.databinding.BottomSheetSavewordBinding
import com.norvotia.voa.helper.showMessage
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class StoreWordDialogFragment : BottomSheetDialogFragment() {

    private lateinit var onCallback: (String, String) -> Unit

    fun newInstance(
        word: String,
        definition: String,
        onCallback: (String, String) -> Unit
    ): StoreWordDialogFragment {
        val dialogFragment = StoreWordDialogFragment()
        dialogFragment.onCallback = onCallback
        // The keys written here must match the ones read back in onCreateView.
        val bundle = Bundle()
        bundle.putString("word", word)
        bundle.putString("definition", definition)
        dialogFragment.arguments = bundle
        return dialogFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet restored after a configuration change has no callback to save through, so it
        // closes instead of failing on save.
        if (!::onCallback.isInitialized) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = BottomSheetSavewordBinding.inflate(inflater, container, false)

        binding.tvTitle.text = getString(R.string.save_dialog_store)
        // A missing argument leaves the field empty instead of failing.
        binding.editTextWord.setText(arguments?.getString("word") ?: "")
        binding.editTextDefinition.setText(arguments?.getString("definition") ?: "")

        // Set up the save button click listener
        binding.btnSave.setOnClickListener {
            val title = binding.editTextWord.text.toString()
            // isBlank also rejects whitespace-only input such as "   "; accepted text reaches the
            // callback untrimmed.
            if (title.isBlank()) {
                requireContext().showMessage("Please insert title")
                return@setOnClickListener
            }
            // The word is checked before the definition, so only one message shows per press.
            val description = binding.editTextDefinition.text.toString()
            if (description.isBlank()) {
                requireContext().showMessage("Please insert definition")
                return@setOnClickListener
            }
            // Runs only after both checks pass, and the sheet closes right after.
            onCallback(title, description)
            this@StoreWordDialogFragment.dismiss()
        }

        // Set up the cancel button click listener
        binding.btnCancel.setOnClickListener {
            this@StoreWordDialogFragment.dismiss()
        }

        return binding.root
    }
}
