/*
 * Holds the EntryItem that CateVideoFragment needs and converts it for navigation and for saved
 * state. Writing to a Bundle or a SavedStateHandle uses the key "item" and stores the item as
 * Parcelable if EntryItem implements it, else as Serializable. Reading back checks that the key
 * exists, that the value is not null and that it casts to EntryItem, and throws on any failure. So
 * an instance is never built without an item.
 */
package com.norvotia.voa.ui.presenter.tabs.video.cate

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.app.module.domain.model.EntryItem

import java.io.Serializable

/**
 * The "item" argument of CateVideoFragment, written like ItemsFragmentArgs.
 * navArgs() finds fromBundle by reflection.
 */
data class CateVideoFragmentArgs(
    val item: EntryItem,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // For example, if EntryItem is Parcelable, the value goes in through putParcelable and is
        // read back by the plain get in fromBundle.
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
     * Produces a handle that fromSavedStateHandle reads back into an equal instance, since data
     * class equality compares the item.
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
        fun fromBundle(bundle: Bundle): CateVideoFragmentArgs {
            // The class loader must be on the bundle before get is called, or unparcelling an
            // app-defined Parcelable can fail.
            bundle.setClassLoader(CateVideoFragmentArgs::class.java.classLoader)
            val __item : EntryItem?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
                            Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
                    __item = bundle.get("item") as EntryItem?
                } else {
                    throw UnsupportedOperationException(EntryItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            // Reached only with a non-null item, since both failure branches throw.
            return CateVideoFragmentArgs(__item)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CateVideoFragmentArgs {
            val __item : EntryItem?
            if (savedStateHandle.contains("item")) {
                // The type test is repeated here, so both readers reject the same types.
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
            return CateVideoFragmentArgs(__item)
        }
    }
}
