package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.zalrovex.SaveCandyCrush.scene.SceneController;
import com.zalrovex.lib.GameUtil;

/** Scales the moves label back to full size. */
final class PulseCallback implements k {
    @Override
    public final void a() {
        // movesLabel is a static of SceneController, so no board reference is kept.
        g.a(SceneController.movesLabel, 1, 0.1F).a(1.0F, 1.0F).a(GameUtil.tweenManager);
    }
}
