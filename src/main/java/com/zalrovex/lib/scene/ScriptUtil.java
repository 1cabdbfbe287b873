package com.zalrovex.lib.scene;

/**
 * Event dispatch for actors: event 2 is fired by AnimatedTexture at the end of each animation
 * cycle, other ids by the views.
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
