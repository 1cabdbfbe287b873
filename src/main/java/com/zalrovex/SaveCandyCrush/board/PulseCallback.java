/*
 * Second half of a pulse: when its tween ends, the moves label is tweened back to scale 1 on both
 * axes over 0.1 on GameUtil's shared tween manager.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.TweenSupport;

/** Scales the moves label back to full size. */
final class PulseCallback implements TweenCallback {
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        Tween.to(SceneController.movesLabel, TweenSupport.SCALE, 0.1F).target(1.0F, 1.0F).start(GameUtil.tweenManager);
    }
}
