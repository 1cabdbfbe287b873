/*
 * Ends the slide-in phase of WorldSelectScreen.onShow. When the screen's 1.1 s move tween
 * completes, the shop, back, left and right buttons become touchable again, and any button that
 * findActor did not find is skipped.
 */
package com.zalrovex.SaveCandyCrush.board;

final class WorldSelectShowCallback implements aurelienribon.tweenengine.TweenCallback {
    final WorldSelectScreen owner;
    
    WorldSelectShowCallback(final WorldSelectScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        if (this.owner.worldShopButton != null) {
            this.owner.worldShopButton.setTouchable(true);
        }
        if (this.owner.worldBackButton != null) {
            this.owner.worldBackButton.setTouchable(true);
        }
        if (this.owner.leftButton != null) {
            this.owner.leftButton.setTouchable(true);
        }
        if (this.owner.rightButton != null) {
            this.owner.rightButton.setTouchable(true);
        }
    }
}
