package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;

final class HelpCallback implements TweenCallback {
    final SceneController owner;
    
    HelpCallback(SceneController owner) {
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
