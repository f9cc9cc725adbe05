/*
 * Wraps the shared PlaybackManager and its ExoPlayer behind the old player-service calls. Commands
 * become PlayerEvents or direct player calls, and this object listens to the player while a
 * screen's listener is registered. Events go from the player's callbacks and a 500 ms ticker to
 * that one listener, and readySent makes sure each track's duration and unlocked controls are sent
 * once, whichever of a state change, a transition or a tick first sees the track ready. Each play,
 * transition and queue also updates the tracks map, the stored "audioIndex" and the saved recent
 * lesson.
 */
package com.norvotia.voa.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.offline.Download;

import com.app.module.data.local.dao.SqliteDAO;
import com.app.module.domain.model.Base;
import com.app.module.domain.model.Radio;
import com.app.module.domain.model.TABLE;
import com.app.module.preferences.Pref;
import com.google.gson.Gson;
import com.library.media.common.PlayerEvent;
import com.library.media.di.Media;
import com.library.media.handler.DownloadTracker;
import com.library.media.handler.PlaybackManager;
import com.norvotia.voa.listener.CallbackListener;
import com.norvotia.voa.notifier.PauseMusicNotifier;
import com.norvotia.voa.util.MUtil;
import com.norvotia.voa.util.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lesson player of the older screens: the app's own player (Media.playbackManager, which the
 * live lesson screen and the mini player use), with the calls and events of the old player
 * service. It is not an Android service; the player lives in the app's process. Player calls run
 * on the main thread whichever thread asks, and the registered screen hears the events there.
 * A track is a lesson as JSON: id, title, audio, favorite, and category when known.
 */
public class MusicPlayerService implements Player.Listener {
    /**
     * Rebuilt whenever Media hands out a different PlaybackManager, so the wrapper always holds
     * the current player.
     */
    private static MusicPlayerService instance;

    private final PlaybackManager manager;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The tracks by media id, so every call hands out the same object for a lesson. */
    private final Map<String, JSONObject> tracks = new HashMap<>();
    /**
     * Written from any thread by register and unregister and read on the main thread, hence
     * volatile; null means no screen hears anything.
     */
    private volatile CallbackListener.PlayerViewListener listener;
    /** Whether the screen has heard that the current track is ready. */
    private boolean readySent;

    /**
     * Runs every 500 ms while a screen is registered, even when paused. It retries the ready
     * report, which waits for a known duration, and sends the position only while playing. It ends
     * itself once the listener is null.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            ExoPlayer player = manager.getPlayer();
            sendReadyIfDue();
            if (player.isPlaying()) {
                listener.onTimeChanged(player.getCurrentPosition());
            }
            handler.postDelayed(this, 500);
        }
    };

    private MusicPlayerService(PlaybackManager manager) {
        this.manager = manager;
        this.context = manager.getContext();
    }

    /** The lesson player, or null before the app has built its player (Media.provide). */
    public static synchronized MusicPlayerService getInstance() {
        PlaybackManager manager;
        try {
            // A RuntimeException from this lookup is taken to mean the player is not built yet,
            // and the method returns null.
            manager = Media.INSTANCE.getPlaybackManager();
        } catch (RuntimeException notProvided) {
            return null;
        }
        // An identity comparison catches a rebuilt manager; the old instance and its listener are
        // dropped.
        if (instance == null || instance.manager != manager) {
            instance = new MusicPlayerService(manager);
        }
        return instance;
    }

    private void onMain(Runnable runnable) {
        // On the main thread the work runs at once, so callers there see its effects on return;
        // from any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void registerServicePlayerListener(CallbackListener.PlayerViewListener listener) {
        // Set before the main-thread part runs, so events already arriving go to the new screen.
        this.listener = listener;
        onMain(new Runnable() {
            @Override
            public void run() {
                ExoPlayer player = manager.getPlayer();
                // Removing first keeps a repeated registration from attaching this object twice.
                player.removeListener(MusicPlayerService.this);
                player.addListener(MusicPlayerService.this);
                // applyPlayModes also goes through onMain, but it runs inline here because this
                // code already runs on the main thread.
                applyPlayModes(context);
                handler.removeCallbacks(ticker);
                handler.post(ticker);
            }
        });
    }

