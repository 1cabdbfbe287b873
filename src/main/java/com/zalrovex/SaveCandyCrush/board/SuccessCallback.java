package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.events.EventLogger;
import com.zalrovex.lib.platform.SoundPlayer;

final class SuccessCallback implements TweenCallback {
    
    final SlideOutTask task;
    
    SuccessCallback(SlideOutTask paramTask) {
        this.task = paramTask;
    }
    
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // The sound plays before the success view shows; the event records success as true.
        SoundPlayer.play("level_completed.wav");
        this.task.board.showSuccess();
        EventLogger.log("SuccessView", "success", new Object[]{true});
    }
}
