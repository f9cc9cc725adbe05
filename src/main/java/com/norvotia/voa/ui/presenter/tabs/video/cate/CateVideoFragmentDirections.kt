/*
 * Builds the single navigation request from the programme video list to the player. It carries the
 * tapped Video under the key "video", which VideoPlayerFragmentArgs reads. The private direction
 * type is reached only through the companion factory, which returns it as NavDirections.
 */
package com.norvotia.voa.ui.presenter.tabs.video.cate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.app.module.domain.model.Video
import com.norvotia.voa.R
import java.io.Serializable

public class CateVideoFragmentDirections private constructor() {
  /**
   * A tapped video opens the player with the video as "video".
   */
  private data class ActionCateVideoFragmentToVideoPlayerFragment(
    public val video: Video
  ) : NavDirections {
    public override val actionId: Int = R.id.action_cateVideoFragment_to_videoPlayerFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // Rebuilt on each read. Video is stored as Parcelable if it is one, else as Serializable,
        // and otherwise the read throws.
        val result = Bundle()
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
    public fun actionCateVideoFragmentToVideoPlayerFragment(video: Video): NavDirections =
        ActionCateVideoFragmentToVideoPlayerFragment(video)
  }
}
