package com.zalrovex.lib.texture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

/**
 * Queued by TextureSet.unload(). It calls dispose() on each non-null texture in the list, then calls clear()
 * on the list itself.
 */
final class TextureDisposer implements Runnable {
    final TextureSet owner;
    private final Array textures;

    TextureDisposer(TextureSet set, Array cached) {
        this.owner = set;
        this.textures = cached;
    }

    @Override
    public final void run() {
        Iterator iterator = this.textures.iterator();
        while (iterator.hasNext()) {
            Texture texture = (Texture) iterator.next();
            if (texture != null) {
                texture.dispose();
            }
        }
        this.textures.clear();
    }
}
