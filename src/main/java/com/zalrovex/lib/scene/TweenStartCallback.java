/*
 * Has the same effect as TweenEndCallback: for any event it calls SceneDirector.finishTween() and
 * then SceneDirector.resume().
 */
package com.zalrovex.lib.scene;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.runtime.SceneDirector;

final class TweenStartCallback
        implements TweenCallback {
    final Script owner;

    TweenStartCallback(Script script) {
        this.owner = script;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        SceneDirector.finishTween();
        SceneDirector.resume();
    }
}
