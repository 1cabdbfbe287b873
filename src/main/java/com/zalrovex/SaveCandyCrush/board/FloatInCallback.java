package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.k;

final class FloatInCallback implements k {
    
    final FloatInTask parent;
    
    FloatInCallback(FloatInTask paramTask) {
        this.parent = paramTask;
    }

    @Override
    public final void a() {
        // The board is shown and the level started before it is marked busy and timers start.
        CandyBoard.showAll();
        parent.board.startLevel();
        CandyBoard.boardBusy = true;
        parent.board.startTimers();
    }
}
