/*
 * Builds the navigation action from the pronunciation list to its detail screen and packs the
 * chosen EntryItem into the argument bundle.
 */
package com.norvotia.voa.ui.presenter.pronounce

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.app.module.domain.model.EntryItem
import com.norvotia.voa.R
import java.io.Serializable

class PronounceFragmentDirections private constructor() {
  /**
   * Private, so callers reach it only as NavDirections through the companion factory; as a data
   * class, two actions with equal items are equal.
   */
  private data class ActionPronunciationFragmentToPronunciationDetailFragment(
    public val item: EntryItem,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_pronunciationFragment_to_pronunciationDetailFragment
    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          throw UnsupportedOperationException("${EntryItem::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionPronunciationFragmentToPronunciationDetailFragment(item: EntryItem):
        NavDirections = ActionPronunciationFragmentToPronunciationDetailFragment(item)
  }
}
