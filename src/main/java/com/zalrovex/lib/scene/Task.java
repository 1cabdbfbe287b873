package com.zalrovex.lib.scene;

/**
 * A listener registered on an actor for one event id (Actor.addListener); ScriptUtil.fireEvent
 * runs it.
 */
public interface Task {
    boolean execute();
}
