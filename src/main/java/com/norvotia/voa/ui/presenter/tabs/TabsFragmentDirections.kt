/*
 * Builds the navigation requests that leave the tabs screen, one for each destination action. Four
 * of them carry one model object, packed into a Bundle under the key "item" or "video". The other
 * three carry only an action id. Callers get them from the companion's factory functions, which
 * return the NavDirections interface and keep the concrete classes private. The navigation library
 * then reads actionId and arguments from the returned object.
 */
package com.norvotia.voa.ui.presenter.tabs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Video
import com.norvotia.voa.R
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated. All access goes through the
 * companion object.
 */
public class TabsFragmentDirections private constructor() {
  /**
   * As a data class, two instances compare equal when their items are equal.
   */
  private data class ActionFragmentTabsToCateFragment(
    public val item: EntryItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_fragment_tabs_to_cateFragment

    /**
     * The casts below are checked against the declared class before they run, so the compiler
     * warning about them is suppressed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read of arguments, so changes to a returned Bundle do
        // not carry over to the next read.
        val result = Bundle()
        // The check looks at the declared class EntryItem, not at the runtime subclass of item. If
        // EntryItem were both Parcelable and Serializable, Parcelable would win because it is
        // tested first.
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          // This failure surfaces when arguments is read, not when the directions object is built.
          throw UnsupportedOperationException(EntryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The argument handling matches the cate action. Only the destination action id differs.
   */
  private data class ActionFragmentTabsToCateVideoFragment(
    public val item: EntryItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_fragment_tabs_to_cateVideoFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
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

  /**
   * The same single "item" argument is used, this time for the items destination.
   */
  private data class ActionFragmentTabsToItemsFragment(
    public val item: EntryItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_fragment_tabs_to_itemsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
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

  private data class ActionFragmentTabsToVideoPlayerFragment(
    public val video: Video
  ) : NavDirections {
    public override val actionId: Int = R.id.action_fragment_tabs_to_videoPlayerFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same Parcelable-first check applies here to Video, stored under the key "video".
        if (Parcelable::class.java.isAssignableFrom(Video::class.java)) {
          result.putParcelable("video", this.video as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Video::class.java)) {
          result.putSerializable("video", this.video as Serializable)
        } else {
          throw UnsupportedOperationException(Video::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * The argument is held as given and is only written into a Bundle once arguments is read.
     */
    public fun actionFragmentTabsToCateFragment(item: EntryItem): NavDirections =
        ActionFragmentTabsToCateFragment(item)

    /**
     * ActionOnlyNavDirections supplies an empty Bundle as its arguments.
     */
    public fun actionFragmentTabsToPronunciationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_tabs_to_pronunciationFragment)

    public fun actionFragmentTabsToCateVideoFragment(item: EntryItem): NavDirections =
        ActionFragmentTabsToCateVideoFragment(item)

    public fun actionFragmentTabsToQuizFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_tabs_to_quizFragment)

    public fun actionFragmentTabsToItemsFragment(item: EntryItem): NavDirections =
        ActionFragmentTabsToItemsFragment(item)

    public fun actionFragmentTabsToVideoPlayerFragment(video: Video): NavDirections =
        ActionFragmentTabsToVideoPlayerFragment(video)

    public fun actionFragmentTabsToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_tabs_to_settingsFragment)
  }
}
