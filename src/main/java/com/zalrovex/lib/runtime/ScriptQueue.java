/*
 * One shared set of waiting scripts, reached through getInstance; SceneDirector reads it to
 * release those scripts.
 */
package com.zalrovex.lib.runtime;

import com.zalrovex.lib.scene.Script;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The scripts waiting for a tween to end.
 */
public final class ScriptQueue {
    private static final ScriptQueue instance = new ScriptQueue();
    /**
     * Copy-on-write, so adding a script twice keeps one entry and SceneDirector may remove entries
     * while it iterates.
     */
    final Set<Script> waiting = new CopyOnWriteArraySet<Script>();

    public static ScriptQueue getInstance() {
        return instance;
    }

    public void add(Script script) {
        this.waiting.add(script);
    }
}
