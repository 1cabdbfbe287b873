package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class ResumeCallback implements TweenCallback {
    
    final CandyBoard board;
    
    ResumeCallback(CandyBoard board) {
        this.board = board;
    }

    /**
     * Only forwards to clearShownTip on the board it was given.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CandyBoard.clearShownTip(board);
    }
}
