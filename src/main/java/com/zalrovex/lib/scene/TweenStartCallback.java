package com.zalrovex.lib.scene;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.runtime.SceneDirector;

/**
 * Does the same as TweenEndCallback: finishes the tween and resumes the SceneDirector. The owner
 * is stored but not read.
 */
final class TweenStartCallback
        implements k {
    final Script owner;

    TweenStartCallback(Script script) {
        this.owner = script;
    }

    @Override
    public final void a() {
        SceneDirector.finishTween();
        SceneDirector.resume();
    }
}
