package com.zalrovex.lib.scene;

/**
 * Event dispatch for actors: AnimatedTexture fires event 2 at the end of each animation cycle and
 * event 16 when a counted play (mode 2) has run its repeats; ViewManager fires event 4 on the top
 * form's root at the back key.
 */
public final class ScriptUtil {

    private ScriptUtil() {
    }

    /**
     * Runs the listener the actor holds for this event id, if any.
     */
    public static void fireEvent(Actor actor, int eventId) {
        Task task = actor.listeners.get(eventId);
        if (task != null) {
            task.execute();
        }
    }
}
