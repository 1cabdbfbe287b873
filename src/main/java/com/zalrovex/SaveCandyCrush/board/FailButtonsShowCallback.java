/*
 * Re-enables touch on the fail form's back and retry buttons once the 1.1 s show tween started in
 * LifeTimerScreen.onShow ends, because onShow makes both untouchable first.
 */
package com.zalrovex.SaveCandyCrush.board;

final class FailButtonsShowCallback implements aurelienribon.tweenengine.TweenCallback {
    
    final LifeTimerScreen owner;
    
    FailButtonsShowCallback(final LifeTimerScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        if (this.owner.failBackButton != null) {
            this.owner.failBackButton.setTouchable(true);
        }
        if (this.owner.failRetryButton != null) {
            this.owner.failRetryButton.setTouchable(true);
        }
    }
}
