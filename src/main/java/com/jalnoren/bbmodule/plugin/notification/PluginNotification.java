/*
 * Connects the plugin lifecycle to the shared BBNotificationSystem singleton: setting the activity
 * passes it on, load starts the weekly remote fetch, resume and pause forward to it, and
 * createNotification posts whatever the fetch has stored.
 */
package com.jalnoren.bbmodule.plugin.notification;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.notification.handle.BBNotificationSystem;

public class PluginNotification extends Plugin {

    protected Activity activity;

    public PluginNotification(){

    }

    public PluginNotification(Activity activity) {
        setActivity(activity);
    }


    @Override
    public void load() {
        BBNotificationSystem.getInstance().load();
    }

    @Override
    public void unload() {
    }

    @Override
    public void resumeLogic() {
        super.resumeLogic();
        BBNotificationSystem.getInstance().resume();
    }

    @Override
    public void pauseLogic() {
        super.pauseLogic();
        BBNotificationSystem.getInstance().pause();
    }

    @Override
    public void destoryLogic() {
        super.destoryLogic();

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void method1() {

    }

    /**
     * 设置主Activity
     *
     * @param activity
     */
    @Override
    public void setActivity(Activity activity) {
        // The field and the singleton each keep the activity. The singleton needs it before load,
        // because its fetch looks up the notification service from it.
        this.activity = activity;
        BBNotificationSystem.getInstance().setActivity(activity);
    }


    /**
     * 生成通知
     */
    public void createNotification(){
        // Does nothing until a fetch has succeeded, since the singleton holds no message before
        // then.
        BBNotificationSystem.getInstance().createNotify();
    }

}
