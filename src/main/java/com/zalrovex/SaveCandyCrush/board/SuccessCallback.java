/*
 * Tween callback for the complete label's slide-out: it plays the level-completed sound, has the
 * board show success, then opens SuccessView with a true argument.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;
import com.zalrovex.lib.util.SoundManager;

final class SuccessCallback implements TweenCallback {
    
    final SlideOutTask task;
    
    SuccessCallback(SlideOutTask task) {
        this.task = task;
    }
    
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        SoundManager.playSound("level_completed.wav");
        this.task.board.showSuccess();
        ViewManager.open("SuccessView", "success", new Object[]{true});
    }
}
