package com.zalrovex.lib.runtime;

import com.zalrovex.lib.scene.Script;

/**
 * Called by the tween callbacks of scripts: the scripts waiting for the tween go on.
 */
public final class SceneDirector {

    private SceneDirector() {
    }

    /** The waiting scripts no longer wait. */
    public static void finishTween() {
        for (Script script : ScriptQueue.getInstance().waiting) {
            script.queued = false;
        }
    }

    /** The scripts that no longer wait leave the queue. */
    public static void resume() {
        for (Script script : ScriptQueue.getInstance().waiting) {
            if (!script.queued) {
                ScriptQueue.getInstance().waiting.remove(script);
            }
        }
    }
}
