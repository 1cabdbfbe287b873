/*
 * Tween callback that, when its tween fires, stops the countdown timer, calls
 * CandyCrushActivity.buyLives, and closes view id 3, which NextLevelCallback and CancelCallback
 * also close.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.CandyCrushActivity;
import com.zalrovex.SaveCandyCrush.board.CountdownTimer;
import com.zalrovex.lib.view.ViewManager;

final class RestartCallback implements TweenCallback {
    
    final SceneController owner;
    
    RestartCallback(SceneController owner) {
        this.owner = owner;
    }
   
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Stops the countdown first, then adds the lives and closes view 3.
        CountdownTimer.stopTimer();
        CandyCrushActivity.buyLives();
        ViewManager.closeById(3);
    }
}
