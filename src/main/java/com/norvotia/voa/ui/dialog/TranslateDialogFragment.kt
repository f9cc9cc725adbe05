/*
 * Bottom sheet that shows a title and a description in two text views. newInstance stores both
 * strings in fields of a new fragment, and onViewCreated shows each view with its text or hides it
 * when the field is null.
 */
package com.norvotia.voa.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvotia.voa.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TranslateDialogFragment : BottomSheetDialogFragment() {

    private var title: String? = null
    private var description: String? = null

    fun newInstance(title: String?, description: String?): TranslateDialogFragment {
        val dialogFragment = TranslateDialogFragment()
        // Null becomes an empty string here, so a fragment built this way always shows both views,
        // blank ones included.
        dialogFragment.title = title ?: ""
        dialogFragment.description = description ?: ""
        return dialogFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_translate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Find and set the title and description TextViews
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val descriptionTextView = view.findViewById<TextView>(R.id.descriptionTextView)
        // The hiding branch is reached only when a field was never set, as with a fragment not
        // made through newInstance.
        title?.let {
            titleTextView.text = it
            titleTextView.visibility = View.VISIBLE
        } ?: run {
            titleTextView.visibility = View.GONE
        }
        description?.let {
            descriptionTextView.text = it
            descriptionTextView.visibility = View.VISIBLE
        } ?: run {
            descriptionTextView.visibility = View.GONE
        }
    }
}
