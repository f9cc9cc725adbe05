/*
 * Carries the Video that VideoPlayerFragment plays, under the key "video", which matches the key
 * CateVideoFragmentDirections writes. toBundle and toSavedStateHandle store the Video as
 * Parcelable when the type allows, else as Serializable, and throw if it is neither. fromBundle
 * and fromSavedStateHandle refuse a missing key or a null value with IllegalArgumentException, so
 * the player screen always gets a video.
 */
package com.norvotia.voa.ui.presenter.tabs.video.player

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.app.module.domain.model.Video

import java.io.Serializable

/**
 * The "video" argument of VideoPlayerFragment, written like ItemsFragmentArgs.
 * navArgs() finds fromBundle by reflection.
 */
data class VideoPlayerFragmentArgs(
    val video: Video,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check reads the declared Video class on each call, and Parcelable wins when both
        // interfaces apply.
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

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same branching as toBundle, calling set on a new handle.
        if (Parcelable::class.java.isAssignableFrom(Video::class.java)) {
            result.set("video", this.video as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Video::class.java)) {
            result.set("video", this.video as Serializable)
        } else {
            throw UnsupportedOperationException(Video::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoPlayerFragmentArgs {
            // Gives the bundle the app's class loader so that a Parcelable Video can be rebuilt
            // when it is read.
            bundle.setClassLoader(VideoPlayerFragmentArgs::class.java.classLoader)
            val __video : Video?
            if (bundle.containsKey("video")) {
                if (Parcelable::class.java.isAssignableFrom(Video::class.java) ||
                            Serializable::class.java.isAssignableFrom(Video::class.java)) {
                    // A value of another type under "video" throws ClassCastException at this
                    // cast.
                    __video = bundle.get("video") as Video?
                } else {
                    throw UnsupportedOperationException(Video::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // For example, arguments holding "video" mapped to null fail here rather than at
                // the missing-key branch.
                if (__video == null) {
                    throw IllegalArgumentException("Argument \"video\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"video\" is missing and does not have an android:defaultValue")
            }
            return VideoPlayerFragmentArgs(__video)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VideoPlayerFragmentArgs {
            val __video : Video?
            if (savedStateHandle.contains("video")) {
                if (Parcelable::class.java.isAssignableFrom(Video::class.java) ||
                            Serializable::class.java.isAssignableFrom(Video::class.java)) {
                    // Follows fromBundle's key and null checks, with no class loader step for a
                    // handle.
                    __video = savedStateHandle.get<Video?>("video")
                } else {
                    throw UnsupportedOperationException(Video::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__video == null) {
                    throw IllegalArgumentException("Argument \"video\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"video\" is missing and does not have an android:defaultValue")
            }
            // Reached only with a non-null video.
            return VideoPlayerFragmentArgs(__video)
        }
    }
}
