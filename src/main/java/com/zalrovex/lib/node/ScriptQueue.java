package com.zalrovex.lib.node;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.ui.NodeFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The node filters queued for the next map layout that loads (SceneView.setLayout). */
public final class ScriptQueue {
    private static final List<NodeFilter> filters = new CopyOnWriteArrayList<NodeFilter>();

    private ScriptQueue() {
    }

    public static void add(NodeFilter filter) {
        filters.add(filter);
    }

    /** Passes a node through the queued filters; null once one drops it. */
    public static Actor filter(Actor node) {
        for (NodeFilter filter : filters) {
            if (node == null)
                break;
            node = filter.filter(node);
        }
        return node;
    }

    public static void clear() {
        filters.clear();
    }
}
