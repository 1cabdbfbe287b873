/*
 * Actor for animations from the effect set. It sizes itself to its first frame. playEffect sets up
 * another EffectActor's animation and hides it through EffectEndListener.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.texture.FrameRegion;

public final class EffectActor extends Actor {
    public EffectActor(int index) {
        super(null);
        setTexture(Element.load("effect", (short) index));
        // If the texture is not an AnimatedTexture or the frame lookup fails, the exception is
        // printed and the actor keeps its default size.
        try {
            FrameRegion currentFrame = ((AnimatedTexture) texture).animation.getFrame(0, false);
            setSize(currentFrame.getWidth(), currentFrame.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on targetEffect rather than on this actor, which is handed to the listener only as its
     * outer reference.
     */
    public final void playEffect(EffectActor targetEffect, float speed) {
        ((AnimatedTexture) targetEffect.texture).setMode((byte) 2, new short[]{1});
        ((AnimatedTexture) targetEffect.texture).setSpeed(speed);
        targetEffect.addListener(2, new EffectEndListener(this, targetEffect));
    }
}
