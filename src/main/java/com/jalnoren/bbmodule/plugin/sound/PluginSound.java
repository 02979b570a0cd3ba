/*
 * Exposes sound playback by forwarding to the MediaPlayerUtil singleton, whose lifecycle follows
 * the plugin's. load initializes it with the inherited activity, pause and resume are forwarded
 * before the base class runs, and unload destroys it. Each public playback call catches any
 * exception, prints it, and reports the class name, method name and arguments as strings through
 * MessageUtil.error. Callers therefore never see a throw and get a fallback return value or
 * nothing.
 */
package com.jalnoren.bbmodule.plugin.sound;

import android.support.v4.app.FragmentActivity;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.sound.util.MediaPlayerUtil;
import com.jalnoren.bbmodule.utils.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class PluginSound extends Plugin {

    public PluginSound() {
        super();
    }

    public PluginSound(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void load() {
        // A failed initialization is printed and swallowed, so load never throws.
        try {
            MediaPlayerUtil.getInstance().onInit(activity);
        } catch (Exception e) {
            System.err.println("[MediaPlayerUtil]load(..) fail!");
            e.printStackTrace();
        }
    }

    @Override
    public void unload() {
        // This call has no try block, unlike the others, so an exception from onDestory propagates
        // to the caller of unload.
        MediaPlayerUtil.getInstance().onDestory();
    }

    @Override
    public void pauseLogic() {
        MediaPlayerUtil.getInstance().onPause();
        super.pauseLogic();
    }

    @Override
    public void resumeLogic() {
        MediaPlayerUtil.getInstance().onResume();
        super.resumeLogic();
    }

    /**
     * 播放音效
     *
     * @param soundName 音效名称
     * @param isLoop    是否循环播放
     * @return 音效ID，失败时为-1
     */
    public int playSound(String soundName, Boolean isLoop) {
        // -1 is the value returned for a null name or a caught exception, and the id-taking
        // methods below skip negative ids for that reason.
        int soundId = -1;
        if (null != soundName) {
            try {
                soundId = MediaPlayerUtil.getInstance().playSound(soundName, isLoop);
            } catch (Exception e) {
                e.printStackTrace();
                // The report stores the arguments as strings, so a null isLoop appears as "null".
                Map<String, String> params = new HashMap<String, String>();
                params.put("soundName", soundName);
                params.put("isLoop", String.valueOf(isLoop));
                MessageUtil.error(getClass().getSimpleName(), "playSound", params);
            }
        }

        return soundId;
    }

    /**
     * 获取音效时长
     *
     * @param soundName 音效名称
     * @return 音效时长（秒）
     */
    public float getSoundDuration(String soundName) {
        // Starts at 0, so a null name or a failure yields 0 seconds.
        float duration = 0f;
        if (null != soundName) {
            try {
                duration = MediaPlayerUtil.getInstance().getSoundDuration(soundName);
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, String> params = new HashMap<String, String>();
                params.put("soundName", soundName);
                MessageUtil.error(getClass().getSimpleName(), "getSoundDuration", params);
            }
        }

        // Divides the util's value by 1000 to give seconds, as the doc states: 2500 becomes 2.5.
        return duration / 1000f;
    }

    /**
     * 暂停音效
     *
     * @param soundId 音效ID（调用playSound后得到）
     */
    public void pauseSound(Integer soundId) {
        try {
            // The comparison unboxes soundId inside the try, so a null id throws a
            // NullPointerException that is caught and reported as "null". The -1 from a failed
            // playSound is skipped silently.
            if (soundId > -1) {
                MediaPlayerUtil.getInstance().pauseSound(soundId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            params.put("soundId", "" + soundId);
            MessageUtil.error(getClass().getSimpleName(), "pauseSound", params);
        }

    }

    /**
     * 恢复暂停音效
     *
     * @param soundId soundId 音效ID（调用playSound后得到）
     */
    public void resumeSound(Integer soundId) {
        try {
            // Same guard as pauseSound: negative ids, including the -1 failure value, do nothing.
            if (soundId > -1) {
                MediaPlayerUtil.getInstance().resumeSound(soundId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            params.put("soundId", "" + soundId);
            MessageUtil.error(getClass().getSimpleName(), "resumeSound", params);
        }

    }

    /**
     * 停止音效
     *
     * @param soundId soundId 音效ID（调用playSound后得到）
     */
    public void stopSound(Integer soundId) {
        try {
            if (soundId > -1) {
                // Guarded like pauseSound, so a null id is reported rather than thrown.
                MediaPlayerUtil.getInstance().stopSound(soundId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            params.put("soundId", "" + soundId);
            MessageUtil.error(getClass().getSimpleName(), "stopSound", params);
        }
    }

    /**
     * 暂停所有音效
     */
    public void pauseAllSound() {
        try {
            // Acts on every sound the util tracks and takes no id, so the error report carries an
            // empty parameter map.
            MediaPlayerUtil.getInstance().pauseAllSound();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "pauseAllSound", params);
        }
    }

    /**
     * 恢复所有音效
     */
    public void resumeAllSound() {
        try {
            MediaPlayerUtil.getInstance().resumeAllSound();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "resumeAllSound", params);
        }
    }

    /**
     * 停止所有音效
     */
    public void stopAllSound() {
        try {
            MediaPlayerUtil.getInstance().stopAllSound();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "stopAllSound", params);
        }
    }

    /**
     * 调整音量
     *
     * @param soundId soundId 音效ID（调用playSound后得到）
     * @param volume  音量大小
     */
    public void changeAudioVolume(Integer soundId, Float volume) {
        try {
            if (soundId > -1) {
                // volume is passed through unchecked, so any range limit is up to MediaPlayerUtil.
                // A null id, or a failure inside the util, is caught and reported with both values
                // as strings.
                MediaPlayerUtil.getInstance().changeAudioVolume(soundId, volume);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            params.put("soundId", "" + soundId);
            params.put("volume", "" + volume);
            MessageUtil.error(getClass().getSimpleName(), "changeAudioVolume", params);
        }
    }
}
