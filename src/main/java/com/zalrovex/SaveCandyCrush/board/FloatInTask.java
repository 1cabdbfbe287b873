/*
 * Timer task that starts a MoveTween on the board's no-moves label with target -500 and the stored
 * startY. It attaches a FloatInCallback, which then runs when the tween reports its event.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.anim.MoveTween;
import java.util.TimerTask;

final class FloatInTask extends TimerTask {
    
    final CandyBoard board;
    /**
     * Y target for the label tween, fixed when the task is constructed.
     */
    private final float startY;
    
    FloatInTask(CandyBoard board, float startY) {
        this.board = board;
        this.startY = startY;
    }

    @Override
    public final void run() {
        MoveTween.to(board.noMovesLabel, -500.0F, startY, 1.6F)
                .setCallback(new FloatInCallback(this));
    }
}
