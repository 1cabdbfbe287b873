package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.lib.scene.CompleteListener;

final class EffectEndListener implements CompleteListener {
    private final EffectActor target;
    final EffectActor outer;

    EffectEndListener(EffectActor outer, EffectActor target) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public final boolean onComplete() {
        this.target.setAlpha(0.0f);
        return true;
    }
}
