package com.ralbetec.jalnoren.packagename;

import android.content.Intent;

import com.jalnoren.bbmodule.plugin.base.Plugin;

import java.util.ArrayList;
import java.util.List;

/** A plugin that Main loads by name (through Const.PLUGIN_NAMES) and that records what reaches it. */
public class RecordingPlugin extends Plugin {

    public final List<String> events = new ArrayList<String>();

    @Override public void load() { events.add("load " + gameTop + "," + gameLeft + "," + gameWidth + "x" + gameHeight); }
    @Override public void unload() { events.add("unload"); }
    @Override public void pauseLogic() { events.add("pause"); }
    @Override public void resumeLogic() { events.add("resume"); }
    @Override public void stopLogic() { events.add("stop"); }
    @Override public void destoryLogic() { events.add("destroy"); }
    @Override public void doActionScreenOn() { events.add("screenOn"); }
    @Override public void doActionScreenOff() { events.add("screenOff"); }
    @Override public void doActionUserPresent() { events.add("userPresent"); }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { events.add("result " + requestCode); }

    /** Fails every activity result, to show that the plugins after it still get theirs. */
    public static class Throwing extends RecordingPlugin {
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { throw new IllegalStateException("fails"); }
    }
}
