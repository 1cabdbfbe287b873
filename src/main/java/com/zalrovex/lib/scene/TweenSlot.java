/*
 * attach links an actor to first.id, adding bit 30 when owner is the script thread's current
 * script, then records the actor as last and marks the slot dirty. first must already be set.
 */
package com.zalrovex.lib.scene;

final class TweenSlot {
    final Script owner;
    Actor first;
    Actor last;
    int count;
    byte[] bytes;
    int start;
    int end;
    boolean dirty;

    TweenSlot(Script script) {
        this.owner = script;
    }

    final void attach(Actor actor) {
        this.last = actor;
        actor.linkId = this.first.id | (this.owner == Script.scriptThread.current ? 1073741824 : 0);
        this.dirty = true;
    }
}
