package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.ActorListener;

/**
 * Listener 2 of the heartbreak actor. It hides the actor and returns true.
 */
final class HeartbreakHideCallback implements ActorListener
{
    final LifeTimerScreen owner;
    
    HeartbreakHideCallback(final LifeTimerScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onEvent() {
        this.owner.heartbreakButton.setVisible(false);
        return true;
    }
}