    public void unRegisterServicePlayerListener() {
        listener = null;
        onMain(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(ticker);
                manager.getPlayer().removeListener(MusicPlayerService.this);
            }
        });
    }

    /**
     * Plays the track, as the live lesson screen does (it becomes the recent lesson); the track
     * already playing goes on. The screen hears updateData and onPreparing until it is ready.
     */
    public void playTrack(final JSONObject track) {
        if (track == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // mediaItem throws JSONException when id, title or audio is missing; the catch
                    // below then leaves the player and the stored recent lesson untouched.
                    MediaItem item = mediaItem(track);
                    // The screen's own object is stored, so getPlaylist and transitions hand it
                    // back instead of a rebuilt copy.
                    tracks.put(item.mediaId, track);
                    Pref.INSTANCE.saveRecent(context, new Gson().toJson(radio(track)));
                    ExoPlayer player = manager.getPlayer();
                    // Checked before playMediaItem. MediaItem.equals compares the whole item,
                    // metadata included, so the same lesson with a different title counts as a new
                    // item.
                    boolean current = item.equals(player.getCurrentMediaItem());
                    manager.playMediaItem(item, Pref.INSTANCE.isAutoStartOn(context));
                    if (current && listener != null) {
                        // No transition follows: the screen hears the track's state at once.
                        listener.updateData(track);
                        // Cleared so that sendReadyIfDue repeats the duration and unlocked
                        // controls for this screen, even though the track was already ready.
                        readySent = false;
                        sendReadyIfDue();
                        if (player.isPlaying()) {
                            listener.onPlaying();
                        }
                    }
                    storeAudioIndex();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The recent lesson (the one last played), or null when none was played yet. */
    @Nullable
    public JSONObject getCurrentTrack() {
        String recent = Pref.INSTANCE.getRecent(context);
        // A stored string that is not valid JSON also gives null.
        try {
            return recent.isEmpty() ? null : new JSONObject(recent);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isPlaying() {
        return manager.getPlayer().isPlaying();
    }

    /** Paused: a track is loaded and ready, but not playing. */
    public boolean isPause() {
        ExoPlayer player = manager.getPlayer();
        // Requiring STATE_READY leaves out buffering, ended and idle players, which are not
        // playing either but are not paused.
        return !player.isPlaying() && player.getCurrentMediaItem() != null
                && player.getPlaybackState() == Player.STATE_READY;
    }

    /** Pauses; with notify, a notification tells what was paused (removed when it plays on). */
    public void pauseMedia(boolean notify) {
        // PlayPause toggles, so without this check a paused player would start playing.
        if (isPlaying()) {
            manager.onPlayerEvent(PlayerEvent.PlayPause.INSTANCE);
        }
        if (notify) {
            // Shown even when nothing was playing; it names whatever title the manager reports.
            PauseMusicNotifier.get(context).showNotification("Paused: " + manager.currentMediaTitle());
        }
    }

    public void playMedia() {
        // Guarded like pauseMedia, so the toggle never pauses a track that is already playing.
        if (!isPlaying()) {
            manager.onPlayerEvent(PlayerEvent.PlayPause.INSTANCE);
        }
    }

    /** Stops and rewinds the track. */
    public void stopMedia() {
        manager.onPlayerEvent(PlayerEvent.Stop.INSTANCE);
    }

    /** Closes the lesson screen (the sleep timer's end). */
    public void kill() {
        // The notification is cancelled whether or not a screen is registered, but only a
        // registered screen hears onKill.
        PauseMusicNotifier.get(context).cancelNotification();
        if (listener != null) {
            listener.onKill();
        }
    }

    /** 5 s back or 10 s forward, as the app's player seeks. */
    public void seekTime(boolean backward) {
        manager.onPlayerEvent(backward ? PlayerEvent.Backward.INSTANCE : PlayerEvent.Forward.INSTANCE);
    }

    public void seekTo(int position) {
        manager.getPlayer().seekTo(position);
    }

    public void setSpeed(float speed) {
        manager.onPlayerEvent(new PlayerEvent.Speed(speed));
    }

    public void nextAudio() {
        // Cleared at once so a ready report goes out for the next track. If no skip happens, the
        // current track's report is simply sent again on the next tick.
        readySent = false;
        manager.onPlayerEvent(PlayerEvent.SkipNext.INSTANCE);
    }

    public void previousAudio() {
        readySent = false;
        manager.onPlayerEvent(PlayerEvent.SkipPrevious.INSTANCE);
    }

    /**
     * The tracks in the player's order; the current one is at the stored "audioIndex". The same
     * objects every time, so a change to one (e.g. its favorite flag) stays.
     */
    public List<JSONObject> getPlaylist() {
        ExoPlayer player = manager.getPlayer();
        List<JSONObject> playlist = new ArrayList<>();
        // One track per queued item, in queue order; items with no stored track are built once by
        // track() and cached from then on.
        for (int i = 0; i < player.getMediaItemCount(); i++) {
            playlist.add(track(player.getMediaItemAt(i)));
        }
        return playlist;
    }

    /**
     * Queues the latest lessons (newest first, as the home list) around the current one, which
     * plays on, so next and previous go through them. A list already queued is kept.
     */
    public void loadPlayList() {
        // The database is read off the main thread, and only the queueing is posted back to the
        // main thread, where the player is used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Radio> lessons = new SqliteDAO(context).getRadios(false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        queue(lessons);
                    }
                });
            }
        }).start();
    }

    private void queue(List<Radio> lessons) {
        ExoPlayer player = manager.getPlayer();
        MediaItem current = player.getCurrentMediaItem();
        // If nothing is loaded, or more than one item is already queued, the queue stays as it is;
        // a single item means only the current track is loaded.
        if (current == null || player.getMediaItemCount() > 1) {
            return;
        }
        List<MediaItem> items = new ArrayList<>();
        Map<String, Base> map = new LinkedHashMap<>();
        int index = -1;
        for (Radio lesson : lessons) {
            // Built the same way as in playTrack, so the media ids match and the current lesson
            // can be found.
            MediaItem item = mediaItem(lesson.getId(), lesson.getTitle(), lesson.getAudio(), lesson.getCategory());
            if (item.mediaId.equals(current.mediaId)) {
                index = items.size();
                // The playing item itself goes into the list, so the manager is handed the same
                // object the player holds.
                item = current;
            }
            items.add(item);
            map.put(item.mediaId, lesson);
        }
        // When the current lesson is not among the stored ones, nothing is queued.
        if (index < 0) {
            return;
        }
        manager.addMediaItems(items, map);
        // Lessons before the current one go in at index 0 and the rest after it, so the current
        // item stays loaded and keeps playing. With lessons A, B, C, D and C playing, [C] becomes
        // [A, B, C], then [A, B, C, D], and audioIndex becomes 2.
        player.addMediaItems(0, items.subList(0, index));
        player.addMediaItems(items.subList(index + 1, items.size()));
        storeAudioIndex();
    }

    /**
     * Downloads the current track for offline play (DownloadTracker); the screen hears
     * onDownloading and, once done, onDownloadSuccess. A download the user asked for also says so
     * when it is done; the automatic one (userInitiated false) stays quiet.
     */
    public void download(final boolean userInitiated) {
        onMain(new Runnable() {
            @Override
            public void run() {
                MediaItem item = manager.getPlayer().getCurrentMediaItem();
                // Without a local configuration the item has no URI to download.
                if (item == null || item.localConfiguration == null) {
                    return;
                }
                DownloadTracker tracker = manager.getDownloadHandler();
                // An already downloaded track reports success at once, with no onDownloading
                // before it.
                if (tracker.isDownloaded(item.localConfiguration.uri.toString())) {
                    if (listener != null) {
                        listener.onDownloadSuccess();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onDownloading(true);
                }
                // The callback may run after the screen has gone, so the listener is checked again
                // each time. States other than completed or failed are ignored.
                tracker.startDownload(item, state -> {
                    if (state == Download.STATE_COMPLETED || state == Download.STATE_FAILED) {
                        if (listener != null) {
                            listener.onDownloading(false);
                            if (state == Download.STATE_COMPLETED) {
                                listener.onDownloadSuccess();
                            }
                        }
                        if (userInitiated) {
                            MUtil.toastMessage(context, state == Download.STATE_COMPLETED ? "Downloaded" : "Download failed");
                        }
                    }
                    // The callback is a Kotlin function returning Unit, so the Java lambda must
                    // return Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
            }
        });
    }

    /** While the lesson screen is away, a notification tells what plays. */
    public void createNotificationPlayer() {
        PauseMusicNotifier.get(context).showNotification("Playing: " + manager.currentMediaTitle());
    }

    /** Applies the stored repeat ("REPEAT": one, else all) and shuffle to the player. */
    public void applyPlayModes(final Context context) {
        onMain(new Runnable() {
            @Override
            public void run() {
                ExoPlayer player = manager.getPlayer();
                // Both modes are read from storage on every call, so a stored change takes effect
                // at the next registration or call.
                player.setRepeatMode(Pref.INSTANCE.getRepeat(context));
                player.setShuffleModeEnabled(StorageUtil.loadBool(context, "PREFS_SHUFFLE", false));
            }
        });
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        // A repeat of the same item needs no update; a null item means the queue has emptied.
        if (mediaItem == null || reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            return;
        }
        JSONObject track = track(mediaItem);
        // The new track must report its own readiness; the call at the end sends it at once if the
        // player is already ready.
        readySent = false;
        storeAudioIndex();
        try {
            Pref.INSTANCE.saveRecent(context, new Gson().toJson(radio(track)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.updateData(track);
            // The controls stay locked until sendReadyIfDue unlocks them.
            listener.onPreparing(true);
        }
        sendReadyIfDue();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            sendReadyIfDue();
        } else if (state == Player.STATE_ENDED && listener != null) {
            listener.onCompletedAudio();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (listener == null) {
            return;
        }
        if (isPlaying) {
            listener.onPlaying();
        } else {
            listener.onPaused();
        }
    }

    /** A track that cannot be played unlocks the controls again. */
    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        if (listener != null) {
            listener.onPreparing(false);
            listener.onPaused();
        }
    }

    /** Once per track, when the player has it ready: its duration, the unlocked controls, onCache. */
    private void sendReadyIfDue() {
        ExoPlayer player = manager.getPlayer();
        // Every path that may find the track ready calls this method. These checks keep it to one
        // report per track and wait while the duration is still C.TIME_UNSET, which the ticker
        // then retries. A 3-minute lesson reports 180000.
        if (readySent || listener == null || player.getPlaybackState() != Player.STATE_READY
                || player.getDuration() == C.TIME_UNSET) {
            return;
        }
        readySent = true;
        listener.onPreparedAudio((int) player.getDuration());
        listener.onPreparing(false);
        listener.onCache();
    }

    private void storeAudioIndex() {
        // The stored index follows the player's order, the same order getPlaylist returns.
        StorageUtil.storeInt(context, "audioIndex", manager.getPlayer().getCurrentMediaItemIndex());
    }

    /** The track of a queued item: the one the screen gave, else built from the item. */
    private JSONObject track(MediaItem item) {
        // Cached objects are returned as they are, so a screen's edits to a track are kept across
        // calls.
        JSONObject track = tracks.get(item.mediaId);
        if (track == null) {
            track = new JSONObject();
            try {
                // The media id is the lesson id as text, so it parses back. A non-numeric id stops
                // the filling here, but the partly filled track is still cached.
                track.put("id", Integer.parseInt(item.mediaId));
                track.put("title", String.valueOf(item.mediaMetadata.title));
                // The item's artist field holds the category, as mediaItem sets it.
                track.put("category", String.valueOf(item.mediaMetadata.artist));
                track.put("audio", item.localConfiguration == null ? "" : item.localConfiguration.uri.toString());
                Base lesson = null;
                // The loop does not break, so the last queued lesson with this id supplies the
                // favorite flag.
                for (Base queued : manager.getPlaylist()) {
                    if (String.valueOf(queued.getId()).equals(item.mediaId)) {
                        lesson = queued;
                    }
                }
                // No matching lesson, or one without a flag, counts as not a favorite, "0".
                track.put("favorite", lesson == null || lesson.getFavorite() == null ? "0" : lesson.getFavorite());
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            tracks.put(item.mediaId, track);
        }
        return track;
    }

    /** The media item of a lesson, built as the live screens build it. */
    private static MediaItem mediaItem(int id, String title, String audio, String category) {
        return new MediaItem.Builder()
                .setUri(audio)
                .setMediaId(String.valueOf(id))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).setArtist(category).build())
                .build();
    }

    /**
     * id, title and audio are required and throw when absent; category is optional and becomes
     * null.
     */
    private static MediaItem mediaItem(JSONObject track) throws JSONException {
        return mediaItem(track.getInt("id"), track.getString("title"), track.getString("audio"),
                track.has("category") ? track.getString("category") : null);
    }

    /** The lesson as the app stores the recent one (Pref.saveRecent). */
    private static Radio radio(JSONObject track) throws JSONException {
        // Only id, title and audio are required; the other fields fall back to empty, "0" or 0
        // when the track lacks them.
        return new Radio(track.getInt("id"), track.getString("title"), track.optString("category"),
                track.optString("released"), track.getString("audio"), null,
                track.optString("favorite", "0"), track.optInt("open"), TABLE.RADIO);
    }
}
