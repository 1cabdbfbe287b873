package com.zalrovex.lib.scene;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.runtime.SceneDirector;

/**
 * On callback, finishes the current tween and resumes the SceneDirector. The owner is stored but
 * not read here.
 */
final class TweenEndCallback
        implements k {
    final Script owner;

    TweenEndCallback(Script script) {
        this.owner = script;
    }

    @Override
    public final void a() {
        SceneDirector.finishTween();
        SceneDirector.resume();
    }
}
