package com.zalrovex.lib.ui;

import com.zalrovex.lib.scene.Actor;

/** Sees each node of a map layout as it loads: returns it, a replacement, or null to drop it. */
public interface NodeFilter {
    Actor filter(Actor node);
}
