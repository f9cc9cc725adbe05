/*
 * Carries one required EntryItem navigation argument under the key "item" and converts it to and
 * from a Bundle or a SavedStateHandle. Writing checks at runtime whether EntryItem's class is
 * Parcelable or Serializable, stores the item in that form, and throws
 * UnsupportedOperationException if it is neither. Reading requires the key to be present and its
 * value to be non-null, and otherwise throws IllegalArgumentException.
 */
package com.norvotia.voa.ui.presenter.items

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.app.module.domain.model.EntryItem

import java.io.Serializable

data class ItemsFragmentArgs(
    val item: EntryItem,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type that implements both is stored as a
        // Parcelable.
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

    /**
     * Builds a fresh SavedStateHandle that holds only the item, using the same Parcelable-first
     * choice as toBundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
            result.set("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
            result.set("item", this.item as Serializable)
        } else {
            throw UnsupportedOperationException(EntryItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ItemsFragmentArgs {
            // Sets the bundle's class loader to this class's loader so the stored EntryItem can be
            // deserialized.
            bundle.setClassLoader(ItemsFragmentArgs::class.java.classLoader)
            val __item : EntryItem?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
                            Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
                    // The same type check guards reading, and the value is cast to a nullable
                    // EntryItem before the null check below.
                    __item = bundle.get("item") as EntryItem?
                } else {
                    throw UnsupportedOperationException(EntryItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key that holds null is rejected here, separately from a missing key,
                // which is handled below.
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return ItemsFragmentArgs(__item)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ItemsFragmentArgs {
            // Mirrors fromBundle but reads from a SavedStateHandle, which needs no class loader
            // setup.
            val __item : EntryItem?
            if (savedStateHandle.contains("item")) {
                if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
                            Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
                    __item = savedStateHandle.get<EntryItem?>("item")
                } else {
                    throw UnsupportedOperationException(EntryItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return ItemsFragmentArgs(__item)
        }
    }
}
