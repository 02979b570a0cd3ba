package com.ralbetec.jalnoren.packagename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.jalnoren.bbmodule.plugin.sound.util.MediaPlayerUtil;
import com.jalnoren.bbmodule.system.jni.plugin.manager.SoundBo;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** The game's sound calls, through SoundBo as its scripts make them, after Main has started. */
public class SoundTest extends MainRun {

    private static final String SOUND = "sound/placeholder.wav";

    @Before
    public void startMain() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1500, 0));
        start();
    }

    @SuppressWarnings("unchecked")
    private static MediaPlayer player(int soundId) throws Exception {
        Field players = MediaPlayerUtil.class.getDeclaredField("players");
        players.setAccessible(true);
        return ((Map<Integer, MediaPlayer>) players.get(MediaPlayerUtil.getInstance())).get(soundId);
    }

    private static boolean released(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
    }

    @Test
    public void playSoundPlaysEachTimeUnderANewId() throws Exception {
        int once = SoundBo.playSound(SOUND, false);
        int looped = SoundBo.playSound(SOUND, true);
        assertNotEquals(once, looped);
        assertTrue(player(once).isPlaying() && player(looped).isPlaying());
        assertFalse(player(once).isLooping());
        assertTrue(player(looped).isLooping());
    }

    @Test
    public void aMissingSoundGivesMinusOneAndAReport() {
        assertEquals(-1, SoundBo.playSound("sound/missing.wav", false));
        assertTrue(ShadowLog.getLogsForTag("MessageUtil").get(0).msg.startsWith("PluginSound.playSound fail!"));
    }

    @Test
    public void soundDurationIsInSeconds() {
        assertEquals(1.5f, SoundBo.soundDuration(SOUND), 0f);
    }

    @Test
    public void oneSoundIsPausedResumedAndStoppedAlone() throws Exception {
        int first = SoundBo.playSound(SOUND, true);
        MediaPlayer other = player(SoundBo.playSound(SOUND, true));
        MediaPlayer player = player(first);
        SoundBo.pauseSound(first);
        assertFalse(player.isPlaying());
        assertTrue(other.isPlaying());
        SoundBo.resumeSound(first);
        assertTrue(player.isPlaying());
        SoundBo.stopSound(first);
        assertTrue(released(player));
        assertTrue(other.isPlaying());
        SoundBo.pauseSound(99);
        SoundBo.stopSound(first);
    }

    @Test
    public void allSoundsArePausedResumedAndStopped() throws Exception {
        MediaPlayer first = player(SoundBo.playSound(SOUND, true));
        MediaPlayer second = player(SoundBo.playSound(SOUND, true));
        SoundBo.pauseAllSound();
        assertFalse(first.isPlaying() || second.isPlaying());
        SoundBo.resumeAllSound();
        assertTrue(first.isPlaying() && second.isPlaying());
        SoundBo.stopAllSound();
        assertTrue(released(first) && released(second));
    }

    @Test
    public void changeAudioVolumeSetsThatSoundsVolume() throws Exception {
        int soundId = SoundBo.playSound(SOUND, true);
        SoundBo.changeAudioVolume(soundId, 0.25f);
        assertEquals(0.25f, shadowOf(player(soundId)).getLeftVolume(), 0f);
        assertEquals(0.25f, shadowOf(player(soundId)).getRightVolume(), 0f);
    }

    @Test
    public void gamePauseResumesOnlyWhatWasPlayingAndDestroyReleases() throws Exception {
        MediaPlayer playing = player(SoundBo.playSound(SOUND, true));
        int pausedId = SoundBo.playSound(SOUND, true);
        MediaPlayer paused = player(pausedId);
        SoundBo.pauseSound(pausedId);
        controller.pause();
        assertFalse(playing.isPlaying());
        controller.resume();
        assertTrue(playing.isPlaying());
        assertFalse(paused.isPlaying());
        controller.pause().stop().destroy();
        assertTrue(released(playing) && released(paused));
    }
}
