package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** Callback fired after the panel enter tween. Makes the buttons touchable again. */
final class LifePanelEnterCallback implements TweenCallback {
    final LifePanel owner;
    LifePanelEnterCallback(final LifePanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Undoes the setTouchable(false) from LifePanel.onShow, so the buttons accept touches
        // only after the enter tween ends.
        if (this.owner.selectShopButton != null) {
            this.owner.selectShopButton.setTouchable(true);
        }
        if (this.owner.selectBackButton != null) {
            this.owner.selectBackButton.setTouchable(true);
        }
        if (this.owner.buyLifeButton != null) {
            this.owner.buyLifeButton.setTouchable(true);
        }
    }
}
