/*
 * Task registered by EffectActor.playEffect; execute makes the target effect fully transparent,
 * and outer keeps the actor that registered it.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.lib.scene.Task;

final class EffectEndListener implements Task {
    private final EffectActor target;
    final EffectActor outer;

    EffectEndListener(EffectActor outer, EffectActor target) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public final boolean execute() {
        this.target.setAlpha(0.0f);
        return true;
    }
}
