/*
 * Each play call replaces the clip in one ExoPlayer, built on first use, and relays that player's
 * events to one PlayerViewListener. Buffering and errors drive onDownloading and onPreparing, the
 * first READY of each clip reports its duration, and a 500 ms ticker reports the position while
 * playing. The player, the speed and the prepared flag are shared by the posted play task, the
 * public calls and the callbacks. stop releases the player, and the next play builds a new one
 * with the stored speed.
 */
package com.norvotia.voa.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.norvotia.voa.listener.CallbackListener;

/**
 * Plays the short pronunciation clips with a player of its own, so a lesson playing in the app's
 * player goes on. The screens may build it off the main thread; the player is made on the main
 * thread at the first clip, and the listener hears its events there. Times are in milliseconds.
 */
public class OtherPlayer implements Player.Listener {
    private final Context context;
    private final CallbackListener.PlayerViewListener listener;
    /**
     * Building the player and every ticker post go through this main-looper handler, so they run
     * on the thread the player's callbacks use.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first play task runs, and null again after stop.
     */
    private ExoPlayer player;
    /**
     * Kept apart from the player, so a speed set before the first clip or after stop is applied to
     * the next player built.
     */
    private float speed = 1f;
    /**
     * True once onPreparedAudio has been sent for the current clip; play clears it.
     */
    private boolean prepared;

    /**
     * Reschedules itself only while the player exists and is playing, so the chain ends by itself
     * on pause or release. A 3-second clip gets about six updates.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                listener.onTimeChanged(player.getCurrentPosition());
                handler.postDelayed(this, 500);
            }
        }
    };

    public OtherPlayer(Context context, CallbackListener.PlayerViewListener listener) {
        // Only the application context is kept, so a player built later holds no screen's context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Plays the clip at url from its start. */
    public void play(final String url) {
        // Posted even when the caller is already on the main thread, so the player work always
        // runs in a later message on the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    player = new ExoPlayer.Builder(context).build();
                    player.addListener(OtherPlayer.this);
                    player.setPlaybackSpeed(speed);
                }
                // Cleared before the new clip loads, so its first READY reports its own duration
                // instead of being skipped as the last clip's.
                prepared = false;
                listener.onPreparing(true);
                // setMediaItem replaces whatever clip was loaded, so one clip at most is ever
                // queued.
                player.setMediaItem(MediaItem.fromUri(url));
                player.prepare();
                player.play();
            }
        });
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pauseAudio() {
        if (player != null) {
            player.pause();
        }
    }

    /** Resumes the last clip, from its start once it has ended; nothing before the first clip. */
    public void continueAudio() {
        if (player == null || player.getMediaItemCount() == 0) {
            return;
        }
        // An ended clip plays again only after a seek, and an idle player (for example after an
        // error) needs prepare before play.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        } else if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        player.play();
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setPlaybackSpeed(speed);
        }
    }

    /** Stops and lets the player go; play builds a new one. */
    public void stop() {
        // The ticker goes first, so no queued tick runs against the player being released.
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            // prepared is left as it is, because the next play clears it anyway.
            player = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_BUFFERING) {
            listener.onDownloading(true);
        } else if (state == Player.STATE_READY) {
            listener.onDownloading(false);
            // READY comes again after every seek or rebuffer; the flag keeps the duration to one
            // report per clip.
            if (!prepared) {
                prepared = true;
                listener.onPreparedAudio((int) player.getDuration());
            }
        } else if (state == Player.STATE_ENDED) {
            listener.onCompletedAudio();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Removing before posting keeps a single ticker chain even when playing toggles quickly.
        handler.removeCallbacks(ticker);
        if (isPlaying) {
            listener.onPlaying();
            handler.post(ticker);
        } else {
            listener.onPaused();
        }
    }

    /** A clip that cannot be played unlocks the play button again. */
    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // Both indicators are cleared because the error can come while buffering or before the
        // first READY.
        listener.onDownloading(false);
        listener.onPreparing(false);
    }
}
