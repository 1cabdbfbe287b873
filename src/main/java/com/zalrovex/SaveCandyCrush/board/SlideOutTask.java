/*
 * Timer task that tweens the complete label to -500 at its current y and attaches a
 * SuccessCallback. If starting the tween throws, the exception is printed and no callback is
 * attached.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.anim.MoveTween;
import java.util.TimerTask;

final class SlideOutTask extends TimerTask {
    
    final CandyBoard board;
    
    SlideOutTask(CandyBoard board) {
        this.board = board;
    }

    @Override
    public final void run() {
        try {
            MoveTween.to(board.completeLabel, -500.0F, board.completeLabel.y, 0.8F)
                    .setCallback(new SuccessCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
