package com.zalrovex.lib.scene;

/**
 * A shared resource with the number of holders (GameUtil.textureRefs); it starts with one.
 */
public final class RefCountedEntry {
    public int refCount = 1;
    public Object value;

    public RefCountedEntry(Object value) {
        this.value = value;
    }
}
