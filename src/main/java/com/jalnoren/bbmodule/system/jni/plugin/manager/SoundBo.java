/*
 * Static facade over the sound plugin that keeps no state of its own. Each playback call fetches
 * the plugin from the inherited registry by class name, gives it the current activity, and then
 * invokes the plugin method of the matching name through reflection. The ids that playSound
 * returns are the values the pause, resume, stop and volume calls pass on unchanged. Failures are
 * printed and swallowed, so callers see only default results. The three mute-listening methods
 * never touch the plugin.
 */
package com.jalnoren.bbmodule.system.jni.plugin.manager;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.ReflectUtil;

/**
 * 音效（播放）模块的服务类
 */
public class SoundBo extends BaseBo{

	/**
	 * 开始监听静音切换（当前为空实现）
	 */
	public static void startMuteListen() {
		
	}

	/**
	 * 当前是否处于静音（当前固定返回true）
	 */
	public static boolean isMuteListen() {
		// startMuteListen and stopMuteListen store nothing, so calling them does not change this
		// result.
		return true;
	}

	/**
	 * 停止监听（当前为空实现）
	 */
	public static void stopMuteListen() {
	}

	/**
	 * 播放音频<br/>
	 * @param audioName 音频名称
	 * @param isLoop 是否无限循环
	 */
	public static int playSound(String audioName,boolean isLoop) {
		// -1 is returned when the plugin is absent, when the reflective call throws, or when the
		// call yields null.
		int sound = -1;
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					// Unlike the ad getters, only the activity is set here; the plugin registry is
					// not passed to the sound plugin.
					plugin.setActivity(activity);
					// isLoop is autoboxed, so the argument array holds a Boolean object.
					Object object = ReflectUtil.invokeMethod(plugin, "playSound", new Object[]{audioName,isLoop});
					if(object!=null){
						// The cast needs an Integer. Any other type throws ClassCastException, and
						// the inner catch leaves -1.
						sound = (Integer)object;
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]playSound() reflect fail!");
				}
			}
		} catch (Exception e) {
			// Reached when the lookup itself fails, for example with a NullPointerException if
			// plugins is null. Exceptions from setActivity and the invoke are handled by the inner
			// catch.
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
		return sound;
	}

	/**
	 * 音频的时长<br/>
	 * @param audioName 音频名称
	 * @return 时长
	 */
	public static float soundDuration(String audioName) {
		// 0.0f is the result when the plugin is missing, when the call fails, or when it returns
		// null.
		float soundDuration = 0.0f;
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					Object object = ReflectUtil.invokeMethod(plugin, "getSoundDuration", new Object[]{audioName});
					if(object!=null){
						// The value must be a Float object. A Double such as 1.5 fails the cast,
						// the inner catch logs it, and 0.0f is returned.
						soundDuration = (Float)object;
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]getSoundDuration() reflect fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
		return soundDuration;
	}

	/**
	 * 暂停音频<br/>
	 * @param soundId 音频id
	 */
	public static void pauseSound(int soundId) {
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					// Any return value is discarded. soundId travels boxed as an Integer.
					ReflectUtil.invokeMethod(plugin, "pauseSound", new Object[]{soundId});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]pauseSound() reflect fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
	}
	
	/**
	 * 恢复某一音效继续播放<br/>
	 * @param soundId 音频id
	 */
	public static void resumeSound(int soundId) {
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					ReflectUtil.invokeMethod(plugin, "resumeSound", new Object[]{soundId});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]resumeSound() reflect fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
	}

	/**
	 * 停止音频<br/>
	 * @param soundId 音频id
	 */
	public static void stopSound(int soundId) {
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					// As with pause and resume, a failure shows up only in the error output, never
					// to the caller.
					ReflectUtil.invokeMethod(plugin, "stopSound", new Object[]{soundId});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]stopSound() reflect fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
	}

	/**
	 * 停止全部音效
	 */
	public static void stopAllSound(){
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					// The empty argument array means the plugin method is called with no
					// arguments.
					ReflectUtil.invokeMethod(plugin, "stopAllSound", new Object[]{});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]stopAllSound() reflect fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same lookup-and-invoke pattern as stopAllSound, also with no arguments.
	 */
	public static void resumeAllSound(){
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					ReflectUtil.invokeMethod(plugin, "resumeAllSound", new Object[]{});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]resumeAllSound() reflect fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
		
	}

	public static void pauseAllSound(){
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					// Nothing is returned, so a failed pause cannot be detected by the caller.
					ReflectUtil.invokeMethod(plugin, "pauseAllSound", new Object[]{});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]pauseAllSound() reflect fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
	}

	/**
	 * 调整音效的音量大小<br/>
	 * @param soundId 音频id
	 * @param volumn 音量大小
	 */
	public static void changeAudioVolume(int soundId,float volumn) {
		try {
			Plugin plugin = plugins.get("com.jalnoren.bbmodule.plugin.sound.PluginSound");
			if(plugin!=null){
				try {
					plugin.setActivity(activity);
					// soundId and volumn are boxed to Integer and Float. No range check happens
					// here, so any float is forwarded as given.
					ReflectUtil.invokeMethod(plugin, "changeAudioVolume", new Object[]{soundId,volumn});
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Sound]changeAudioVolume() reflect fail!");
				}
			}
		} catch (Exception e) {
			System.err.println("[Third Login] instance class fail!");
			e.printStackTrace();
		}
	}

}
