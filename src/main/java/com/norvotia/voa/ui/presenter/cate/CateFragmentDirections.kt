/*
 * Builds the navigation requests that leave the category screen, each pairing an action id from
 * the navigation graph with a bundle that holds the tapped row. Callers use only the companion
 * factories, which return the private direction types as plain NavDirections. NavController reads
 * actionId and arguments from them when navigate is called. Both actions store the row under the
 * same "item" key, so each destination's args class must read that key.
 */
package com.norvotia.voa.ui.presenter.cate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.app.module.domain.model.EntryItem
import com.norvotia.voa.R
import java.io.Serializable

public class CateFragmentDirections private constructor() {
  /**
   * Grammar, grammar-use and tense rows open the content screen with the row as "item".
   */
  private data class ActionCateFragmentToContentFragment(
    public val item: EntryItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_cateFragment_to_contentFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so changing one returned bundle does not affect
        // later reads.
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as a
        // Parcelable. The throwing branch is reached only if EntryItem implements neither.
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          throw UnsupportedOperationException(EntryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Topic and category rows open their nested item list with the row as "item".
   */
  private data class ActionCateFragmentToItemsFragment(
    public val item: EntryItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_cateFragment_to_itemsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // The key and type checks are the same as in the content action, so ItemsFragment receives
        // the row in the same form as ContentFragment.
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          throw UnsupportedOperationException(EntryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionCateFragmentToContentFragment(item: EntryItem): NavDirections =
        ActionCateFragmentToContentFragment(item)

    public fun actionCateFragmentToItemsFragment(item: EntryItem): NavDirections =
        ActionCateFragmentToItemsFragment(item)
  }
}
