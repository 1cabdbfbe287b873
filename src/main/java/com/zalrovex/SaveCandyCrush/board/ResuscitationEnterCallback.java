package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.anim.MoveTween;

/** Callback fired after the out button tween. Moves the resume and end buttons in. */
final class ResuscitationEnterCallback implements TweenCallback {
    final ResuscitationScreen owner;
    private final float resumeX;
    private final float resumeY;
    private final float endX;
    private final float endY;
    private final float processX;
    private final float processY;
    /**
     * Arguments are the positions recorded in ResuscitationScreen.onShow before the buttons were offset, in
     * resume, end, process order.
     */
    ResuscitationEnterCallback(final ResuscitationScreen owner, final float resumeX, final float resumeY, final float endX, final float endY, final float processX, final float processY) {
        super();
        this.owner = owner;
        this.resumeX = resumeX;
        this.resumeY = resumeY;
        this.endX = endX;
        this.endY = endY;
        this.processX = processX;
        this.processY = processY;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        MoveTween.to(ResuscitationScreen.resumeButton, this.resumeX, this.resumeY, 0.8f);
        // Resume and end move together over 0.8. Process starts only once the end button's move
        // has finished.
        MoveTween.to(this.owner.endButton, this.endX, this.endY, 0.8f)
                .setCallback(new ProcessButtonCallback(this, this.processX, this.processY));
    }
}
