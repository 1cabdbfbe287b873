package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class FloatInCallback implements TweenCallback {
    
    final FloatInTask parent;
    
    FloatInCallback(FloatInTask task) {
        this.parent = task;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // The board is shown and the level started before it takes swaps and timers start.
        CandyBoard.showControls();
        CandyBoard.reshuffleBoard(parent.board);
        CandyBoard.swapsAllowed = true;
        CandyBoard.clearNoMovesLabel(parent.board);
    }
}
