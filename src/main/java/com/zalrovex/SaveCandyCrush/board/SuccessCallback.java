package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.events.EventLogger;
import com.zalrovex.lib.platform.SoundPlayer;

final class SuccessCallback implements k {
    
    final SlideOutTask task;
    
    SuccessCallback(SlideOutTask paramTask) {
        this.task = paramTask;
    }
    
    @Override
    public final void a() {
        // The sound plays before the success view shows; the event records success as true.
        SoundPlayer.play("level_completed.wav");
        this.task.board.showSuccess();
        EventLogger.log("SuccessView", "success", new Object[]{true});
    }
}
