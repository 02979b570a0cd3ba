/*
 * Sounds play only after onInit, because prepare opens assets through that activity. Each play
 * gets its own prepared player under a fresh id, and stopSound is the one place that removes and
 * releases players; a sound that ends on its own goes through stopSound too. onPause and onResume
 * work with a separate list of what was actually playing, so only those sounds start again.
 */
package com.jalnoren.bbmodule.plugin.sound.util;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the game's sounds from the app's assets, one MediaPlayer per play, each under the id that
 * playSound hands out.
 */
public class MediaPlayerUtil {

    private static MediaPlayerUtil instance;
    private Activity activity;
    /**
     * Insertion order, so the All methods walk the sounds oldest first.
     */
    private final Map<Integer, MediaPlayer> players = new LinkedHashMap<Integer, MediaPlayer>();
    /** The sounds that onPause paused, for onResume to resume. */
    private final List<MediaPlayer> pausedOnPause = new ArrayList<MediaPlayer>();
    /**
     * Ids count up from 0 and are never handed out twice, so a stale id finds no player and every
     * call with it does nothing.
     */
    private int nextId = 0;

    public static synchronized MediaPlayerUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtil();
        }
        return instance;
    }

    public void onInit(Activity activity) {
        this.activity = activity;
    }

    private MediaPlayer prepare(String soundName) throws IOException {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = activity.getAssets().openFd(soundName)) {
            // Offset and length select the sound's bytes inside the file that the descriptor
            // opens.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
        } catch (IOException e) {
            // Releases the half-built player before rethrowing, so no native player is left
            // behind.
            player.release();
            throw e;
        }
        return player;
    }

    /**
     * Starts the sound and returns its id; a sound that is not looped is released when it ends.
     */
    public int playSound(String soundName, Boolean isLoop) throws IOException {
        MediaPlayer player = prepare(soundName);
        // Taken after prepare, so a failed prepare uses up no id.
        final int soundId = nextId++;
        // A looping player never completes, so it stays in the map until stopSound is called.
        player.setLooping(isLoop);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopSound(soundId);
            }
        });
        // Stored before start, so stopSound can find the id by the time the sound can end.
        players.put(soundId, player);
        player.start();
        return soundId;
    }

    /**
     * The sound's length in milliseconds.
     */
    public int getSoundDuration(String soundName) throws IOException {
        MediaPlayer player = prepare(soundName);
        int duration = player.getDuration();
        // Throwaway player: it is measured and released and never enters the map.
        player.release();
        return duration;
    }

    public void pauseSound(int soundId) {
        MediaPlayer player = players.get(soundId);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumeSound(int soundId) {
        MediaPlayer player = players.get(soundId);
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void stopSound(int soundId) {
        // Removed first, so a second stop for the same id, such as a completion after a manual
        // stop, finds nothing and releases nothing twice.
        MediaPlayer player = players.remove(soundId);
        if (player != null) {
            // Without this, onResume would start a player that has already been released.
            pausedOnPause.remove(player);
            player.stop();
            player.release();
        }
    }

    public void pauseAllSound() {
        for (Integer soundId : players.keySet()) {
            pauseSound(soundId);
        }
    }

    public void resumeAllSound() {
        for (Integer soundId : players.keySet()) {
            resumeSound(soundId);
        }
    }

    public void stopAllSound() {
        // Loops over a copy of the keys, because stopSound removes entries while the loop runs.
        for (Integer soundId : new ArrayList<Integer>(players.keySet())) {
            stopSound(soundId);
        }
    }

    public void changeAudioVolume(int soundId, float volume) {
        MediaPlayer player = players.get(soundId);
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /**
     * Pauses what plays, for onResume to resume exactly those.
     */
    public void onPause() {
        // Unlike pauseAllSound, this records the players it pauses, so a sound the game had
        // already paused stays paused after onResume.
        for (MediaPlayer player : players.values()) {
            if (player.isPlaying()) {
                player.pause();
                pausedOnPause.add(player);
            }
        }
    }

    public void onResume() {
        for (MediaPlayer player : pausedOnPause) {
            player.start();
        }
        pausedOnPause.clear();
    }

    public void onDestory() {
        stopAllSound();
    }
}
