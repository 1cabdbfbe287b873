/*
 * Task used to hide one pooled particle actor of the board.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.Task;

/** Hides the actor at the given index. */
final class HideComponentTask implements Task {
	final CandyBoard game;
    private final int index;

    HideComponentTask(CandyBoard game, int index) {
    	this.game = game;
        this.index = index;
    }

    @Override
    public final boolean execute() {
        ((Actor) game.particlePool.get(index)).setVisible(false);
        return true;
    }
}
