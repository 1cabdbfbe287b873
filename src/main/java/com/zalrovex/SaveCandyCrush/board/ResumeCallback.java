package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.k;

final class ResumeCallback implements k {
    
    final CandyBoard board;
    
    ResumeCallback(CandyBoard paramCandyBoard) {
        this.board = paramCandyBoard;
    }

    /**
     * Only forwards to resumePlay on the board it was given.
     */
    @Override
    public final void a() {
        board.resumePlay();
    }
}
