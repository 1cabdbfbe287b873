/*
 * A tween callback that ignores the event type and the tween, and calls
 * SceneDirector.finishTween() and then SceneDirector.resume().
 */
package com.zalrovex.lib.scene;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.runtime.SceneDirector;

final class TweenEndCallback
        implements TweenCallback {
    final Script owner;

    TweenEndCallback(Script script) {
        this.owner = script;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        SceneDirector.finishTween();
        SceneDirector.resume();
    }
}
