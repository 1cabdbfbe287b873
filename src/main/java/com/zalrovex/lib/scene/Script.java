package com.zalrovex.lib.scene;

/**
 * A form script run by the script thread: the current one steps with 1, the next one with 0. A
 * queued script waits in the ScriptQueue until its tween ends.
 */
public class Script {
    static final ScriptThread scriptThread = new ScriptThread();
    public boolean queued;

    /** Mode 0: the next script takes the current one's place once that one no longer waits. */
    public void step(byte mode) {
        if (mode == 0 && (scriptThread.current == null || !scriptThread.current.queued)) {
            scriptThread.current = this;
            scriptThread.next = null;
        }
    }
}
