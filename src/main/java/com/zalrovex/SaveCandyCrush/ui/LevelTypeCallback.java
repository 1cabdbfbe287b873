package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;

final class LevelTypeCallback implements TweenCallback {
    final SceneController owner;
    
    LevelTypeCallback(SceneController owner) {
        this.owner = owner;
    }
    
    /**
     * Only closes the "help" view; no board or timer state changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ViewManager.close("help");
    }
}
