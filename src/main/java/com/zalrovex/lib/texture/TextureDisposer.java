package com.zalrovex.lib.texture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.a;

import java.util.Iterator;

/**
 * Queued by TextureSet.unload(). It calls b() on each non-null texture in the list, then calls d()
 * on the list itself.
 */
final class TextureDisposer implements Runnable {
    final TextureSet owner;
    private final a textures;

    TextureDisposer(TextureSet set, a cached) {
        this.owner = set;
        this.textures = cached;
    }

    @Override
    public final void run() {
        Iterator iterator = this.textures.iterator();
        while (iterator.hasNext()) {
            Texture texture = (Texture) iterator.next();
            if (texture != null) {
                texture.b();
            }
        }
        this.textures.d();
    }
}
