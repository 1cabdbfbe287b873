/*
 * Runs when the success screen's entrance MoveTween ends. It makes each navigation button that was
 * found touchable again, undoing the setTouchable(false) calls in onShow so the buttons cannot be
 * pressed while the screen slides in. At level 120 it also hides Next.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.ui.SceneController;

/**
 * Called when the entrance animation finishes.
 * Makes the navigation buttons touchable and hides Next when the current level is 120.
 */
final class SuccessTweenCallback implements aurelienribon.tweenengine.TweenCallback
{
    final SuccessScreen owner;

    SuccessTweenCallback(SuccessScreen screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source)
    {
        if (this.owner.restartButton != null)
        {
            this.owner.restartButton.setTouchable(true);
        }
        if (this.owner.backButton != null)
        {
            this.owner.backButton.setTouchable(true);
        }
        if (this.owner.submitButton != null)
        {
            this.owner.submitButton.setTouchable(true);
        }
        if (this.owner.nextButton != null)
        {
            this.owner.nextButton.setTouchable(true);
        }
        // This runs after the touch updates, so at level 120 the Next button is left touchable but
        // hidden.
        if (SceneController.level == 120)
        {
            this.owner.nextButton.setVisible(false);
        }
    }
}
